/*
 * Lists the users under the signed-in account, filtered by a user type chosen from a spinner and
 * by a mobile number typed into a search field. onCreateView reads the credentials and the
 * account's own user type from preferences, then getUserTypeList fetches the types that can be
 * chosen, fills the spinner and attaches its selection listener. Picking a type calls getUsernew,
 * which shows a blocking progress dialog and reads each list field by name. Each text change calls
 * getUser, which maps the list with Gson and shows no dialog. Both share selectedUserType and
 * gMobile, so each request carries the latest value of the other filter.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.SpinnerAdapter;
import com.service.svpayservice.Adpter.ViewUserAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.OperatorModel;
import com.service.svpayservice.Model.ViewUserModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewUser extends Fragment {

    /**
     * Gets its adapter and selection listener only after the type-list response reports "success".
     */
    private Spinner spnOperatorData;
    private String optCodes[];
    /**
     * Empty until a spinner item is chosen, so text typed before then sends an empty UserType.
     */
    String selectedUserType = "";
    /**
     * Stays empty until the first text change, so a spinner pick made before any typing sends an
     * empty mobile.
     */
    String gMobile = "";
    /**
     * Replaced wholesale by the Gson result in getUserTypeList, not refilled in place.
     */
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    private String userListCode[];
    String amt, u_id, log_code, user_type;
    SharedPreferences prefs_register;
    private RecyclerView rv_view_user;
    private ImageButton back_fragment;
    private EditText spnOperator_serch_mobile;
    ViewUserAdapter viewUserAdapter;
    /**
     * Shared by both loaders and by the text watcher. getUser clears it and then swaps in a new
     * list object from Gson, getUsernew refills the current object, and the watcher empties it
     * when the search box is cleared.
     */
    ArrayList<ViewUserModel> viewUserModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_user, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Sent as uType to the type-filter request, so the types offered in the spinner depend on
        // the stored account type.
        user_type = prefs_register.getString("USER_TYPE", "");
        spnOperatorData = view.findViewById(R.id.spnOperatorData);
        rv_view_user = view.findViewById(R.id.rv_view_user);
        spnOperator_serch_mobile = view.findViewById(R.id.spnOperator_serch_mobile);
        spnOperator_serch_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole field after every edit, so each keystroke sends its own request;
                // typing "987" sends three requests, with "9", "98" and "987".
                gMobile = spnOperator_serch_mobile.getText().toString();
                if (!gMobile.equals("")) {
                    getUser(u_id, log_code, selectedUserType, gMobile);
                }
                // Clearing the field empties the list locally without a request; the adapter can
                // still be null if no list has loaded yet, hence the check.
                if (gMobile.equals("")) {
                    viewUserModels.clear();
                    if (viewUserAdapter != null) {
                        viewUserAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // The type list is fetched once per view creation, and the spinner stays empty until it
        // succeeds.
        getUserTypeList(u_id, log_code,user_type);
        return view;
    }

    private void getUserTypeList(String user_id, String login_code,String uType) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Not cancelable, so the dialog stays on screen until a response or error arrives; on
        // unreadable JSON it is never dismissed.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.USER_TYPE_FILTER)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("uType", uType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The dialog is dismissed in both status branches and in onError.
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic type, so Gson
                                // builds an ArrayList of OperatorModel instead of a list of
                                // untyped maps.
                                Type listType = new TypeToken<ArrayList<OperatorModel>>() {
                                }.getType();
                                // "main_array" is read as a JSON string and parsed again by Gson,
                                // which maps its fields onto OperatorModel by name.
                                optCodeList = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerAdapter aa = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, optCodeList);
                                spnOperatorData.setAdapter(aa);
                                spnOperatorData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Reads the item through the parent view rather than by
                                        // position; both refer to the same entry.
                                        OperatorModel myModel = (OperatorModel) parent.getSelectedItem();
                                        selectedUserType = myModel.getValue();
                                        // An entry whose value is empty shows "No Data Found"
                                        // instead of sending a request.
                                        if (selectedUserType.equals("")) {
                                            Toast.makeText(getActivity(), "No Data Found",Toast.LENGTH_LONG).show();
                                        } else {
                                            // Passes the current search text, which is empty if
                                            // nothing has been typed yet.
                                            getUsernew(u_id, log_code, selectedUserType,gMobile);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                mDialog.dismiss();
                                // Any status other than "success" leaves the spinner without an
                                // adapter or listener, so no type can be picked.
                                Toast.makeText(getActivity(), "No Data Found",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // Network or HTTP failures close the dialog before the toast, so the
                        // screen is not left blocked.
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });

    }
    /**
     * Serves typed searches. It shows no dialog, and a status other than "success" or a network
     * error leaves the current list and adapter untouched.
     */
    private void getUser(String user_id, String Login_Code, String uType,String mobile_num) {
        AndroidNetworking.post(Config.USER_LIST_VIEW)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", Login_Code)
                .addBodyParameter("UserType", uType)
                .addBodyParameter("Mobile", mobile_num)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                // Clears the old list object, which the current adapter still
                                // holds, just before the reference is replaced with Gson's new
                                // list.
                                viewUserModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ViewUserModel>>() {
                                }.getType();
                                // Gson maps each element onto ViewUserModel by field name, unlike
                                // getUsernew, which reads eight named keys by hand.
                                viewUserModels = gson.fromJson(response.getString("main_array"), listType);
                                viewUserAdapter = new ViewUserAdapter(viewUserModels, getActivity());
                                rv_view_user.setAdapter(viewUserAdapter);
                                viewUserAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_view_user.setLayoutManager(manager);
                                rv_view_user.setItemAnimator(new DefaultItemAnimator());
                                rv_view_user.setNestedScrollingEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
    /**
     * Serves spinner picks. It posts the same request as getUser, but behind a non-cancelable
     * progress dialog and with manual parsing.
     */
    private void getUsernew(String user_id, String Login_Code, String uType,String mobile_num) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.USER_LIST_VIEW)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", Login_Code)
                .addBodyParameter("UserType", uType)
                .addBodyParameter("Mobile", mobile_num)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On a status other than "success" the dialog is closed but the list
                            // is left as it was.
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                viewUserModels.clear();
                                // A missing or non-array "main_array" throws before the list is
                                // rebuilt; the catch only prints it, and this dialog stays open
                                // because it was dismissed only in the line above for the success
                                // case.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ViewUserModel viewUserModel = new ViewUserModel();
                                    // Each element must carry all eight keys. getString throws on
                                    // the first missing one, leaving the earlier elements in the
                                    // list and skipping the adapter setup below.
                                    viewUserModel.setName(jsonObject1.getString("Name"));
                                    viewUserModel.setMobile(jsonObject1.getString("Mobile"));
                                    viewUserModel.setEmail(jsonObject1.getString("Email"));
                                    viewUserModel.setUserType(jsonObject1.getString("UserType"));
                                    viewUserModel.setAddress(jsonObject1.getString("Address"));
                                    viewUserModel.setUplineId(jsonObject1.getString("UplineId"));
                                    viewUserModel.setDateAndTime(jsonObject1.getString("DateAndTime"));
                                    viewUserModel.setStatus(jsonObject1.getString("Status"));
                                    viewUserModels.add(viewUserModel);

                                }
                                // A fresh adapter is attached on every load, so the view always
                                // shows the rebuilt list.
                                viewUserAdapter = new ViewUserAdapter(viewUserModels, getActivity());
                                rv_view_user.setAdapter(viewUserAdapter);
                                viewUserAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_view_user.setLayoutManager(manager);
                                rv_view_user.setItemAnimator(new DefaultItemAnimator());
                                rv_view_user.setNestedScrollingEnabled(true);
                            } else {
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Closes the dialog before the toast, so a failed request does not leave
                        // the screen blocked.
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
