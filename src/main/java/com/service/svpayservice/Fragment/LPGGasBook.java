/*
 * Lets the user pick an LPG operator, enter a consumer number, fetch the bill and then pay it
 * through the server. When the view is created, the operator list request and the location lookup
 * both start. Choosing an operator in the spinner stores that operator's code, id, mode and
 * extra-field labels in instance fields, and later requests read those fields. fetchBill stores
 * the bill reference and amount, and billRecharge sends them back with the same operator fields
 * and the latitude and longitude strings that the location callbacks fill in. The result dialogs
 * replace this screen with DashBoard and send the local "message_subject_intent" broadcast.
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
import com.androidnetworking.common.ANRequest;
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
 * Most state lives in package-private or private instance fields that the async callbacks write
 * and later click handlers read. The results therefore depend on the order of events: operator
 * list loaded, operator selected, bill fetched, payment confirmed.
 */
public class LPGGasBook extends Fragment {
    private Spinner spnoperator;
    /**
     * Operator code and display name of the current spinner item. Both stay null until the spinner
     * reports its first selection, and fetchBill and billRecharge receive them as they stand.
     */
    String selectedOperator;
    String selectedOperatorname;
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    private EditText txtSearch_postpaid_number;
    private Button pay_proceed;
    SharedPreferences prefs_register;
    String u_id, log_code;
    private TextView cus_name,pay_date,till_date,retun_msg,amt_bill;
    /**
     * Replaced as a whole by the Gson result in getOperatorList. The list created in onCreateView
     * only guards the time before the reply arrives.
     */
    ArrayList<BBPSELECTRICMODEL> bbpsServiceModels;
    /**
     * Extra-field text taken when the fetch button is clicked. fetchBill sends it under the "ad1"
     * key whichever label the operator uses.
     */
    private String extradata;
    private Button   fetchbill_btn;
    private EditText   bill_mount;
    private TextView elc_find_bill;
    private LinearLayout fetch_bill_details,extra_layer;
    private TextView displaynm,consumer_ID;
    private EditText extra_number;
    /**
     * The resp* values and billdate are written only by a successful fetchBill, and respAmt and
     * respBillNo are later sent as "amount" and "bill_fetch". con_id holds the consumer number
     * typed at fetch time. bbpsId, mode and the ad*_d_name labels come from the selected operator,
     * and the first non-null label decides which key billRecharge uses for the extra field.
     */
    String amt,respBillNo,respBillDueDate,respCustname,respAmt,con_id,ad1_name,ad2_name,ad3_name,ad1_d_name,ad2_d_name,ad3_d_name,displayname,bbpsId,mode,billdate;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Only
     * equality between the two uses matters.
     */
    int PERMISSION_ID = 44;
    /**
     * Both coordinates start empty and are overwritten as decimal strings by the location
     * callbacks. A fetch or payment sent before any location arrives carries the empty strings.
     */
    String longitude = "";
    String latitude = "";
    /**
     * Created in onCreateView and created again in requestNewLocationData from the same activity.
     */
    FusedLocationProviderClient mFusedLocationClient;
    public LPGGasBook() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =inflater.inflate(R.layout.fragment_l_p_g_gas_book, container, false);
        // This must come before getLastLocation below, which calls getLastLocation on this client.
        mFusedLocationClient =  LocationServices.getFusedLocationProviderClient(getActivity());
        // Credentials come from the "Register Details" preferences. A missing key yields an empty
        // string, which is sent unchanged in every request.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");
        bbpsServiceModels = new ArrayList<>();
        spnoperator = view.findViewById(R.id.spnoperator);
        txtSearch_postpaid_number = view.findViewById(R.id.txtSearch_postpaid_number);
        pay_proceed = view.findViewById(R.id.pay_proceed);
        cus_name= view.findViewById(R.id.cus_name);
        pay_date = view.findViewById(R.id.pay_date);
        till_date= view.findViewById(R.id.till_date);
        amt_bill = view.findViewById(R.id.amt_bill);
        fetchbill_btn  = view.findViewById(R.id.fetchbill_btn);
        fetch_bill_details = view.findViewById(R.id.fetch_bill_details);
        extra_layer = view.findViewById(R.id.extra_layer);
        extra_number = view.findViewById(R.id.extra_number);
        displaynm = view.findViewById(R.id.displaynm);
        // The call is asynchronous. The spinner has no adapter, and the operator fields stay null,
        // until the reply succeeds.
        getOperatorList(u_id,log_code,"LPG"); // Get List Of Operator
        // The call returns at once, and the coordinates are filled in later by the completion
        // listener or the location callback.
        getLastLocation(); //GET Latitude & Longitude
        fetchbill_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both inputs are read at click time. con_id keeps this consumer number for the
                // payment even after the text box is cleared.
                extradata = extra_number.getText().toString();
                con_id = txtSearch_postpaid_number.getText().toString();
                // This passes the spinner's current operator. If the list has not loaded yet, the
                // name and code are null.
                fetchBill(selectedOperatorname,"LPG",selectedOperator,con_id); // Fetch bill details
            }
        });

        pay_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the confirmation dialog so it cannot be tapped again while a
                // payment is being submitted. It is re-enabled only when the response status is
                // "error", "Failed", "success" or "On process", or when the reply cannot be read.
                pay_proceed.setEnabled(false);
                // Confirmation dialog with a single OK button. Because it cannot be cancelled,
                // closing it always goes through the OK handler, which starts the payment.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setMessage("Request Submit Successfully");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The extra field is read again here, so the payment sends its
                                // current text. That text can differ from extradata, which was
                                // sent with the fetch.
                                String extra_data = extra_number.getText().toString();

                                // The amount and bill reference are the values from the last
                                // successful fetch, and con_id is the number entered at fetch
                                // time, not the current box text.
                                billRecharge( u_id,  log_code,  selectedOperatorname,  selectedOperator,  con_id,
                                         respAmt,  respBillNo, extra_data);
                                // The green background marks a payment in progress. Each handled
                                // response status sets it back to button_background.
                                pay_proceed.setBackgroundResource(R.drawable.geen_backround);
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });
        return  view;
    }
    /**
     * Loads the operators for one category code (here "LPG") and binds them to the spinner. The
     * spinner's selection listener then copies the chosen operator's fields into the instance
     * fields that fetchBill and billRecharge send.
     */
    private void getOperatorList(String user_id, String login_code,final String Operator) {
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
                            String masg = response.getString("status");
                            // The match is exact and case-sensitive. Any other status, including a
                            // missing "main_array" case, leads to the toast below.
                            if(masg.equals("success")) {
                                Gson gson = new Gson();
                                // An anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds BBPSELECTRICMODEL objects rather than maps.
                                Type listType = new TypeToken<ArrayList<BBPSELECTRICMODEL>>() {
                                }.getType();
                                // "main_array" is read as a string and parsed by Gson. A JSON
                                // array value is returned in its text form, so both forms parse
                                // the same way.
                                bbpsServiceModels = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerBBPSDerviceAdapter aa = new SpinnerBBPSDerviceAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, bbpsServiceModels);
                                spnoperator.setAdapter(aa);
                                // The listener is set after the adapter. Spinner normally reports
                                // its initial position as a selection once laid out, so the first
                                // operator's fields are usually filled without any user action.
                                spnoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                               long id) {
                                        // getSelectedItem returns the adapter item at the reported
                                        // position, so it is cast to the model type that the
                                        // adapter was built with.
                                        BBPSELECTRICMODEL myModel = (BBPSELECTRICMODEL) parent.getSelectedItem();

                                        selectedOperator = myModel.getOperator_code();
                                        selectedOperatorname = myModel.getName();
                                        bbpsId = myModel.getId();
                                        mode = myModel.getMode();
                                        ad1_d_name = myModel.getAd1_d_name();
                                        ad2_d_name = myModel.getAd2_d_name();
                                        ad3_d_name = myModel.getAd3_d_name();
                                        displayname = myModel.getDisplayname();
                                        displaynm.setText(displayname);
                                        // Only the first non-null label is used. For example, if
                                        // ad1_d_name is null and ad2_d_name is "X", the field
                                        // shows hint "X" and ad2_name is stored. billRecharge
                                        // follows the same order to pick the "ad2_name" key.
                                        if (ad1_d_name != null) {
                                            extra_layer.setVisibility(View.VISIBLE);
                                            ad1_name = myModel.getAd1_name();
                                            extra_number.setHint(ad1_d_name);
                                       } else if (ad2_d_name != null) {
                                            extra_layer.setVisibility(View.VISIBLE);
                                            ad2_name = myModel.getAd2_name();
                                            extra_number.setHint(ad2_d_name);
                                        } else if (ad3_d_name != null) {
                                            extra_layer.setVisibility(View.VISIBLE);
                                            ad3_name = myModel.getAd3_name();
                                            extra_number.setHint(ad3_d_name);
                                        } else {
                                            // Without any label the extra field is hidden. Its
                                            // text is still read at fetch and at payment.
                                            extra_layer.setVisibility(View.GONE);
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                // A non-success status leaves the spinner with its previous
                                // adapter, or with none on first load.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            // If parsing fails, the error is only printed, the spinner stays
                            // unbound and no message is shown.
                            e.printStackTrace();
                        }
                    }
                    // A network failure is ignored, so no operators appear and the operator fields
                    // stay as they were.
                    @Override
                    public void onError(ANError error) {

                    }
                });

    }
    /**
     * Posts the consumer details with the selected operator's id and mode, and shows a blocking
     * progress dialog until the reply arrives. On success it stores the bill reference and amount
     * for billRecharge, shows the bill, and locks the operator spinner.
     */
    private void fetchBill(String name,String catgory,String operatorcd,String consumer_no) {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The progress dialog cannot be cancelled. It is closed only by the success, message,
        // unreadable-reply and onError paths below.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.ELECTRIC_BILL_FATCH)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("bbpsoperator", bbpsId)
                .addBodyParameter("name",name)
                .addBodyParameter("category",catgory)
                .addBodyParameter("operator",operatorcd)
                .addBodyParameter("canumber",consumer_no)
                .addBodyParameter("mode",mode)
                .addBodyParameter("ad1",extradata)
                .addBodyParameter("latitude",latitude)
                .addBodyParameter("longitude",longitude)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String masg = response.getString("status");
                            if(masg.equals("success")) {
                                mDialog.dismiss();
                                // "bill_fetch" is kept as respBillNo and returned unchanged as the
                                // "bill_fetch" parameter of the payment.
                                respBillNo = response.getString("bill_fetch");
                                respCustname = response.getString("name");
                                respBillDueDate = response.getString("duedate");
                                // The amount is kept as the server's string, with no parsing, and
                                // sent back as "amount" on payment.
                                respAmt = response.getString("amount");
                                billdate = response.getString("billdate");
                                cus_name.setText(respCustname);
                                till_date.setText(billdate);
                                pay_date.setText(respBillDueDate);
                                amt_bill.setText(respAmt);
                                // Hiding the fetch button and disabling the spinner keeps bbpsId,
                                // mode and the labels as they were when this bill was fetched, so
                                // the payment uses the same operator.
                                fetchbill_btn.setVisibility(View.GONE);
                                fetch_bill_details.setVisibility(View.VISIBLE);
                                spnoperator.setEnabled(false);

                            } else {

                                // If "message" is missing, getString throws. The catch below then
                                // closes the dialog with no toast.
                                String msg =  response.getString("message");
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
                        mDialog.dismiss();
                    }
                });


    }
    /**
     * Submits the payment with the fetched amount and bill reference. The four branches build the
     * same request and handle responses alike. They differ only in the key for the extra field:
     * "ad1" when ad1_d_name is set, else "ad2_name", else "ad3_name", else no extra field. For
     * example, an operator with only ad3_d_name sends extra_data as "ad3_name".
     */
    private void billRecharge(String user_id, String login_code, String op_name, String opCode, String conum_id,
                              String amt, String fetchencycode, String extra_data) {


        // Each call creates its own non-cancellable dialog, which only that call's callbacks
        // dismiss.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // The branch order matches the order of the label checks in the spinner listener, so the
        // key follows the label shown as the hint.
        if(ad1_d_name != null) {
            ANRequest request= AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "LPG")
                    .addBodyParameter("operator", opCode)
                    .addBodyParameter("canumber", conum_id)
                    .addBodyParameter("amount", amt)
                    .addBodyParameter("bill_fetch", fetchencycode)
                    .addBodyParameter("mode", mode)
                    .addBodyParameter("ad1", extra_data)
                    .addBodyParameter("latitude", latitude)
                    .addBodyParameter("longitude", longitude)
                    .setPriority(Priority.HIGH)
                    .build();
            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // Once the fragment's view is gone, the reply is dropped before any view or
                    // dialog is touched, because the text box and the result dialogs need a live
                    // view.
                    if (getView() == null) return;
                    try {
                        // Both keys are read before any branch. A reply missing either one goes to
                        // the catch block, which re-enables the button without showing a dialog.
                        String statusAlart = response.getString("status");
                        String masg = response.getString("message");
                        // The consumer number box is cleared for any readable reply, but con_id
                        // keeps the old value.
                        txtSearch_postpaid_number.getText().clear();
                        // Each status check is a separate, case-sensitive if. "error" and "Failed"
                        // both show the failure dialog with the server message.
                        if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                            mDialog.dismiss();
                            ShowErrorDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            // This local broadcast reaches only receivers registered in this app
                            // process for the "message_subject_intent" action.
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                        }
                        // A success shows the success dialog. Its OK button leaves for DashBoard
                        // and sends the broadcast a second time.
                        if(statusAlart.equals("success")) {
                            mDialog.dismiss();
                            ShowSuccessDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        // "On process" closes the progress dialog and re-enables the button, but
                        // shows no result dialog.
                        if(statusAlart.equals("On process")) {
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

                // A network failure only closes the dialog, and the button state is not touched
                // here.
                @Override
                public void onError(ANError error) {
                    mDialog.dismiss();
                }
            });
        }
        else if(ad2_d_name != null) {
            ANRequest request= AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "LPG")
                    .addBodyParameter("operator", opCode)
                    .addBodyParameter("canumber", conum_id)
                    .addBodyParameter("amount", amt)
                    .addBodyParameter("bill_fetch", fetchencycode)
                    .addBodyParameter("mode", mode)
                    .addBodyParameter("ad2_name", extra_data)
                    .addBodyParameter("latitude", latitude)
                    .addBodyParameter("longitude", longitude)
                    .setPriority(Priority.HIGH)
                    .build();
            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // The same guard against a destroyed view as in the first branch.
                    if (getView() == null) return;
                    try {
                        String statusAlart = response.getString("status");
                        String masg = response.getString("message");
                        txtSearch_postpaid_number.getText().clear();
                        // The status handling is the same as in the "ad1" branch.
                        if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                            mDialog.dismiss();
                            ShowErrorDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        if(statusAlart.equals("success")) {
                            mDialog.dismiss();
                            ShowSuccessDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        if(statusAlart.equals("On process")) {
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
                    // Only the dialog is closed on a network failure.
                    mDialog.dismiss();
                }
            });
        }
        else if(ad3_d_name != null) {
            ANRequest request= AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                    .addBodyParameter("UserId", user_id)
                    .addBodyParameter("LoginCode", login_code)
                    .addBodyParameter("bbpsoperator", bbpsId)
                    .addBodyParameter("name", op_name)
                    .addBodyParameter("category", "LPG")
                    .addBodyParameter("operator", opCode)
                    .addBodyParameter("canumber", conum_id)
                    .addBodyParameter("amount", amt)
                    .addBodyParameter("bill_fetch", fetchencycode)
                    .addBodyParameter("mode", mode)
                    .addBodyParameter("ad3_name", extra_data)
                    .addBodyParameter("latitude", latitude)
                    .addBodyParameter("longitude", longitude)
                    .setPriority(Priority.HIGH)
                    .build();
            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // The same guard against a destroyed view as in the first branch.
                    if (getView() == null) return;
                    try {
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
                        if(statusAlart.equals("success")) {
                            mDialog.dismiss();
                            ShowSuccessDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        if(statusAlart.equals("On process")) {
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
                    // Only the dialog is closed on a network failure.
                    mDialog.dismiss();
                }
            });
        }
        else{
                // When the operator has no extra-field labels, the request carries no extra key at
                // all, even if the hidden field has text.
                ANRequest request= AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                        .addBodyParameter("UserId", user_id)
                        .addBodyParameter("LoginCode", login_code)
                        .addBodyParameter("bbpsoperator", bbpsId)
                        .addBodyParameter("name", op_name)
                        .addBodyParameter("category", "LPG")
                        .addBodyParameter("operator", opCode)
                        .addBodyParameter("canumber", conum_id)
                        .addBodyParameter("amount", amt)
                        .addBodyParameter("bill_fetch", fetchencycode)
                        .addBodyParameter("mode", mode)
                        .addBodyParameter("latitude", latitude)
                        .addBodyParameter("longitude", longitude)
                        .setPriority(Priority.HIGH)
                        .build();
            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // The same guard against a destroyed view as in the first branch.
                    if (getView() == null) return;
                    try {
                        String statusAlart = response.getString("status");
                        String masg = response.getString("message");
                        txtSearch_postpaid_number.getText().clear();
                        // The status handling is the same as in the other three branches.
                        if (statusAlart.equals("error") || statusAlart.equals("Failed")) {
                            mDialog.dismiss();
                            ShowErrorDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        if(statusAlart.equals("success")) {
                            mDialog.dismiss();
                            ShowSuccessDialog(masg);
                            pay_proceed.setEnabled(true);
                            pay_proceed.setBackgroundResource(R.drawable.button_background);
                            Intent intent = new Intent("message_subject_intent");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        if(statusAlart.equals("On process")) {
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
                    // Only the dialog is closed on a network failure.
                    mDialog.dismiss();
                }
            });
        }



    }
    /**
     * Fills latitude and longitude in three steps. It uses the cached fused location when
     * permission is granted and a provider is on. If that cache is empty, it asks for one fresh
     * update. Otherwise it sends the user to location settings or requests permission. The callers
     * check permission first, which the lint suppression relies on.
     */
    @SuppressLint("MissingPermission")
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
                                // The task can complete with a null location when the device has
                                // no cached fix, and that case falls through to a one-off live
                                // request.
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Coordinates are stored as strings because they are sent as
                                    // form body parameters.
                                    latitude = String.valueOf(location.getLatitude());
                                    longitude = String.valueOf(location.getLongitude());

                                }
                            }
                        });
            } else {
                // The settings screen is opened without a result callback. When the user returns,
                // onResume calls getLastLocation again if a provider is now on.
                Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // if permissions aren't available,
            // request for permissions
            requestPermissions();
        }
    }

    // method to request for new location if
    // getLastLocation() is null
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        // High accuracy with a single update: after one fix the request ends by itself, so there
        // is no removeLocationUpdates call.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Looper.myLooper() is the main looper here, because this runs from a Task completion
        // listener, which runs on the main thread by default. The callback therefore writes the
        // fields on the UI thread.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());
    }

    /**
     * Receives the single update from requestNewLocationData and overwrites both coordinate
     * strings with that fix.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // With one update requested, the last location in the result is the only fix
            // delivered.
            Location mLastLocation = locationResult.getLastLocation();
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude = String.valueOf(mLastLocation.getLongitude());

        }
    };

    // method to check for permissions
    private boolean checkPermissions() {
        // Both coarse and fine permission must be granted. Having only one makes this false, and
        // getLastLocation then asks for both.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // method to request permissions
    private void requestPermissions() {
        // Both permissions are requested together under PERMISSION_ID.
        ActivityCompat.requestPermissions(
                getActivity(), new String[]
                        {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},

                PERMISSION_ID);


    }

    // method to check
    // if location is enabled
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled is enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // Once location permission is granted, read the location
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Only the first result, coarse location, is checked. getLastLocation then runs its
            // own check, which needs both permissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, but only when permission is granted and location is on. It
        // picks up a location after returning from settings or from the permission prompt, without
        // prompting again.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }
    /**
     * Shows the success message in a custom dialog. Its OK button replaces this fragment with
     * DashBoard in contentPanel, hides the keyboard, and sends the local broadcast.
     */
    private void ShowSuccessDialog(final String msg){
        // The parent only supplies layout parameters for inflation, because attachToRoot is false,
        // so the dialog view is not added to it.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView retun_msg=(TextView)dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The tag "Home_fragment" lets other code find DashBoard through the fragment
                // manager. The transaction replaces whatever fragment is in contentPanel.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Home_fragment").setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN ).commit();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The OK button's window token is used to hide any keyboard still open from the
                // consumer or extra field.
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
     * The same flow as ShowSuccessDialog, but with the failure layout and message view. OK also
     * returns to DashBoard and sends the broadcast.
     */
    private void ShowErrorDialog(final String msg_error){
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        TextView retun_msg_error=(TextView)dialogView.findViewById(R.id.retun_msg_error);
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
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Home_fragment").setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN ).commit();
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
     * Pending variant of the result dialog, using the pending layout. The same DashBoard
     * navigation and broadcast happen on OK.
     */
    private void ShowPendingDialog(final String pen_msg) {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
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
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the dialog view's token instead of the clicked
                // button's. Both belong to the dialog window.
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
