/*
 * Lets a logged-in user pick an EMI biller, fetch the amount due for an account number, and pay
 * it, sending the device's coordinates with each request. On view creation it reads the user id
 * and login code from private preferences, loads the biller list into the spinner and starts a
 * location lookup. Each spinner selection fills shared fields (operator code, name, id, mode and
 * extra-field labels) that the fetch and pay requests read later. A successful fetch stores the
 * bill number and amount in fields, and the pay button sends them back after a confirmation
 * dialog. Results appear in custom dialogs whose OK button returns to the dashboard and sends a
 * local "message_subject_intent" broadcast.
 */
package com.service.svpayservice.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.SpinnerBBPSDerviceAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.BBPSELECTRICMODEL;
import com.service.svpayservice.Model.OperatorModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EMI extends Fragment {
    /**
     * Most of these views are bound once in onCreateView and then reused by the network callbacks.
     * Those callbacks update the screen only through these references, so the fields must be set
     * before any request returns.
     */
    private TextView cus_name, pay_date, amt_bill, till_date, elc_find_bill,retun_msg, consumer_ID;
    private EditText bill_mount, txtSearch_postpaid_number, extra_number;
    private Spinner spnoperator;
    private Button pay_proceed, fetchbill_btn;
    /**
     * Shared request state. selectedOperator, selectedOperatorname, bbpsId, mode and the
     * ad*_d_name labels are assigned only in the spinner listener. respAmt and respBillNo are
     * assigned only by a successful fetch. Until then they are still null when a request is built,
     * and a later selection or fetch overwrites them.
     */
    String u_id, log_code, selectedOperator, selectedOperatorname,mob, con_id, respCustname, respBillDueDate, respAmt,amt,respBillNo, bbpsId,mode,ad1_d_name,ad2_d_name,ad3_d_name,ad1_name,ad2_name,ad3_name,billdate;
    /**
     * Holds the "Register Details" preferences, read once per view creation for the user id and
     * login code.
     */
    SharedPreferences prefs_register;
    ArrayList<OperatorModel> optCodeList = new ArrayList<OperatorModel>();
    /**
     * Starts as an empty list. A successful operator-list response replaces it with the list Gson
     * parses, and the spinner adapter is built on that new list.
     */
    ArrayList<BBPSELECTRICMODEL> bbpsServiceModels;
    /**
     * fetch_bill_details becomes visible only after a successful fetch. extra_layer is visible
     * only while the selected biller has at least one extra-field label.
     */
    private LinearLayout fetch_bill_details, extra_layer;
    /**
     * extradata is a snapshot of the extra field taken when the fetch button is clicked. fetchBill
     * reads it from this field, not from a parameter, and always sends it under "ad1".
     */
    private String extradata,displayname;
    private TextView displaynm;
    /**
     * Created in onCreateView and created again in requestNewLocationData. Both the last-location
     * lookup and the single update request go through it.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code for the location permission prompt. onRequestPermissionsResult reacts only to
     * this value (44).
     */
    int PERMISSION_ID = 44;
    /**
     * Both start as empty strings and are filled asynchronously from String.valueOf(double), for
     * example 12.97 becomes "12.97". A fetch or payment sent before any fix arrives carries the
     * empty strings.
     */
    String longitude="",latitude="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Passing true would add the view to the container twice.
        View view= inflater.inflate(R.layout.fragment_e_m_i, container, false);
        // getActivity() is non-null during onCreateView, so the client can be built here, before
        // getLastLocation runs further down.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Missing keys fall back to "", so a user with no saved registration still sends requests,
        // with empty UserId and LoginCode values.
        prefs_register  = getActivity().getSharedPreferences("Register Details",
                Context.MODE_PRIVATE);
        u_id     = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // Initialised before the operator list request so the field is never null, even when that
        // request fails and no list arrives.
        bbpsServiceModels = new ArrayList<BBPSELECTRICMODEL>();
        spnoperator = view.findViewById(R.id.spnoperator);
        txtSearch_postpaid_number = view.findViewById(R.id.txtSearch_postpaid_number);
        pay_proceed = view.findViewById(R.id.pay_proceed);
        cus_name = view.findViewById(R.id.cus_name);
        pay_date = view.findViewById(R.id.pay_date);
        till_date = view.findViewById(R.id.till_date);
        amt_bill = view.findViewById(R.id.amt_bill);
        fetchbill_btn = view.findViewById(R.id.fetchbill_btn);
        fetch_bill_details = view.findViewById(R.id.fetch_bill_details);
        extra_layer = view.findViewById(R.id.extra_layer);
        extra_number = view.findViewById(R.id.extra_number);
        displaynm = view.findViewById(R.id.displaynm);

        // The operator list loads asynchronously. The operator fields stay null until the spinner
        // gets an adapter and reports a selection. When the adapter is set, the spinner normally
        // reports its first item without a tap.
        getOperatorList(u_id, log_code,"EMI");
        // May request location permission or open the system location settings, depending on the
        // current state, instead of reading a location.
        getLastLocation();
        fetchbill_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read at click time. An empty field is sent as "", and con_id
                // keeps this value for the later payment.
                extradata = extra_number.getText().toString();
                con_id    = txtSearch_postpaid_number.getText().toString();
                // The category "EMI" matches the code that was used to load the operator list, so
                // the fetch and the list refer to the same service category.
                fetchBill(con_id, selectedOperatorname, "EMI", selectedOperator);
            }
        });
        pay_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch_postpaid_number.getText().toString();
                // Disabling the button blocks a second submit while the dialog and request are
                // pending. It is re-enabled when the response status is "error", "Failed",
                // "success" or "On process", or when the response cannot be parsed. A network
                // error or any other status leaves it disabled.
                pay_proceed.setEnabled(false);
                // The confirmation is shown before any request is sent, and the payment goes out
                // only when OK is pressed. setCancelable(false) stops the back key from closing
                // it, so the button cannot stay disabled with the dialog gone.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setMessage("Request Submit Successfully");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The extra field is read again here. If the user edits it after fetching,
                        // the payment carries the new text while the fetch used the old snapshot.
                        String extra_data = extra_number.getText().toString();
                        // con_id comes from the last fetch click, not from the current text. For
                        // example, fetching with "1234" and then typing "5678" still pays "1234".
                        // respAmt and respBillNo are the values from the last successful fetch, or
                        // null if none succeeded.
                        billRecharge(u_id, log_code, selectedOperatorname, selectedOperator, con_id, respAmt, respBillNo, extra_data);
                        // The green background is set before the response arrives. The response
                        // handlers switch it back to button_background together with re-enabling
                        // the button.
                        pay_proceed.setBackgroundResource(R.drawable.geen_backround);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        return  view;
    }
    //Fetches the bill details for the entered consumer number
    private void fetchBill(String canumber, String opName, String catName, String opCode) {
        // The non-cancelable progress dialog blocks input until one of the response paths
        // dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // bbpsoperator and mode come from the current spinner selection, and ad1 comes from the
        // extradata snapshot. The coordinates may still be "" if no fix has arrived yet.
        AndroidNetworking.post(Config.ELECTRIC_BILL_FATCH)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("bbpsoperator", bbpsId)
                .addBodyParameter("name", opName)
                .addBodyParameter("category", catName)
                .addBodyParameter("operator", opCode)
                .addBodyParameter("canumber", canumber)
                .addBodyParameter("mode", mode)
                .addBodyParameter("ad1", extradata)
                .addBodyParameter("latitude", latitude)
                .addBodyParameter("longitude", longitude)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The progress dialog is dismissed inside each branch, in the
                            // JSONException handler and in onError.
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                // Each getString throws JSONException if its key is missing. The
                                // keys read before the missing one are already stored in the
                                // fields, but no view is updated. For example, if "billdate" is
                                // absent, respBillNo and respAmt are set while the labels stay
                                // blank.
                                respBillNo = response.getString("bill_fetch");
                                respCustname = response.getString("name");
                                respBillDueDate = response.getString("duedate");
                                respAmt = response.getString("amount");
                                billdate = response.getString("billdate");
                                cus_name.setText(respCustname);
                                till_date.setText(billdate);
                                pay_date.setText(respBillDueDate);
                                amt_bill.setText(respAmt);
                                // Hiding the fetch button and locking the spinner keep the stored
                                // bill tied to the biller it came from. Nothing in this class
                                // re-enables either control.
                                fetchbill_btn.setVisibility(View.GONE);
                                fetch_bill_details.setVisibility(View.VISIBLE);
                                spnoperator.setEnabled(false);
                            } else {
                                // The server's "message" text is shown as a toast. If that key is
                                // missing, the catch block only closes the dialog and shows no
                                // message.
                                String msg = response.getString("message");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On a network error, only the dialog is closed. No message is shown, and
                        // the screen stays unchanged, so the fetch button can be pressed again.
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Loads the billers for one category code ("EMI" here) and binds them to the spinner. The
     * selection listener is attached only on success, so the spinner stays empty and the operator
     * fields stay null otherwise.
     */
    private void getOperatorList(String user_id, String login_code, String Operator) {
        AndroidNetworking.post(Config.BBPS_SERVICEOPERATOR_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("code",Operator)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status other than "success" shows "No Data Found" and leaves the
                            // spinner without an adapter.
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the full generic type at
                                // runtime. This lets Gson build BBPSELECTRICMODEL elements instead
                                // of plain maps.
                                Type listType = new TypeToken<ArrayList<BBPSELECTRICMODEL>>() {
                                }.getType();
                                // "main_array" is read as text with getString, and Gson parses
                                // that JSON text into the list.
                                bbpsServiceModels = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerBBPSDerviceAdapter aa = new SpinnerBBPSDerviceAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, bbpsServiceModels);
                                spnoperator.setAdapter(aa);
                                spnoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // getSelectedItem returns the item at the reported
                                            // position, cast to the model type the adapter was
                                            // built with.
                                            BBPSELECTRICMODEL myModel = (BBPSELECTRICMODEL) parent.getSelectedItem();
                                            // Every selection overwrites all the shared fields at
                                            // once. A later fetch or payment uses whichever biller
                                            // was picked last.
                                            selectedOperator = myModel.getOperator_code();
                                            selectedOperatorname = myModel.getName();
                                            bbpsId      = myModel.getId();
                                            mode        = myModel.getMode();
                                            ad1_d_name  = myModel.getAd1_d_name();
                                            ad2_d_name  = myModel.getAd2_d_name();
                                            ad3_d_name  = myModel.getAd3_d_name();
                                            displayname = myModel.getDisplayname();
                                            displaynm.setText(displayname);
                                            // The labels are checked in the order ad1, ad2, ad3,
                                            // and the first non-null one sets the hint.
                                            // billRecharge uses the same order to pick the body
                                            // key. For example, with ad1 null and ad2 "Loan No",
                                            // the hint is "Loan No" and the payment sends the
                                            // value under "ad2_name".
                                            if(ad1_d_name!=null){
                                                extra_layer.setVisibility(View.VISIBLE);
                                                // ad1_name, ad2_name and ad3_name are set only in
                                                // their matching branch. They keep values from
                                                // earlier selections when a later biller takes a
                                                // different branch.
                                                ad1_name = myModel.getAd1_name();
                                                extra_number.setHint(ad1_d_name);
                                            }else if(ad2_d_name!=null){
                                                extra_layer.setVisibility(View.VISIBLE);
                                                ad2_name = myModel.getAd2_name();
                                                extra_number.setHint(ad2_d_name);
                                            }else if(ad3_d_name!=null){
                                                extra_layer.setVisibility(View.VISIBLE);
                                                ad3_name = myModel.getAd3_name();
                                                extra_number.setHint(ad3_d_name);
                                            }else{
                                                extra_layer.setVisibility(View.GONE);
                                            }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network error here changes nothing on screen: the spinner stays empty and
                    // no message is shown.
                    @Override
                    public void onError(ANError error) {

                    }
                });
    }
    //Submits the payment of the fetched bill
    private void billRecharge(String user_id, String login_code, String op_name, String opCode, String conum_id, String amt, String fetchencycode,String extra_data) {
            // A new progress dialog is created per call. Each branch's callbacks close only the
            // dialog captured here.
            final ProgressDialog mDialog = new ProgressDialog(getActivity());
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("Please wait .....");
            mDialog.setCancelable(false);
            mDialog.show();
            // The ad1 label takes priority. This branch sends the extra value under "ad1", the
            // same key the fetch request uses.
            if(ad1_d_name != null)
            {
                AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                        .addBodyParameter("UserId", user_id)
                        .addBodyParameter("LoginCode", login_code)
                        .addBodyParameter("bbpsoperator", bbpsId)
                        .addBodyParameter("name", op_name)
                        .addBodyParameter("category", "EMI")
                        .addBodyParameter("operator", opCode)
                        .addBodyParameter("canumber", conum_id)
                        .addBodyParameter("amount", amt)
                        .addBodyParameter("bill_fetch", fetchencycode)
                        .addBodyParameter("mode", mode)
                        .addBodyParameter("ad1", extra_data)
                        .addBodyParameter("latitude", latitude)
                        .addBodyParameter("longitude", longitude)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Both "status" and "message" must be present. If either is
                                    // missing, a JSONException skips the status handling; the
                                    // dialog is dismissed and the button re-enabled.
                                    String statusAlart = response.getString("status");
                                    String masg = response.getString("message");
                                    // The account field is cleared as soon as the response has
                                    // both keys, before the status is checked. con_id still holds
                                    // the old number, so pressing pay again resends the same
                                    // account.
                                    txtSearch_postpaid_number.getText().clear();
                                    // The three checks are independent, and any status matches at
                                    // most one of them. For a status outside these four values,
                                    // none runs, so the progress dialog stays on screen.
                                    if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                                        mDialog.dismiss();
                                        // The error dialog's OK button replaces this fragment with
                                        // the dashboard.
                                        ShowErrorDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        // LocalBroadcastManager delivers the intent only within
                                        // this app's process, to receivers registered for the same
                                        // action string.
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("success")) {
                                        mDialog.dismiss();
                                        ShowSuccessDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    // "On process" shows no dialog and ignores the message. The
                                    // user stays on this screen with the account field cleared.
                                    if (statusAlart.equals("On process")) {
                                        mDialog.dismiss();
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                } catch (JSONException e) {
                                    // This path re-enables the button but sends no broadcast and
                                    // shows no dialog.
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // Only the dialog is closed here. The button keeps the disabled
                                // state and green background set when the request started.
                                mDialog.dismiss();

                            }
                        });
            }else if(ad2_d_name !=null){
                AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                        .addBodyParameter("UserId", user_id)
                        .addBodyParameter("LoginCode", login_code)
                        .addBodyParameter("bbpsoperator", bbpsId)
                        .addBodyParameter("name", op_name)
                        .addBodyParameter("category", "EMI")
                        .addBodyParameter("operator", opCode)
                        .addBodyParameter("canumber", conum_id)
                        .addBodyParameter("amount", amt)
                        .addBodyParameter("bill_fetch", fetchencycode)
                        .addBodyParameter("mode", mode)
                        .addBodyParameter("ad2_name", extra_data)
                        .addBodyParameter("latitude", latitude)
                        .addBodyParameter("longitude", longitude)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Response handling here matches the ad1 branch step for step,
                                    // including clearing the account field before the status
                                    // checks.
                                    String statusAlart = response.getString("status");
                                    String masg = response.getString("message");
                                    txtSearch_postpaid_number.getText().clear();
                                    if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                                        mDialog.dismiss();
                                        ShowErrorDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("success")) {
                                        mDialog.dismiss();
                                        ShowSuccessDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("On process")) {
                                        mDialog.dismiss();
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                mDialog.dismiss();

                            }
                        });
            }else if(ad3_d_name !=null){
                AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                        .addBodyParameter("UserId", user_id)
                        .addBodyParameter("LoginCode", login_code)
                        .addBodyParameter("bbpsoperator", bbpsId)
                        .addBodyParameter("name", op_name)
                        .addBodyParameter("category", "EMI")
                        .addBodyParameter("operator", opCode)
                        .addBodyParameter("canumber", conum_id)
                        .addBodyParameter("amount", amt)
                        .addBodyParameter("bill_fetch", fetchencycode)
                        .addBodyParameter("mode", mode)
                        .addBodyParameter("ad3_name", extra_data)
                        .addBodyParameter("latitude", latitude)
                        .addBodyParameter("longitude", longitude)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Same response handling as the other branches. Any change to
                                    // the status handling must be repeated in all four copies.
                                    String statusAlart = response.getString("status");
                                    String masg = response.getString("message");
                                    txtSearch_postpaid_number.getText().clear();
                                    if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                                        mDialog.dismiss();
                                        ShowErrorDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("success")) {
                                        mDialog.dismiss();
                                        ShowSuccessDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("On process")) {
                                        mDialog.dismiss();
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                mDialog.dismiss();

                            }
                        });
            }else{
                AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                        .addBodyParameter("UserId", user_id)
                        .addBodyParameter("LoginCode", login_code)
                        .addBodyParameter("bbpsoperator", bbpsId)
                        .addBodyParameter("name", op_name)
                        .addBodyParameter("category", "EMI")
                        .addBodyParameter("operator", opCode)
                        .addBodyParameter("canumber", conum_id)
                        .addBodyParameter("amount", amt)
                        .addBodyParameter("bill_fetch", fetchencycode)
                        .addBodyParameter("mode", mode)
                        .addBodyParameter("latitude", latitude)
                        .addBodyParameter("longitude", longitude)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Same status handling as the labelled branches. A missing
                                    // "status" or "message" key is handled by the catch block
                                    // below.
                                    String statusAlart = response.getString("status");
                                    String masg = response.getString("message");
                                    txtSearch_postpaid_number.getText().clear();
                                    if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                                        mDialog.dismiss();
                                        ShowErrorDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("success")) {
                                        mDialog.dismiss();
                                        ShowSuccessDialog(masg);
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    if (statusAlart.equals("On process")) {
                                        mDialog.dismiss();
                                        pay_proceed.setEnabled(true);
                                        pay_proceed.setBackgroundResource(R.drawable.button_background);
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                mDialog.dismiss();

                            }
                        });
            }
    }

    /**
     * Shows the server's success message in a custom layout. Its OK button leaves this screen for
     * the dashboard.
     */
    private void ShowSuccessDialog(String msg) {
        // The looked-up group only supplies layout parameters for inflation. With attachToRoot
        // false, nothing is added to it, and inflate also accepts a null parent.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk;
        buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView retun_msg = dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText(msg);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        // OK swaps in a new DashBoard, hides the keyboard, broadcasts the refresh intent, and
        // closes the dialog, in that order.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // commit() only schedules the replacement, so getActivity() still returns the
                // activity for the rest of this click handler.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The button's window token identifies the dialog window whose keyboard is hidden.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                alertDialog.dismiss();
            }
        });
        // The dialog is cancelable by default. Back or an outside tap closes it without navigating
        // to the dashboard or sending the broadcast.
        alertDialog.show();
    }
    /**
     * Same flow as the success dialog, but with the fail layout and the server's error message.
     */
    private void ShowErrorDialog(String msg_error) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        TextView retun_msg_error = dialogView.findViewById(R.id.retun_msg_error);
        retun_msg_error.setText(msg_error);
        Button buttonOk;
        buttonOk = dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        // As in the success dialog, OK replaces this fragment with the dashboard tagged
        // "Home_fragment" and broadcasts before dismissing.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * Builds a third dialog on the same pattern, using the pending layout and a pending message.
     */
    private void ShowPendingDialog(String pen_msg) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);
        TextView pending_msg;
        pending_msg = dialogView.findViewById(R.id.pending_msg);
        pending_msg.setText(pen_msg);
        Button buttonOk;
        buttonOk = dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Here the keyboard is hidden with the inflated dialog view's token rather than
                // the button's. Both belong to the same dialog window.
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
     * Has three outcomes. With permission and location on, it reads the cached fix or asks for one
     * fresh update. With location off, it sends the user to the system settings. Without
     * permission, it asks for permission.
     */
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // getting last location from FusedLocationClient object
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        Location location = task.getResult();
                        if (location == null) {
                            requestNewLocationData();
                        }else {
                            // The coordinates are stored as text because they are passed straight
                            // into the request bodies as string parameters.
                            latitude =  String.valueOf(location.getLatitude());
                            longitude =  String.valueOf(location.getLongitude());
                        }
                    }
                });
            } else {
                // The coordinates are left as they were. Once the user returns from settings with
                // location on, onResume calls this method again.
                Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // When the permission prompt closes, the activity resumes, and onResume retries if
            // permission was granted by then.
            requestPermissions();
        }
    }
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // High accuracy with setNumUpdates(1) ends the request after the first fix, so the
        // callback writes the coordinates once per call.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        // Rebuilding the client replaces the one from onCreateView. The callback below is
        // registered on this new instance.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The completion listener runs on the main thread, so Looper.myLooper() returns the main
        // looper and the callback is delivered there.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );

    }
    /**
     * Receives the single fresh fix and overwrites both coordinate strings. Requests sent
     * afterwards carry the new values.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // getLastLocation on the result returns the newest fix in the batch. With one update
            // requested, that is the only fix.
            Location mLastLocation = locationResult.getLastLocation();
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude =  String.valueOf(mLastLocation.getLongitude());
        }
    };
    /**
     * Both coarse and fine access must be granted. If either is missing, this returns false and
     * both are requested together.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }
    private boolean isLocationEnabled() {
        // Location counts as enabled when either the GPS or the network provider is on.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's request code is handled, and only the first result is checked. That
        // result belongs to coarse access, the first entry in the request array. For example,
        // coarse granted but fine denied still calls getLastLocation, whose checkPermissions fails
        // and asks again.
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coordinates each time the fragment resumes, but only when permission is
        // already granted and location is on. This avoids prompting again on every resume.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }
}
