/*
 * Lets a signed-in user fill in and submit a mobile recharge, sending the stored user id and login
 * code with the operator, circle and recharge requests. The number field drives the operator and
 * circle spinners through getOperatorList. Picking an operator calls MplanOperator to get the code
 * that plan and offer lookups send. Tapping an entry in the plan or offer dialog copies its price
 * into the amount field. The recharge button checks the number and circle, then getRecharge posts
 * the form and shows one of three result dialogs whose OK button returns to the dashboard.
 */
package com.service.svpayservice.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.OfferListAdapter;
import com.service.svpayservice.Adpter.SpinnerAdapter;
import com.service.svpayservice.Adpter.SpinnerCircleAdapter;
import com.service.svpayservice.Adpter.ViewPlanAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.MainActivity;
import com.service.svpayservice.Model.CircleModel;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.OfferModel;
import com.service.svpayservice.Model.OperatorModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.Model.Tab_Model;
import com.service.svpayservice.Model.ViewPlan_Model;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mobile recharge form. It picks the operator and circle, fetches plan and offer lists into
 * dialogs, and submits the recharge. Server responses fill the selection fields (selectedOperator,
 * mandetorySelectedCircle, selectedOperatorPlan) asynchronously, so each one keeps its previous
 * value until its own response arrives.
 */
public class ModileRechargeForm extends Fragment {

    private static String TAG = ModileRechargeForm.class.getSimpleName();
    /**
     * Request code for the contact picker; onActivityResult acts only when the result carries this
     * code and RESULT_OK.
     */
    private static final int GET_CONTACT_NUMBER = 1;
    private ImageButton contact_list;
    private Spinner spnOperator,spnCircle;
    private EditText txtSearch,spnSate;
    /**
     * Selection state written by spinner listeners and server callbacks; all start empty. An empty
     * mandetorySelectedCircle stops the recharge button from submitting, while an empty
     * selectedOperatorPlan or selectedCircle is still sent as it stands in plan and offer
     * requests.
     */
    String selectedOperator = "",selectedCircle = "",selectedOperatorPlan = "",mandetorySelectedCircle = "";
    /**
     * Replaced as a whole, not appended to, each time getOperatorList parses a response.
     */
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    ArrayList<CircleModel> circleModels = new ArrayList<>();
    String comparevalueOpreator, ComparevalueCircle;
    private EditText coupon_txt, amt_text;
    private Button apply_btn, cancel_btn, recharge_btn, offer;
    private TextView view_plan;
    Fragment fm;
    private TextView retun_msg;
    SharedPreferences prefs_register;
    String u_id;
    String log_code;
    public static final int mobOffer = 1;
    public static final int mobViewPlan = 1;
    String selectedOPS = "";
    private ProgressDialog progressDialog;
    private ImageButton back_fragment;
    Dialog dialog,dialogOffer;
    RecyclerView rv_subcategory;
    /**
     * Backing list for the plan dialog; makeGetPlanRequest clears and refills it on success, and
     * the position of a tapped row indexes into it.
     */
    ArrayList<ViewPlan_Model> models;
    String mob,amt,getcat_id;
    String opr, vPaln;
    private String[] optCodes;
    /**
     * Tab titles for the plan dialog, rebuilt on every View Plan click together with cat_menu_id
     * so that the two lists stay index-aligned.
     */
    private List<Tab_Model> category_modelList = new ArrayList<>();
    private List<String> cat_menu_id = new ArrayList<>();
    private TabLayout tab_cat;
    ViewPlanAdapter viewPlanAdapter;
    /**
     * Backing list for the offer dialog, filled by getOfferList and indexed by the position of a
     * tapped row.
     */
    ArrayList<OfferModel> offerModels;

    RecyclerView offer_list;
    OfferListAdapter offerListAdapter;

    int mNum = 0;

    RadioGroup radioGroup;
    RadioButton prepaid,postpaid;

