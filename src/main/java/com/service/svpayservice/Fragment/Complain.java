/*
 * Lets the user file a complaint. When the view is created, it reads the stored user id, login
 * code and user type, then posts to the complaint-type endpoint and fills the spinner from the
 * list that comes back. The spinner listener keeps the chosen item's value in selectedComplain,
 * which the submit button sends later. The button is disabled on each press, and the empty-field
 * path, the submit reply and the submit error each enable it again on their normal paths. The user
 * type decides the recipient: type "1" sends to ADMIN and any other type sends to UPLINE.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.SpinnerAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.OperatorModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Complain extends Fragment {

    private Spinner complainSpn;
    private EditText complain_details, complain_subject, complain_issue;
    private RelativeLayout spnLayout, spnLayout_issue;
    private Button recharge_btn;
    /**
     * u_id, log_code and user_type are read from shared preferences in onCreateView and go with
     * every request; amt and strtext are not assigned here.
     */
    String u_id, log_code, amt, strtext, user_type;
    private String[] optCodes;
    private ImageButton back_fragment;
    SharedPreferences prefs_register;
    /**
     * Overwritten on every submit with Admin or Upline, just before the request is built.
     */
    String complainto;
    /**
     * Holds the value of the selected spinner item. It stays "" until the selection listener runs,
     * so a submit made before the list loads sends an empty complaint type.
     */
    String selectedComplain = "";
    /**
     * Set only when the issue text is exactly "Recharge Complain", and then sent as the complaint
     * type instead of the spinner value.
     */
    String rechargeComplain = "";
    TextView complain_type_text, txt_issue, retun_msg;
    /**
     * Replaced as a whole by the Gson result in getComplainList, and the spinner adapter is built
     * over that new list.
     */
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    /**
     * Upline and Admin are the two values sent as the complainTo body parameter.
     */
    String Upline = "UPLINE";
    String Admin = "ADMIN";

    public Complain() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_complain, container, false);
        // Missing keys default to "", so an absent USER_TYPE does not equal "1" and routes
        // complaints to UPLINE.
        prefs_register = this.getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        user_type = prefs_register.getString("USER_TYPE", "");
        complainSpn = (Spinner) view.findViewById(R.id.complainSpn);
        complain_type_text = (TextView) view.findViewById(R.id.complain_type_text);
        txt_issue = (TextView) view.findViewById(R.id.txt_issue);
        complain_details = (EditText) view.findViewById(R.id.complain_details);
        complain_subject = (EditText) view.findViewById(R.id.complain_subject);
        complain_issue = (EditText) view.findViewById(R.id.complain_issue);
        spnLayout = (RelativeLayout) view.findViewById(R.id.spnLayout);
        spnLayout_issue = (RelativeLayout) view.findViewById(R.id.spnLayout_issue);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);
        // The type list is requested once for each view creation, and the spinner stays empty
        // until the reply arrives.
        getComplainList(u_id, log_code);
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String subject_complain = complain_subject.getText().toString();
                String complain_note = complain_details.getText().toString();
                String complainissue = complain_issue.getText().toString();
                // Disabled before validation and sending, so repeated taps cannot start a second
                // request while one is pending.
                recharge_btn.setEnabled(false);
                // Only subject and details are checked. An empty issue field passes and falls
                // through to the spinner branch.
                if (subject_complain.equals("") || complain_note.equals("")) {
                    Toast toast = Toast.makeText(getActivity(), "Field is Empty", Toast.LENGTH_LONG);
                    View view1 = toast.getView();
                    // A text toast has no view of its own from Android 11 on (target API 30+):
                    // the colour is set only where there is one.
                    if (view1 != null) {
                        view1.setBackgroundColor(Color.parseColor("#F6AE2D"));
                    }
                    toast.show();
                    recharge_btn.setEnabled(true);

                } else if (complainissue.equals("Recharge Complain")) {
                    rechargeComplain = complainissue;
                    // User type "1" reports to ADMIN. Every other value, including "", reports to
                    // UPLINE.
                    if (user_type.equals("1")) {
                        complainto = Admin;
                        submitComplain(u_id, log_code, rechargeComplain, subject_complain, complain_note, complainto);
                    }
                    else {
                        complainto = Upline;
                        submitComplain(u_id, log_code, rechargeComplain, subject_complain, complain_note, complainto);
                    }
                } else {
                    if (user_type.equals("1")) {
                        complainto = Admin;
                        submitComplain(u_id, log_code, selectedComplain, subject_complain, complain_note, complainto);
                    }
                    else {
                        complainto = Upline;
                        submitComplain(u_id, log_code, selectedComplain, subject_complain, complain_note, complainto);
                    }
                }
            }
        });

        return view;
    }


    /**
     * Posts user id, login code, recipient, type, subject and notes as form body fields, then
     * reads the JSON reply to pick the success or failure dialog.
     */
    private void submitComplain(String usr_id, String logCode, String complain_type, String complain_sub, String complaindetails, String complain_to) {
        AndroidNetworking.post(Config.COMPLAIN_SUBMIT).addBodyParameter("UserId", usr_id)
                .addBodyParameter("LoginCode", logCode)
                .addBodyParameter("complainTo", complain_to)
                .addBodyParameter("complainType", complain_type)
                .addBodyParameter("complainSubject", complain_sub)
                .addBodyParameter("complainNotes", complaindetails)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String statusAlart = response.getString("status");
                    // The subject and detail fields are cleared on any reply that has a status,
                    // before the view check and whatever the outcome. The issue field is left as
                    // it was.
                    complain_subject.getText().clear();
                    complain_details.getText().clear();
                    // Both dialogs call getView(), so once the fragment's view is gone the handler
                    // returns before building them.
                    if (getView() == null) {
                        return;
                    }
                    // Only the exact status "success" shows the success dialog. Any other string
                    // shows the failure dialog.
                    if (statusAlart.equals("success")) {
                        ShowSuccessDialog();
                        recharge_btn.setEnabled(true);
                    } else {
                        ShowErrorDialog();
                        recharge_btn.setEnabled(true);
                    }

                } catch (JSONException e) {
                    // A reply without a "status" key lands here, after getString throws and before
                    // the fields are cleared.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                recharge_btn.setEnabled(true);
            }
        });
    }

    /**
     * Loads the complaint types for the spinner and installs the listener that keeps
     * selectedComplain current.
     */
    private void getComplainList(String user_id, String login_code) {
        AndroidNetworking.post(Config.ALL_COMPLAIN_FILTER).addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String st = response.getString("status");
                    if (st.equals("success")) {

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<OperatorModel>>() {
                        }.getType();
                        // "main_array" is read as a string and parsed by Gson into OperatorModel
                        // items, which the adapter then displays.
                        optCodeList = gson.fromJson(response.getString("main_array"), listType);
                        com.service.svpayservice.Adpter.SpinnerAdapter aa = new com.service.svpayservice.Adpter.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, optCodeList);
                        //Set the Adapter
                        complainSpn.setAdapter(aa);
                        //Item selection change
                        complainSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Only the item's value is kept, and the next submit sends it as
                                // the complaint type.
                                OperatorModel myModel = (OperatorModel) parent.getSelectedItem();
                                selectedComplain = myModel.getValue();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // On a non-success status the spinner gets no adapter and selectedComplain
                        // stays "".
                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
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
     * Builds a dialog from the success layout with a fixed message, and its OK button dismisses
     * it. The message view is stored in the retun_msg field.
     */
    private void ShowSuccessDialog() {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        retun_msg = dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText("Complain Registered!!");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same steps as ShowSuccessDialog, with the failure layout. Here a local retun_msg hides the
     * field of the same name, so the field is not touched.
     */
    private void ShowErrorDialog() {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView retun_msg = dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText("Complain Not Registered!!!!");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
