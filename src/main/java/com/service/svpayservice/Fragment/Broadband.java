/*
 * Runs a broadband bill-payment screen. It loads the operator list for the "Broadband" code into a
 * spinner, fetches a bill for the entered consumer number, then submits the payment, each as a
 * form POST whose JSON reply drives the UI. The spinner selection fills shared fields (operator
 * code, name, id, mode and up to three extra-field labels) that the fetch and payment requests
 * read later, so a selection must arrive before either button does useful work. A successful fetch
 * stores the amount and bill reference that the payment sends back, so fetch must come before pay.
 * Device location is gathered in the background into latitude and longitude, and every fetch and
 * payment request sends whatever those hold at that moment.
 */
package com.service.svpayservice.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * Keeps all screen state in instance fields instead of passing it between callbacks. The network
 * and location callbacks run later and read or overwrite these fields, so each value is whatever
 * the most recent callback or click left there.
 */
public class Broadband extends Fragment {
    private Spinner spnoperator;
    private EditText txtSearch_postpaid_number,bill_mount;
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    /**
     * Shared bill-flow state. The spinner listener sets selectedOperator, selectedOperatorname,
     * bbpsId, mode, displayname and the ad*_d_name labels. A successful fetch sets respAmt,
     * respBillNo, respCustname, respBillDueDate and billdate, and the fetch click sets con_id. The
     * payment reads them as they stand when OK is pressed, and each is null until its setter first
     * runs.
     */
    String u_id,log_code,bbpsId,respAmt,respCustname,respBillNo,respBillDueDate,selectedOperator,selectedOperatorname,
            billdate,ad1_d_name,ad2_d_name,ad3_d_name,ad1_name,ad2_name,ad3_name,mode,amt,mob,con_id,displayname;
    private Button fetchbill_btn;
    SharedPreferences prefs_register;
    /**
     * Replaced wholesale by the Gson result when the operator list loads. The empty list created
     * in onCreateView is all that exists until then.
     */
    ArrayList<BBPSELECTRICMODEL> bbpsServiceModels;
    private Button pay_proceed;
    private TextView cus_name,pay_date,till_date,amt_bill,consumer_ID,retun_msg,elc_find_bill,displaynm;
    private LinearLayout fetch_bill_details,extra_layer;
    /**
     * Copied from extra_number when the fetch button is clicked and sent as ad1 with the fetch
     * request. The payment reads extra_number afresh instead of using this copy.
     */
    private String extradata;
    private EditText extra_number;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    int PERMISSION_ID = 44;
    /**
     * Written by the location callbacks as decimal strings from getLatitude and getLongitude.
     * Requests sent before any location arrives carry these initial values.
     */
    String latitude = "",longitude = "";
    public Broadband() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_broadband, container, false);

        // Created here so that getLastLocation, called a few lines below, has a client.
        // requestNewLocationData later replaces it with a fresh one.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Login values are read from the "Register Details" preferences. Missing keys come back as
        // the given default and are sent to the server unchanged in every request.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Reset on every view creation; getOperatorList overwrites it once the server replies.
        bbpsServiceModels = new ArrayList<>();

        spnoperator = (Spinner) view.findViewById(R.id.spnoperator);

        txtSearch_postpaid_number = (EditText) view.findViewById(R.id.txtSearch_postpaid_number);

        pay_proceed = (Button) view.findViewById(R.id.pay_proceed);

        cus_name = (TextView) view.findViewById(R.id.cus_name);
        pay_date = (TextView) view.findViewById(R.id.pay_date);
        till_date = (TextView) view.findViewById(R.id.till_date);
        amt_bill = (TextView) view.findViewById(R.id.amt_bill);

        fetchbill_btn = (Button) view.findViewById(R.id.fetchbill_btn);
        fetch_bill_details = (LinearLayout) view.findViewById(R.id.fetch_bill_details);
        extra_layer = (LinearLayout) view.findViewById(R.id.extra_layer);

        extra_number = (EditText) view.findViewById(R.id.extra_number);
        displaynm = (TextView) view.findViewById(R.id.displaynm);


        // Asynchronous: it returns at once, and the spinner gets its adapter and listener only
        // when the reply arrives. Until then the operator fields stay unset, and both buttons can
        // still be clicked.
        getOperatorList(u_id, log_code,"Broadband");

        // Also asynchronous. Depending on permission and provider state, it may ask for
        // permissions or open location settings instead of producing a location.
        getLastLocation();

        fetchbill_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The extra input and consumer number are captured at click time, so a second
                // click after editing re-reads both.
                extradata = extra_number.getText().toString();
                con_id = txtSearch_postpaid_number.getText().toString();
                // The operator arguments and bbpsId come from the last spinner selection. If no
                // selection has arrived yet, they are still null here.
                fetchBill( selectedOperatorname,"Broadband", selectedOperator, con_id);
            }
        });

        // The payment request starts only from the confirmation dialog's OK handler below, never
        // directly from this click.
        pay_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a payment response with a status of error,
                // Failed, success or On process arrives, the response cannot be parsed, or a
                // network error occurs. Any other status leaves it disabled.
                pay_proceed.setEnabled(false);
                // Shown before any request is made, because billRecharge runs only from its OK
                // button. setCancelable(false) stops back or outside taps from closing it, which
                // would leave pay_proceed disabled with nothing sent.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setMessage("Request Submit Successfully");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Read again here rather than reusing extradata, so text edited
                                // after the fetch is what the payment sends.
                                String extra_data = extra_number.getText().toString();
                                // respAmt and respBillNo come from the last successful fetchBill,
                                // and con_id from the last fetch click. billRecharge returns as
                                // soon as the request is queued, before any reply.
                                billRecharge(u_id,log_code,selectedOperatorname, selectedOperator, con_id,respAmt,respBillNo,extra_data);
                                // Runs right after the request is queued, not after the reply.
                                // Each reply path that re-enables the button also restores
                                // button_background.
                                pay_proceed.setBackgroundResource(R.drawable.geen_backround);
                                alertDialog.dismiss();
                            }
                        });

                alertDialog.show();

            }
        });

        return view;
    }



    ////Bbps Operator List


    private void getOperatorList(String user_id, String login_code,String Operator){
        // Posts the user id, the login code and the category code, which onCreateView always
        // passes as "Broadband". On a "success" status it fills the spinner from main_array.
        AndroidNetworking.post(Config.BBPS_SERVICEOPERATOR_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("code", Operator)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when status is missing, and the catch
                            // below only logs it. In that case, as with any non-success status, no
                            // adapter is set.
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic element type
                                // that erasure would otherwise lose, so Gson builds
                                // BBPSELECTRICMODEL objects rather than generic maps.
                                Type listType = new TypeToken<ArrayList<BBPSELECTRICMODEL>>() {
                                }.getType();
                                // Gson parses the main_array text into the list that the adapter
                                // then displays. The fragment keeps this list, and the spinner
                                // reads selections from it.
                                bbpsServiceModels = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerBBPSDerviceAdapter aa = new SpinnerBBPSDerviceAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, bbpsServiceModels);
                                spnoperator.setAdapter(aa);

                                // The listener is attached only after the adapter is set, so the
                                // operator fields exist only once the list has loaded.
                                spnoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        // getSelectedItem returns the model at the currently
                                        // selected position, the same item as position i here.
                                        BBPSELECTRICMODEL myModel = (BBPSELECTRICMODEL) adapterView.getSelectedItem();
                                        selectedOperator = myModel.getOperator_code();
                                        selectedOperatorname = myModel.getName();
                                        bbpsId = myModel.getId();
                                        // mode is sent unchanged with both the fetch and the
                                        // payment requests.
                                        mode = myModel.getMode();

                                        ad1_d_name = myModel.getAd1_d_name();
                                        ad2_d_name = myModel.getAd2_d_name();
                                        ad3_d_name = myModel.getAd3_d_name();
                                        // displayname labels the consumer-number input for the
                                        // chosen operator.
                                        displayname = myModel.getDisplayname();
                                        displaynm.setText(displayname);

                                        // Only the first non-null label is used. Example: an
                                        // operator with ad1_d_name null and ad2_d_name set shows
                                        // one extra input hinted with ad2_d_name. billRecharge
                                        // then takes its ad2 branch, because it tests the same
                                        // fields in the same order.
                                        if (ad1_d_name!=null){

                                            extra_layer.setVisibility(View.VISIBLE);
                                            // ad1_name, ad2_name and ad3_name are set only in
                                            // their own branch, so the other two keep whatever an
                                            // earlier selection stored.
                                            ad1_name = myModel.getAd1_name();
                                            extra_number.setHint(ad1_d_name);
                                        }else if (ad2_d_name!=null){

                                            extra_layer.setVisibility(View.VISIBLE);
                                            ad2_name = myModel.getAd2_name();
                                            extra_number.setHint(ad2_d_name);
                                        }else if (ad3_d_name!=null){

                                            extra_layer.setVisibility(View.VISIBLE);
                                            ad3_name = myModel.getAd3_name();
                                            extra_number.setHint(ad3_d_name);
                                        }else {

                                            // With no label the extra input is hidden, but the
                                            // fetch and pay clicks still read any text already in
                                            // it.
                                            extra_layer.setVisibility(View.GONE);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            } else {
                                // Shown for any status other than success. The spinner keeps its
                                // previous adapter, so on the first load it stays empty.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure leaves the spinner as it was, with no message to the user.
                    @Override
                    public void onError(ANError t) {

                    }
                });
    }

    //Bill Details Fatch

    private void fetchBill(String name,String catgory,String operatorcd,String consumer_no){

        // The dialog is not cancelable, so every reply path must dismiss it. All four paths below
        // do: success, any other status, parse failure and network error.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Sends bbpsId and mode from the spinner fields and the coordinates as they stand now. ad1
        // always carries extradata here, whichever label the operator uses.
        AndroidNetworking.post(Config.ELECTRIC_BILL_FATCH)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("bbpsoperator", bbpsId)
                .addBodyParameter("name", name)
                .addBodyParameter("category", catgory)
                .addBodyParameter("operator", operatorcd)
                .addBodyParameter("canumber", consumer_no)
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
                            // Any other status shows the server's message. If that message key is
                            // missing, getString throws first, and the catch dismisses the dialog
                            // without a toast.
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                // bill_fetch is kept as respBillNo and amount as respAmt, and
                                // billRecharge sends both back. If one of these five keys is
                                // missing, getString throws after the dialog is closed. Fields
                                // read before the missing key keep their new values, but the views
                                // are not updated.
                                respBillNo = response.getString("bill_fetch");
                                respCustname = response.getString("name");
                                respBillDueDate = response.getString("duedate");
                                respAmt = response.getString("amount");
                                billdate = response.getString("billdate");

                                cus_name.setText(respCustname);
                                // As wired here, till_date shows billdate and pay_date shows the
                                // due date.
                                till_date.setText(billdate);
                                pay_date.setText(respBillDueDate);
                                amt_bill.setText(respAmt);

                                // Once a bill is shown the fetch button is hidden until a payment
                                // succeeds, which hides the bill details and shows it again.
                                fetchbill_btn.setVisibility(View.GONE);
                                fetch_bill_details.setVisibility(View.VISIBLE);
                                // Disabling the spinner stops the operator fields from changing
                                // between this fetch and the payment that reuses them.
                                spnoperator.setEnabled(false);

                            } else {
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
                    public void onError(ANError anError) {

                        // The error is dropped. Only the dialog closes, and the screen stays as it
                        // was before the click.
                        mDialog.dismiss();
                    }
                });
    }


    //Pay bill


    private void billRecharge(String user_id, String login_code,String op_name,String opCode,String conum_id,String amt,String fetchencycode,String extra_data){
        // Same non-cancelable progress pattern as fetchBill. Each branch below dismisses it for
        // the error, Failed, success and On process statuses, on a parse failure and on a network
        // error.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Picks the request shape from the label fields set by the last spinner selection, in the
        // order the spinner listener uses. The extra input goes out as ad1, ad2_name or ad3_name,
        // or is left out when no label exists. Reply handling is the same in all four branches.
        if (ad1_d_name!=null){

            // Sends the amount and the bill_fetch reference from the last fetch, with category
            // fixed to Broadband.
            AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "Broadband")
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
                                // Both keys are read before any branch. A reply missing either
                                // goes to the catch, which re-enables the button without clearing
                                // the number field or broadcasting.
                                final String statusAlart = response.getString("status");
                                final String masg = response.getString("message");
                                txtSearch_postpaid_number.getText().clear();
                                // These are three separate if statements, not an if-else chain. A
                                // status matching none of them, such as an unexpected value,
                                // leaves the progress dialog showing, because the dialog is
                                // dismissed only inside a matching branch, in the JSONException
                                // handler or in onError.
                                if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                                    // On error or Failed, the bill details stay visible and the
                                    // fetch button stays hidden, so pressing pay again resends the
                                    // same fetched bill.
                                    mDialog.dismiss();

                                    // The OK button of ShowErrorDialog leaves this screen for the
                                    // dashboard.
                                    ShowErrorDialog(masg);
                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);

                                    // Sent on the local broadcast bus to any receiver registered
                                    // for the message_subject_intent action, so this string must
                                    // match that receiver's filter.
                                    Intent intent = new Intent("message_subject_intent");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                }
                                // Success puts the screen back to its pre-fetch layout (details
                                // hidden, fetch button shown) before the result dialog appears.
                                if (statusAlart.equals("success")) {
                                    mDialog.dismiss();
                                    fetch_bill_details.setVisibility(View.GONE);
                                    fetchbill_btn.setVisibility(View.VISIBLE);

                                    ShowSuccessDialog(masg);
                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);

                                    Intent intent = new Intent("message_subject_intent");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                }

                                // On process closes the progress dialog, re-enables payment and
                                // broadcasts. It shows no result dialog and leaves the bill
                                // details visible.
                                if (statusAlart.equals("On process")) {
                                    mDialog.dismiss();

                                    pay_proceed.setEnabled(true);
                                    pay_proceed.setBackgroundResource(R.drawable.button_background);
                                    Intent intent = new Intent("message_subject_intent");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                }

                            } catch (JSONException e) {
                                // Reached when status or message is missing from the reply. No
                                // broadcast is sent and the number field is not cleared on this
                                // path.
                                e.printStackTrace();
                                mDialog.dismiss();
                                pay_proceed.setEnabled(true);
                                pay_proceed.setBackgroundResource(R.drawable.button_background);
                            }

                        }

                        @Override
                        public void onError(ANError error) {


                            // A network failure shows nothing to the user. Only the button is
                            // restored, so the payment can be tried again.
                            mDialog.dismiss();
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                        }
                    });
        }else if (ad2_d_name!=null){

            // Same request as the ad1 branch, except the extra input is sent under ad2_name.
            AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "Broadband")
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
                                // From here the handling mirrors the ad1 branch, so any change to
                                // status handling has to be made in all four branches.
                                final String statusAlart = response.getString("status");
                                final String masg = response.getString("message");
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
                                    fetch_bill_details.setVisibility(View.GONE);
                                    fetchbill_btn.setVisibility(View.VISIBLE);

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
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                        }
                    });
        }else if (ad3_d_name!=null){

            // Same request as the ad1 branch, except the extra input is sent under ad3_name.
            AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "Broadband")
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
                                // Handling identical to the other branches: read both keys, clear
                                // the number field, then test the three status groups separately.
                                final String statusAlart = response.getString("status");
                                final String masg = response.getString("message");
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
                                    fetch_bill_details.setVisibility(View.GONE);
                                    fetchbill_btn.setVisibility(View.VISIBLE);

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
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                        }
                    });
        }else {
            // No label was set for the selected operator, so this request carries no extra-input
            // field.
            AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "Broadband")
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
                                // Same reply handling as the three branches above.
                                final String statusAlart = response.getString("status");
                                final String masg = response.getString("message");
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
                                    fetch_bill_details.setVisibility(View.GONE);
                                    fetchbill_btn.setVisibility(View.VISIBLE);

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
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                        }
                    });
        }
    }

    // Current Location

    private void getLastLocation() {
        // check if permissions are given
        if (checkPermissions()) {

            // check if location is enabled
            if (isLocationEnabled()) {

                // getting last
                // location from
                // FusedLocationClient
                // object
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                // A null last location, as when no fix is cached, falls through to
                                // requestNewLocationData for one fresh update.
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Stored as strings because they go straight into the form
                                    // bodies of the fetch and payment requests.
                                    latitude = String.valueOf(location.getLatitude());
                                    longitude = String.valueOf(location.getLongitude());
                                }
                            }
                        }
                );
            } else {
                // Reached when neither the GPS nor the network provider is enabled.
                Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // This opens the system settings screen. Returning from it calls onResume, which
                // retries getting the location if permissions are granted and location is on.
                startActivity(intent);
            }
        } else {
            // if permissions aren't available,
            // request for permissions
            requestPermissions();
        }
    }

    /**
     * Called only from getLastLocation inside its checkPermissions branch, so both location
     * permissions are granted when requestLocationUpdates runs.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds. setNumUpdates(1) ends the request after the first result,
        // so the short interval does not produce a stream of updates.
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Looper.myLooper() returns the calling thread's looper. Here that is the main thread,
        // where Task completion listeners run by default, so mLocationCallback is delivered there.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                Looper.myLooper());
    }

    /**
     * Writes the newest location from each result into the shared coordinate strings. With one
     * update requested, it runs once per requestNewLocationData call.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude = String.valueOf(mLastLocation.getLongitude());
        }
    };

    // method to check for permissions
    private boolean checkPermissions() {
        // Both coarse and fine access must be granted. If either is missing, getLastLocation goes
        // to requestPermissions instead of reading a location.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // method to request for permissions
    private void requestPermissions() {
        // Requests both permissions under PERMISSION_ID so the result can be matched by that code.
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    // method to check
    // if location is enabled
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or the network provider is on, so a device with only one of them
        // enabled still counts.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void
    onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_ID) {
            // Only the first result is checked, which is ACCESS_COARSE_LOCATION by the order used
            // in requestPermissions. getLastLocation then rechecks both before reading a location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    /**
     * onResume retries the location fetch each time the fragment becomes visible again, but only
     * when permission is granted and location is on. It never asks for permissions or opens the
     * location settings, so neither is repeated on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    /**
     * Inflates sucess_dialog with the server message and shows it. attachToRoot is false, so the
     * group found below only supplies layout parameters and the view is not added to it.
     */
    private void ShowSuccessDialog(String msg) {
        // getView() is the fragment's root view. It must still exist when the payment reply
        // arrives for this lookup to run.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView retun_msg = (TextView) dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        // OK replaces the contents of contentPanel with a new DashBoard tagged Home_fragment,
        // hides the keyboard, broadcasts, then dismisses. The builder leaves the dialog
        // cancelable, so back or an outside tap closes it without this navigation.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // commit schedules the transaction on the main thread rather than running it at
                // once, so the lines below still run with this fragment attached.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // view is the clicked OK button, so the window token used here belongs to the
                // dialog's window.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same structure as ShowSuccessDialog, built from fail_dialog with the message in
     * retun_msg_error. Its OK button also navigates to the dashboard and broadcasts.
     */
    private void ShowErrorDialog(String msg_error) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        TextView retun_msg_error = (TextView) dialogView.findViewById(R.id.retun_msg_error);
        retun_msg_error.setText(msg_error);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                Intent intent = new Intent("message_subject_intent");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Pending variant built from pending_dialog. Unlike the other two, it hides the keyboard using
     * the inflated dialog view's token rather than the clicked button's.
     */
    private void ShowPendingDialog(String pen_msg) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);
        TextView pending_msg = (TextView) dialogView.findViewById(R.id.pending_msg);
        pending_msg.setText(pen_msg);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
}
