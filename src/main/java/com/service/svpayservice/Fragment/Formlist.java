/*
 * Runs a mobile recharge form: the number, circle and amount the user enters are posted as a
 * recharge, and the server's status is shown in a result dialog. Credentials come from shared
 * preferences, and the operator id, image and recharge code come from the fragment arguments.
 * Circles load into a spinner once the view is built. The amount can be typed, or filled in by
 * tapping a row in a plan dialog (one tab per plan category, loaded with Volley) or an offer
 * dialog (loaded with AndroidNetworking). Response callbacks fill shared lists that the row-click
 * listeners read by position. The spinner selection sets the circle, which both plan requests and
 * the recharge check depend on.
 */
package com.service.svpayservice.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.service.svpayservice.Adpter.SpinnerCircleAdapter;
import com.service.svpayservice.Adpter.ViewPlanAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.CircleModel;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.OfferModel;
import com.service.svpayservice.Model.OperatorModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.Model.Tab_Model;
import com.service.svpayservice.Model.ViewPlan_Model;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with an arguments bundle holding "optID", "optImg" and "optrech", because
 * onCreateView reads all three from getArguments() with no null check.
 */
public class Formlist extends Fragment {

    /**
     * u_id and log_code hold the saved user id and login code sent with the circle and recharge
     * requests; oparator_rech is the operator code used only by the offer request.
     */
    String u_id,log_code,oparator_rech,mob,amt;
    /**
     * selectedCircle and mandetorySelectedCircle are both set from the spinner selection and stay
     * "" until a circle is chosen; an empty mandetorySelectedCircle blocks the recharge.
     */
    String selectedOperator = "", selectedCircle = "", selectedOperatorPlan = "",mandetorySelectedCircle="";
    ArrayList<OperatorModel> optCodeList = new ArrayList<OperatorModel>();
    /**
     * Replaced as a whole by the Gson result of each circle response, not appended to.
     */
    ArrayList<CircleModel> circleModels = new ArrayList<>();
    SharedPreferences prefs_register;
    private EditText txtSearch,spnSate,amt_text,coupon_txt;
    private Spinner spnOperator,spnCircle;
    private Button offer,apply_btn,cancel_btn;
    private ImageButton back_fragment,contact_list;
    private ImageView like;
    String opr,opt_Img;
    private String optCodes[];
    private static final int GET_CONTACT_NUMBER = 1;
    private Button recharge_btn;
    Fragment fm;
    RecyclerView offer_list;
    OfferListAdapter offerListAdapter;
    Dialog dialog,dialogOffer;
    /**
     * Plan rows for the currently shown tab; cleared and refilled on every successful plan
     * response and indexed by position when a plan row is tapped.
     */
    ArrayList<ViewPlan_Model> models;
    /**
     * Offer rows; cleared and refilled on every successful offer response and indexed by position
     * when an offer row is tapped.
     */
    ArrayList<OfferModel> offerModels;
    public static final int mobViewPlan = 1;
    public static final int mobOffer = 1;
    int seg;
    ViewPlanAdapter viewPlanAdapter;
    private TabLayout tab_cat;
    private List<Tab_Model> category_modelList = new ArrayList<>();
    /**
     * Tab titles in the same order as the tabs, so a tab's position picks the plan category string
     * sent to the server.
     */
    private List<String> cat_menu_id = new ArrayList<>();
    private TextView view_plan,retun_msg;
    RecyclerView rv_subcategory;
    String vPaln,optID,getcat_id;
    int mNum = 0;
    RadioGroup radioGroup;
    RadioButton postpaid,prepaid;
    String stv;
    CheckBox simpleCheckBox;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formlist, container, false);

        // Both stored values fall back to "" when nothing has been saved, so the requests then go
        // out with empty credentials.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE","");
        optID = getArguments().getString("optID");
        opt_Img = getArguments().getString("optImg");
        oparator_rech = getArguments().getString("optrech");

        models = new ArrayList<>();
        offerModels = new ArrayList<>();
        txtSearch = (EditText)view.findViewById(R.id.txtSearch);
        like = (ImageView)view.findViewById(R.id.like);
        spnCircle = (Spinner)view.findViewById(R.id.spnCircle);
        offer = (Button)view.findViewById(R.id.offer);
        amt_text = (EditText)view.findViewById(R.id.amt_text);
        view_plan = (TextView)view.findViewById(R.id.view_plan);
        recharge_btn = (Button)view.findViewById(R.id.recharge_btn);
        simpleCheckBox = (CheckBox)view.findViewById(R.id.simpleCheckBox);

        // Loads the operator image from the server's image base URL plus the file name passed in
        // the arguments.
        Picasso.with(getActivity()).load(Config.BASE_URL_IMAGE +opt_Img).into(like);
        // Asynchronous; the spinner stays empty until the response arrives, and until then no
        // circle can be chosen.
        getCircleList(u_id,log_code);

        // Plan requests send this value as "operator", while the offer request sends oparator_rech
        // instead.
        selectedOperatorPlan = optID;

        view_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new full-screen dialog with fresh tab and list views, and
                // rebinds tab_cat and rv_subcategory to them, so later plan responses fill the
                // newest dialog.
                dialog = new Dialog(getActivity(),R.style.AppBaseTheme);
                dialog.setContentView(R.layout.fragment_view_plan);

                ImageView back2 = (ImageView)dialog.findViewById(R.id.back2);
                TextView opTitle2 = (TextView)dialog.findViewById(R.id.opTitle2);

                tab_cat = (TabLayout)dialog.findViewById(R.id.tab_cat);
                rv_subcategory = (RecyclerView)dialog.findViewById(R.id.rv_subcategory);

                dialog.show();

                // Shows the circle value chosen in the spinner, or an empty title if none has been
                // picked yet.
                opTitle2.setText(selectedCircle);

                back2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Cleared first so that reopening the dialog does not add the nine categories a
                // second time to the title list.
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

                // Adds one tab per category in list order; for example position 2 holds "2G", and
                // that string is what a tap on that tab sends.
                for( int i = 0; i<category_modelList.size(); i++)
                {
                    cat_menu_id.add(category_modelList.get(i).getTabTitle());
                    tab_cat.addTab(tab_cat.newTab().setText(category_modelList.get(i).getTabTitle()));
                }

                // Adding the first tab selects it before any listener is registered, so no
                // callback fires; the first category is therefore requested here by hand.
                makeGetPlanRequest("TOPUP");

                // Selecting a tab fetches that category; reselecting the same tab fetches it
                // again, which acts as a refresh.
                tab_cat.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        getcat_id = cat_menu_id.get(tab.getPosition());

                        makeGetPlanRequest(getcat_id);

                        Toast.makeText(getActivity(), getcat_id,Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                        getcat_id = cat_menu_id.get(tab.getPosition());

                        makeGetPlanRequest(getcat_id);
                    }
                });

                // A tapped plan row copies its amount into the amount field and closes the dialog;
                // the position indexes models, which holds whichever category loaded last.
                rv_subcategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_subcategory, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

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

        offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like the plan dialog, a new dialog and list view are built on each tap and
                // offer_list is rebound before the request is sent.
                dialogOffer = new Dialog(getActivity(),R.style.AppBaseTheme);
                dialogOffer.setContentView(R.layout.activity_offer_list);

                ImageView back = (ImageView)dialogOffer.findViewById(R.id.back);
                TextView opTitle = (TextView)dialogOffer.findViewById(R.id.opTitle);
                opTitle.setText(selectedOperator);

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogOffer.dismiss();
                    }
                });

                offer_list = (RecyclerView)dialogOffer.findViewById(R.id.offer_list);

                dialogOffer.show();


                // Sends the number currently in the search field, so the number should be entered
                // before the offers are opened.
                getOfferList();
                // A tapped offer row copies its amount into the amount field and closes the
                // dialog.
                offer_list.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), offer_list, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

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

        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both reads take the same field; mob keeps the number in a field and
                // mobile_number is passed on.
                String mobile_number = txtSearch.getText().toString();
                mob = txtSearch.getText().toString();
                String rech_amt = amt_text.getText().toString();

                // The button is disabled at once so a second tap cannot send a second recharge;
                // every exit path below turns it back on.
                recharge_btn.setEnabled(false);

                // Only the length is checked: "98765" (5 characters) is rejected, while any entry
                // of 10 or more characters, such as 11 characters, passes on to the circle check.
                if (mobile_number.length() < 10){
                    Toast.makeText(getActivity(), "Not Less Than 10 Digits", Toast.LENGTH_LONG).show();
                    recharge_btn.setEnabled(true);
                }
                else if (mandetorySelectedCircle.equals("")){
                    Toast.makeText(getActivity(), "Circle Field Is Required", Toast.LENGTH_LONG).show();
                    recharge_btn.setEnabled(true);
                }
                else {
                    // The amount is not checked here; an empty field is sent as an empty "Amount".
                    getRecharge(u_id, log_code, mobile_number, mandetorySelectedCircle, rech_amt, optID);
                    recharge_btn.setBackgroundResource(R.drawable.geen_backround);
                }
            }
        });

        return view;
    }

    /**
     * Posts the operator, number, plan category and circle, and on success replaces models and
     * binds a new adapter to the plan list; a blocking progress dialog stays up until success, a
     * non-success status, a parse error or a network error.
     */
    private void makeGetPlanRequest(String plan) {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // A new Volley request queue is created for every call rather than shared between calls.
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.MOBILIE_MPLAN_VPLAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any status other than exactly "success" only closes the progress dialog
                        // and leaves the list as it was.
                        Log.d("Response", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("success")){

                                    // Clearing happens only on success, so a failed reload keeps
                                    // the previous category's rows in the list.
                                    models.clear();

                                    JSONArray jsonArray = jsonObject.getJSONArray("main_array");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        ViewPlan_Model planModel = new ViewPlan_Model();
                                        planModel.setRs(jsonObject1.getString("rs"));
                                        planModel.setDesc(jsonObject1.getString("desc"));
                                        planModel.setValidity(jsonObject1.getString("validity"));
                                        planModel.setLast_update(jsonObject1.getString("rs"));
                                        models.add(planModel);
                                    }

                                    // A new adapter is bound on every response, and the layout
                                    // manager is set afterwards on the same list.
                                    viewPlanAdapter = new ViewPlanAdapter(models, getActivity());
                                    rv_subcategory.setAdapter(viewPlanAdapter);
                                    viewPlanAdapter.notifyDataSetChanged();

                                    LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                    rv_subcategory.setLayoutManager(manager);
                                    rv_subcategory.setItemAnimator(new DefaultItemAnimator());
                                    rv_subcategory.setNestedScrollingEnabled(true);
                                    mDialog.dismiss();

                                }
                                else {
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
            // Volley calls this when it sends the request, so the number field and circle are read
            // at send time, not at the moment the tab was tapped.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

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
     * Loads the circles available for the mobile service and binds them to the circle spinner; a
     * network error is ignored, leaving the spinner empty.
     */
    private void getCircleList(final String user_id, final String login_code) {

        AndroidNetworking.post(Config.MPLAN_CIRCLE_FILTER)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("Service","Mobile")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if(response.getString("status").equals("success")) {

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<CircleModel>>(){}.getType();
                                // Gson needs the TypeToken so that the "main_array" string is read
                                // as a list of CircleModel rather than raw maps.
                                circleModels = gson.fromJson(response.getString("main_array"), listType);

                                SpinnerCircleAdapter aa = new SpinnerCircleAdapter(getActivity(),
                                        android.R.layout.simple_spinner_dropdown_item,circleModels);

                                //Setting the adapter data on the Spinner
                                spnCircle.setAdapter(aa);

                                // The selected item's value is copied into both circle fields, so
                                // picking a circle both labels and filters plan requests and
                                // unlocks the recharge.
                                spnCircle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        CircleModel myModel = (CircleModel)parent.getSelectedItem();
                                        selectedCircle = myModel.getValue();
                                        mandetorySelectedCircle = myModel.getValue();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                            }
                            else
                            {
                                // On a non-success status the spinner keeps no adapter, so the
                                // recharge stays blocked by the circle check.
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
     * Posts the number and operator code and, on success, rebuilds offerModels and the offer list
     * adapter; a non-success status shows a custom "No Data Found.." toast instead.
     */
    private void getOfferList() {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.MOBILIE_MPLAN_ROFFER)
                .addBodyParameter("Mobile",txtSearch.getText().toString())
                .addBodyParameter("operator",oparator_rech)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getString("status").equals("success")) {

                                offerModels.clear();

                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);

                                    OfferModel offerModel=new OfferModel();
                                    offerModel.setDesc(jsonObject1.getString("desc"));
                                    offerModel.setRs(jsonObject1.getString("rs"));
                                    offerModels.add(offerModel);
                                }

                                offerListAdapter = new OfferListAdapter(offerModels, getActivity());
                                offer_list.setAdapter(offerListAdapter);
                                offerListAdapter.notifyDataSetChanged();

                                LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                offer_list.setLayoutManager(manager);
                                offer_list.setItemAnimator(new DefaultItemAnimator());
                                offer_list.setNestedScrollingEnabled(true);
                                mDialog.dismiss();

                            }
                            else{
                                mDialog.dismiss();
                                LayoutInflater inflater = getLayoutInflater();
                                // The toast layout is inflated against a container found in the
                                // fragment's view, so this path needs the fragment's view to still
                                // exist when the response arrives.
                                View toastLayout = inflater.inflate(R.layout.toast_massege,(ViewGroup) getView().findViewById(R.id.custom_toast_layout));
                                TextView toastMsg = (TextView) toastLayout.findViewById(R.id.custom_toast_message);
                                toastMsg.setText("No Data Found..");
                                Toast toast = new Toast(getActivity());
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(toastLayout);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            // On a parse error the progress dialog is dismissed here as well.
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Submits the recharge with the given user, number, circle, amount and operator, then opens a
     * dialog matching the returned status; a progress dialog blocks the screen until a response or
     * error arrives.
     */
    private void getRecharge(final String usr_id, final String logCode,final String mob_num,
                             final String mob_circle,final String rchg_amt,final String optValue) {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // The checkbox sets "is_stv" to "true" or "false"; "STV" itself is always sent as "0".
        if(simpleCheckBox.isChecked()){
            stv = "true";
        }
        else {
            stv = "false";
        }

        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT)
                .addBodyParameter("UserId",usr_id)
                .addBodyParameter("LoginCode",logCode)
                .addBodyParameter("Service","Mobile")
                .addBodyParameter("Amount",rchg_amt)
                .addBodyParameter("mCircle",mob_circle)
                .addBodyParameter("Mobile",mob_num)
                .addBodyParameter("STV","0")
                .addBodyParameter("is_stv",stv)
                .addBodyParameter("operator",optValue)
                .addBodyParameter("ServiceType","Recharge")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Both keys must be present; if either is missing the JSONException
                            // path only logs it, and the finally block still closes the progress
                            // dialog and enables the button.
                            String statusMsg = response.getString("statusMsg");
                            String statusAlart = response.getString("status");

                            // The number and amount are cleared as soon as both keys are read,
                            // whatever the status turns out to be.
                            txtSearch.getText().clear();
                            amt_text.getText().clear();

                            // The status strings are compared case-sensitively and exactly; any
                            // other value falls through all three branches without a result
                            // dialog, and the finally block closes the progress dialog and enables
                            // the button.
                            if (statusAlart.equals("Error") || statusAlart.equals("Failed")){

                                // "Error" and "Failed" both open the failure dialog with the
                                // server's message.
                                mDialog.dismiss();
                                ShowErrorDialog(statusMsg);
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.button_background);

                                // Each of the three handled statuses broadcasts this action
                                // through the local broadcast manager to any receiver registered
                                // for it in the app process.
                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                            }

                            // An exact "Success" opens the success dialog; "success" in lower case
                            // would match none of the branches.
                            if (statusAlart.equals("Success")){

                                mDialog.dismiss();
                                ShowSuccessDialog(statusMsg);
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.button_background);

                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                            // "On process" marks a pending recharge and opens the pending dialog.
                            if (statusAlart.equals("On process")){

                                mDialog.dismiss();
                                ShowPendingDialog(statusMsg);
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.button_background);

                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after every response, including those already handled above, so
                            // the button is always re-enabled and restyled.
                            mDialog.dismiss();
                            recharge_btn.setEnabled(true);
                            recharge_btn.setBackgroundResource(R.drawable.button_background);
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // On a network error no dialog or broadcast is shown and the form keeps
                        // what was entered.
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        recharge_btn.setBackgroundResource(R.drawable.button_background);
                    }
                });
    }

    /**
     * Shows the server message in a dialog whose OK button replaces the content panel with
     * DashBoard, hides the keyboard and closes the dialog; the error and pending dialogs below
     * follow the same steps with their own layouts.
     */
    private void ShowSuccessDialog(String msg) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        // The parent is passed with attachToRoot false, so the view only takes layout parameters
        // from it and is then placed into the dialog by setView.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        retun_msg = dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText(msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The transaction carries the tag "Home_fragment", which can later be used to look
                // up the dashboard.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token of the tapped button is used because that button is in the dialog's
                // window, which is where the keyboard may be showing.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Same flow as the success dialog, but it uses the failure layout and its own message view.
     */
    private void ShowErrorDialog(String msg_error) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);

        TextView retun_msg_error = dialogView.findViewById(R.id.retun_msg_error);
        retun_msg_error.setText(msg_error);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Same flow as the success dialog, using the pending layout for the "On process" status.
     */
    private void ShowPendingDialog(String pen_msg) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);

        TextView pending_msg = dialogView.findViewById(R.id.pending_msg);
        pending_msg.setText(pen_msg);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the dialog's root view for the token; it is in the same window as the
                // tapped button.
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(),0);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