    CheckBox simpleCheckBox;
    /**
     * Holds "true" or "false" from the checkbox at submit time and is sent as is_stv.
     */
    String stv;
    int seg;


    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public ModileRechargeForm() { }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_modile_recharge_form, container, false);

        // Credentials saved at registration; a missing key falls back to an empty string, which is
        // still sent with every request that uses it.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Created here, before any dialog or request can fill them, so the dialogs' tap handlers
        // never index a null list.
        models = new ArrayList<>();
        offerModels = new ArrayList<>();

        //radio group
        radioGroup = view.findViewById(R.id.radiogrp);
        prepaid = view.findViewById(R.id.prepaid);
        postpaid = view.findViewById(R.id.postpaid);


        txtSearch = (EditText) view.findViewById(R.id.txtSearch);
        coupon_txt = (EditText) view.findViewById(R.id.coupon_txt);
        amt_text = (EditText) view.findViewById(R.id.amt_text);
        offer = (Button) view.findViewById(R.id.offer);
        apply_btn = (Button) view.findViewById(R.id.apply_btn);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);
        contact_list = (ImageButton) view.findViewById(R.id.contact_list);
        spnOperator = (Spinner) view.findViewById(R.id.spnOperator);
        spnCircle = (Spinner) view.findViewById(R.id.spnCircle);
        spnSate = (EditText) view.findViewById(R.id.spnSate);
        view_plan = (TextView) view.findViewById(R.id.view_plan);

        simpleCheckBox = view.findViewById(R.id.simpleCheckBox);
        ////////////////////// get operator
        getOperatorList(u_id, log_code, "");

        ///search mobile number
        txtSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Runs on every edit, including edits made in code such as the contact pick and the
            // clearing after a recharge. Only text of exactly 10 characters is sent as the number.
            // For example, typing the 10th digit sends "9876543210", while the 9th or an 11th
            // digit sends "". Each edit issues a new request, and each response replaces both
            // spinner adapters.
            public void afterTextChanged(Editable s) {
                String mobile_num = txtSearch.getText().toString();
                if (mobile_num.length() == 10)
                    getOperatorList(u_id, log_code, mobile_num);
                else
                    getOperatorList(u_id, log_code, "");
            }
        });


        /////////////////////////// View Plan//////////////////
        view_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog and tab set is built on every click, and the list and adapter
                // below are bound to this dialog's views.
                dialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                dialog.setContentView(R.layout.fragment_view_plan);
                ImageView back2 = (ImageView) dialog.findViewById(R.id.back2);
                TextView opTitle2 = (TextView) dialog.findViewById(R.id.opTitle2);
                tab_cat = (TabLayout) dialog.findViewById(R.id.tab_cat);
                rv_subcategory = (RecyclerView) dialog.findViewById(R.id.rv_subcategory);
                dialog.show();

                // The title shows the currently selected circle value, not the operator.
                opTitle2.setText(selectedCircle);

                back2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                   dialog.dismiss();
                    }
                });

                // Cleared first because both lists are fields and would otherwise pile up titles
                // from earlier clicks.
                category_modelList.clear();
                cat_menu_id.clear();
                category_modelList.add(new Tab_Model("TOPUP"));
                category_modelList.add(new Tab_Model("3G/4G"));
                category_modelList.add(new Tab_Model("2G"));
                category_modelList.add(new Tab_Model("SMS"));
                category_modelList.add(new Tab_Model("FULLTT"));
                category_modelList.add(new Tab_Model("RATE CUTTER"));
                category_modelList.add(new Tab_Model("COMBO"));
                category_modelList.add(new Tab_Model("Romaing"));
                category_modelList.add(new Tab_Model("FRC"));

                // Each tab's position equals its index in cat_menu_id, and onTabSelected relies on
                // this to pick the category string.
                for (int i = 0; i < category_modelList.size(); i++) {
                    cat_menu_id.add(category_modelList.get(i).getTabTitle());
                    tab_cat.addTab(tab_cat.newTab().setText(category_modelList.get(i).getTabTitle()));

                }

                // The tab listener is attached only after the tabs exist, so the first category is
                // fetched here directly rather than through a selection callback.
                makeGetPlanRequest("TOPUP");
                tab_cat.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Maps the tab position to its title; for example, tapping the third tab
                        // (position 2) requests "2G".
                        getcat_id = cat_menu_id.get(tab.getPosition());
                        makeGetPlanRequest(getcat_id);
                        Toast.makeText(getActivity(), getcat_id, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                        // Reselecting the current tab fetches the same category again, which acts
                        // as a refresh.
                        getcat_id = cat_menu_id.get(tab.getPosition());
                        makeGetPlanRequest(getcat_id);


                    }
                });

                rv_subcategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_subcategory, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // Copies the tapped plan's price into the amount field; the position
                        // refers to models as makeGetPlanRequest last filled it.
                        String amt = models.get(position).getRs();
                        amt_text.setText(amt);
                        dialog.dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));




            }
        });



        ((MainActivity) getActivity()).setTitle("Mobile Recharge");

        ////////////////////////all on click method
        contact_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system picker limited to phone-number entries, so the returned URI
                // points at a row that has a NUMBER column.
                Intent contact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                contact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contact, GET_CONTACT_NUMBER);
            }
        });




        offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with View Plan, a new dialog is built on each click, and its title shows the
                // selected operator value.
                dialogOffer = new Dialog(getActivity(), R.style.AppBaseTheme);
                dialogOffer.setContentView(R.layout.activity_offer_list);
                ImageView back = (ImageView) dialogOffer.findViewById(R.id.back);
                TextView opTitle = (TextView) dialogOffer.findViewById(R.id.opTitle);

                opTitle.setText(selectedOperator);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogOffer.dismiss();
                    }
                });


                offer_list = (RecyclerView) dialogOffer.findViewById(R.id.offer_list);
                dialogOffer.show();

                // offer_list is assigned above, before this call, because getOfferList's response
                // binds its adapter to that field.
                getOfferList();

                offer_list.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), offer_list, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // Copies the tapped offer's price into the amount field and closes the
                        // dialog.
                        String amt_off = offerModels.get(position).getRs();
                        amt_text.setText(amt_off);
                        dialogOffer.dismiss();

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

            }
        });

        //////////////// recharge now///////////////
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mobile_number = txtSearch.getText().toString();
                mob = txtSearch.getText().toString();
                String rech_amt = amt_text.getText().toString();
                String mob_state = spnSate.getText().toString();

                // Disabled up front to block repeat taps. Each failed check turns it back on;
                // after submission it stays off until getRecharge gets a response or an error.
                recharge_btn.setEnabled(false);

                // Only two checks run: the number must have at least 10 characters, so 11 also
                // passes, and a circle must have been picked. The operator and the amount are sent
                // as they stand.
                if (mobile_number.length() < 10) {
                    Toast.makeText(getActivity(), "Not Less Than 10 Digits", Toast.LENGTH_LONG).show();
                    recharge_btn.setEnabled(true);
                }else if (mandetorySelectedCircle.equals("")) {
                    Toast.makeText(getActivity(), "Circle Field Is Required", Toast.LENGTH_LONG).show();
                    recharge_btn.setEnabled(true);
                } else {
                    // The operator is the spinner's value, not selectedOperatorPlan, and the
                    // circle is mandetorySelectedCircle.
                    getRecharge(u_id, log_code, mobile_number, mandetorySelectedCircle, rech_amt, selectedOperator);
                    recharge_btn.setBackgroundResource(R.drawable.geen_backround);

                }
            }
        });



        return view;
    }//======****end onCreateMethod ****======//


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == GET_CONTACT_NUMBER && resultCode == Activity.RESULT_OK) {
            // Clearing fires the TextWatcher once with an empty number before the picked number is
            // set.
            txtSearch.getText().clear();
            Uri contactData = data.getData();
            // Queries the picked row; a null projection returns every column, and the NUMBER
            // column is then looked up by name.
            Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
            if (cursor.moveToFirst()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Normalises the stored format: spaces are removed, then every "+91" and "+0"
                // substring, then removeZero drops leading zeros. For example, "+91 98765 43210"
                // becomes "9876543210", and "098765 43210" becomes "09876543210" and then
                // "9876543210". A 10-character result starts the operator lookup through the
                // TextWatcher.
                String fnal_string = number.replace(" ", "").replace("+91", "").replace("+0", "");
                txtSearch.setText(removeZero(fnal_string));
            }
        }
    }

    // strips leading zeros from the number
    private String removeZero(String contact) {
        // Counts the leading '0' characters. For example, "0044" stops at index 2 and returns
        // "44". An empty or all-zero string returns "", and only leading zeros go, so "9000" is
        // left as it is.
        int firstNonZero = 0;
        for (; firstNonZero < contact.length();firstNonZero++) {
            if (contact.charAt(firstNonZero) != '0') {
                break;
            }
        }
        StringBuffer sb = new StringBuffer(contact);
        sb.replace(0, firstNonZero, "");
        return sb.toString();
    }
    /**
     * Posts the credentials and the number, or "" when there is none, and on a "success" status
     * rebuilds both spinners from the response. Any other status shows a "No Data Found" toast,
     * and a network error is ignored, leaving the spinners as they were.
     */
    private void getOperatorList(final String user_id, final String login_code, final String mob) {
        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_OPERATOR)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("mobile", mob)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response can arrive after the fragment is detached; without this
                        // guard, getActivity() below would be null when building the adapters and
                        // toasts.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // The status must be exactly "success"; a missing key throws
                            // JSONException, which is only printed, and the spinners are left
                            // unchanged.
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<OperatorModel>>() {}.getType();
                                // getString yields the array's JSON text, which Gson parses into
                                // models, and the field is replaced rather than merged.
                                optCodeList = gson.fromJson(response.getString("operator_array"), type);
                                final SpinnerAdapter aa = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, optCodeList);
                                spnOperator.setAdapter(aa);

                                // Registered again on every response. It records the operator's
                                // value, which goes with the recharge and to MplanOperator, and
                                // its name, which is used only for the checkbox test.
                                spnOperator.setOnItemSelectedListener(new OnItemSelectedListener() {
                             @Override
                             public void onItemSelected (AdapterView < ? > adapterView, View view,int i, long l){
                                 OperatorModel myModel = (OperatorModel) adapterView.getSelectedItem();
                                  selectedOperator = myModel.getValue();
                                  selectedOPS = myModel.getName();

                                  // The checkbox is shown for one operator name only. For any
                                  // other operator it is also unchecked, so a hidden box cannot
                                  // send is_stv as "true".
                                  if (selectedOPS.equals("RELIANCE JIO"))
                                  {
                                      simpleCheckBox.setVisibility(View.VISIBLE);
                                  }
                                  else
                                  {
                                      simpleCheckBox.setChecked(false);
                                      simpleCheckBox.setVisibility(View.GONE);
                                  }
                                 // Each operator selection starts a plan-code lookup; plan and
                                 // offer requests send that code, not selectedOperator.
                                 MplanOperator(selectedOperator);
                             }

                             @Override
                             public void onNothingSelected (AdapterView < ? > adapterView){

                             }
                         });


                                Gson gson2 = new Gson();
                                Type listType = new TypeToken<ArrayList<CircleModel>>() {}.getType();
                                // Circles come from the same response as operators, so one number
                                // lookup refreshes both spinners together.
                                circleModels = gson2.fromJson(response.getString("circle_array"), listType);
                                final SpinnerCircleAdapter aa2 = new SpinnerCircleAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, circleModels);
                                spnCircle.setAdapter(aa2);
                                spnCircle.setOnItemSelectedListener(new OnItemSelectedListener() {
                                     @Override
                                     public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                          // Both fields receive the circle value.
                                          // selectedCircle is sent as "circle" in plan
                                          // requests and shown as the plan dialog title;
                                          // mandetorySelectedCircle gates and feeds the
                                          // recharge.
                                          CircleModel myModel = (CircleModel) adapterView.getSelectedItem();
                                          selectedCircle = myModel.getValue();
                                          mandetorySelectedCircle = myModel.getValue();

                                      }
                                    @Override
                                     public void onNothingSelected(AdapterView<?> adapterView) {
                                     }
                                });

                            } else {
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
     * Fills the circle spinner from a different endpoint, sending Service "Mobile" and reading
     * "main_array" instead of "circle_array". Its listener sets the same two circle fields as the
     * one in getOperatorList.
     */
    private void getCircleList(final String user_id, final String login_code) {
        AndroidNetworking.post(Config.MPLAN_CIRCLE_FILTER)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("Service", "Mobile")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<CircleModel>>() {}.getType();
                                circleModels = gson.fromJson(response.getString("main_array"), listType);
                                final SpinnerCircleAdapter aa2 = new SpinnerCircleAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, circleModels);
                                spnCircle.setAdapter(aa2);
                                spnCircle.setOnItemSelectedListener(new OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        CircleModel myModel = (CircleModel) adapterView.getSelectedItem();
                                        selectedCircle = myModel.getValue();
                                        mandetorySelectedCircle = myModel.getValue();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                            } else {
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
     * Submits the recharge. The form fields are cleared on any parsed response, and the button is
     * restored on every response and on a network error.
     */
    private void getRecharge(final String usr_id, final String logCode, final String mob_num, final String mob_circle, final String rchg_amt, final String optValue) {
        // Covers the screen until a response or error dismisses it, since the user cannot cancel
        // it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // The checkbox can be checked only while it is visible, that is, for the one operator it
        // is shown for.
        if(simpleCheckBox.isChecked())
        {
            stv = "true";
        } else {
            stv = "false";
        }


        // "STV" is always "0", and the checkbox state travels only in is_stv. The operator sent is
        // the spinner value, not the plan code.
        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT)
                .addBodyParameter("UserId", usr_id)
                .addBodyParameter("LoginCode", logCode)
                .addBodyParameter("Service", "Mobile")
                .addBodyParameter("Amount", rchg_amt)
                .addBodyParameter("mCircle", mob_circle)
                .addBodyParameter("Mobile", mob_num)
                .addBodyParameter("STV", "0")
                .addBodyParameter("is_stv", stv)
                .addBodyParameter("operator", optValue)
                .addBodyParameter("ServiceType", "Recharge")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Both keys are read before anything changes. If either is missing,
                            // the JSONException skips the clearing and the dialogs, and only the
                            // finally block runs.
                            String statusMsg = response.getString("statusMsg");
                            String statusAlart = response.getString("status");
                            // Clearing the number fires the TextWatcher, which reloads the
                            // operator list without a number. The operator and circle fields keep
                            // their values until a new spinner selection changes them.
                            txtSearch.getText().clear();
                            amt_text.getText().clear();
                            spnSate.getText().clear();

                            // Status comparisons are exact and case-sensitive. Only "Error",
                            // "Failed", "Success" and "On process" show a result dialog; every
                            // response dismisses the progress dialog and restores the button.
                            if (statusAlart.equals("Error") || statusAlart.equals("Failed")) {
                                mDialog.dismiss();
                                ShowErrorDialog(statusMsg);
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.button_background);
                            }

                            if (statusAlart.equals("Success")) {
                                mDialog.dismiss();
                                ShowSuccessDialog(statusMsg);
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.button_background);
                            }
                            if (statusAlart.equals("On process")) {
                                mDialog.dismiss();
                                ShowPendingDialog(statusMsg);
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.button_background);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after every response, parsed or not, so the progress dialog and
                            // the button are restored even for an unrecognised status or a
                            // malformed body. Dismissing a dialog a second time has no further
                            // effect.
                            mDialog.dismiss();
                            recharge_btn.setEnabled(true);
                            recharge_btn.setBackgroundResource(R.drawable.button_background);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network failure the form fields stay filled, so the user can submit
                        // again.
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        recharge_btn.setBackgroundResource(R.drawable.button_background);
                    }
                });
    }


    /**
     * All three result dialogs follow this pattern. Each inflates its layout and shows the server
     * message. On OK it replaces the contentPanel container with a new DashBoard tagged
     * "Home_fragment", hides the keyboard, sends the local "message_subject_intent" broadcast and
     * dismisses itself.
     */
    private void ShowSuccessDialog(String msg) {
        // The group found here is passed only as the inflation parent for layout parameters;
        // attachToRoot is false, so the view is not added to it.
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        retun_msg = (TextView) dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Uses replace rather than add, so this form leaves the container.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // A local broadcast reaches only receivers registered with LocalBroadcastManager
                // in this app process, and their action string must match this one.
                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }

    /**
     * Same flow as ShowSuccessDialog but with the failure layout; OK also leaves the form for the
     * dashboard.
     */
    private void ShowErrorDialog(String msg_error) {
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        TextView retun_msg_error = (TextView) dialogView.findViewById(R.id.retun_msg_error);
        retun_msg_error.setText(msg_error);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same flow for a recharge that is still in process; here the keyboard is hidden using the
     * dialog view's window token.
     */
    private void ShowPendingDialog(String pen_msg) {
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);
        TextView pending_msg = (TextView) dialogView.findViewById(R.id.pending_msg);
        pending_msg.setText(pen_msg);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    /**
     * Turns the spinner's operator value into the code that plan and offer lookups send, storing
     * it in selectedOperatorPlan. Only the "mplan" key is read, with no status check. If the key
     * is missing or the network fails, the previous value stays.
     */
    private void MplanOperator(final String mOprator){
        AndroidNetworking.post(Config.MPLAN_OPREATOR)
                .addBodyParameter("operator",mOprator )

                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                            try {
                                selectedOperatorPlan = response.getString("mplan");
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
     * Fetches the plans of one category, for example "TOPUP", for the current operator code,
     * number and circle, and binds them to the plan dialog's list. Only a "success" status
     * replaces models; any other outcome keeps the earlier list and just closes the progress
     * dialog.
     */
    private void makeGetPlanRequest(final String plan)
    {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // Creates a new Volley queue for each call.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.MOBILIE_MPLAN_VPLAN,

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                    try {
                           // The body is parsed by hand here, unlike the other requests, which
                           // receive a JSONObject directly.
                           JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success"))
                        {
                            // Cleared only once the status is "success", so a category that fails
                            // keeps showing the previous category's plans. When several tab
                            // requests overlap, the response that arrives last decides the list.
                            models.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("main_array");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                ViewPlan_Model planModel = new ViewPlan_Model();
                                // Each entry needs "rs", "desc" and "validity". If one key is
                                // missing, the loop stops with models partly filled and the
                                // adapter is not bound again.
                                planModel.setRs(jsonObject1.getString("rs"));
                                planModel.setDesc(jsonObject1.getString("desc"));
                                planModel.setValidity(jsonObject1.getString("validity"));
                                planModel.setLast_update(jsonObject1.getString("rs"));
                                models.add(planModel);
                            }

                            // A new adapter and layout manager are set on each success;
                            // rv_subcategory is the list in the most recently opened plan dialog.
                            viewPlanAdapter = new ViewPlanAdapter(models, getActivity());
                            rv_subcategory.setAdapter(viewPlanAdapter);
                            viewPlanAdapter.notifyDataSetChanged();
                            RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_subcategory.setLayoutManager(manager);
                            rv_subcategory.setItemAnimator(new DefaultItemAnimator());
                            rv_subcategory.setNestedScrollingEnabled(true);
                            mDialog.dismiss();
                        } else {
                            mDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                    }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("operator", selectedOperatorPlan);
                params.put("Mobile", txtSearch.getText().toString());
                params.put("plan", plan);
                params.put("circle", selectedCircle);
                return params;
            }
        };
        queue.add(postRequest);


    }


    /**
     * Fetches offers for the number in the field and the current operator code, and binds them to
     * the offer dialog's list. On a status other than "success" it shows a custom toast, and
     * offerModels is cleared only on success.
     */
    private void getOfferList() {
              final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

        // These values are read now, at call time, unlike makeGetPlanRequest's parameters.
        AndroidNetworking.post(Config.MOBILIE_MPLAN_ROFFER)
                .addBodyParameter("Mobile", txtSearch.getText().toString())
                .addBodyParameter("operator", selectedOperatorPlan)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                offerModels.clear();
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    OfferModel offerModel = new OfferModel();
                                    // Each offer needs "desc" and "rs"; a missing key throws and
                                    // ends parsing, and the catch still dismisses the progress
                                    // dialog.
                                    offerModel.setDesc(jsonObject1.getString("desc"));
                                    offerModel.setRs(jsonObject1.getString("rs"));
                                    offerModels.add(offerModel);
                                }

                                offerListAdapter = new OfferListAdapter(offerModels, getActivity());
                                offer_list.setAdapter(offerListAdapter);
                                offerListAdapter.notifyDataSetChanged();
                                RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                offer_list.setLayoutManager(manager);

                                offer_list.setItemAnimator(new DefaultItemAnimator());
                                offer_list.setNestedScrollingEnabled(true);
                                mDialog.dismiss();
                            } else {
                                mDialog.dismiss();
                                // The toast uses a custom layout, and its text is set in code
                                // rather than taken from the server message.
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_massege,
                                        (ViewGroup) getView().findViewById(R.id.custom_toast_layout));
                                // set a message
                                TextView text = (TextView) layout.findViewById(R.id.custom_toast_message);
                                text.setText("No Data Found..");
                                Toast toast = new Toast(getActivity());
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error only closes the progress dialog; the offer dialog stays
                        // open without results.
                        mDialog.dismiss();
                    }
                });
    }
}
