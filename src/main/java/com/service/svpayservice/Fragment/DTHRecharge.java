/*
 * Drives a DTH recharge screen: onCreateView reads the stored user id and login code and the
 * operator values from the fragment arguments, then wires two buttons. The customer details button
 * posts the typed number and operator id through Volley and, on a success status, fills a dialog
 * from the returned array. The recharge button calls getRecharge, which posts the user, login
 * code, amount, number and operator recharge value through AndroidNetworking. Based on the reply
 * status, it then shows a success, failure or pending dialog. The success and failure dialogs move
 * the user to the dashboard, while the pending one only closes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.service.svpayservice.Config;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks reach recharge_btn, txtSearch and amt_text through these fields, so they
 * are all bound in onCreateView before either click listener can start a request.
 */
public class DTHRecharge extends Fragment {

    SharedPreferences prefs_register;
    /**
     * Read once in onCreateView; a missing key leaves an empty string, which is sent unchanged as
     * UserId and LoginCode with the recharge.
     */
    String u_id,log_code;
    /**
     * Operator id from the arguments; it is sent as operator to the customer lookup, shown as that
     * dialog's title, and hides the customer details button when empty.
     */
    String optID;
    /**
     * Image path appended to Config.BASE_URL_IMAGE to load the operator logo.
     */
    String opt_Img;
    private ImageButton back_fragment;
    private Button customer_details,offer;
    private EditText spnSate;
    /**
     * Recreated on every successful lookup; the back image dismisses whichever instance this field
     * holds.
     */
    Dialog customer_dth_dialog;
    private Button cancel_btn;
    private ImageView like;
    /**
     * Bound from the customer details dialog layout, not the fragment layout, each time that
     * dialog is built.
     */
    TextView operator_number,now_balancer,customer_name,nextrecharge_date
            ,status_dth,plan_name,monthly_redhg,opTitle2;

    private EditText txtSearch,coupon_txt,amt_text;
    private Button apply_btn,recharge_btn;
    private Spinner spnOperatorDth;
    private String[] optCodes;
    /**
     * Operator value from the optRech argument; this one, not optID, is sent as operator4 with the
     * recharge.
     */
    String optRech;
    /**
     * selectedOperatorName is a copy of optID, used for the button visibility check and the dialog
     * title.
     */
    String amt,selectedOperator = "",selectedOperatorName;
    TextView retun_msg,hard_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dth_recharge, container,
                false);

        // The file and key names must match those under which the login values are stored; if they
        // differ, both values come back empty.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // All three operator values come from the arguments bundle, so the fragment has to be
        // created with a bundle holding optID, optImg and optRech.
        optID = getArguments().getString("optID");
        opt_Img = getArguments().getString("optImg");
        optRech = getArguments().getString("optRech");

        txtSearch = (EditText) view.findViewById(R.id.txtSearch);
        amt_text = (EditText) view.findViewById(R.id.amt_text);
        customer_details = (Button) view.findViewById(R.id.customer_details_2);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);
        like = (ImageView) view.findViewById(R.id.like);

        Picasso.with(getActivity()).load(Config.BASE_URL_IMAGE+opt_Img).into(like);

         // equals is called on this value, so optID must be present in the arguments rather than
         // null.
         selectedOperatorName = optID;

        // The customer lookup needs an operator id, so its button is shown only when optID is
        // non-empty.
        if (selectedOperatorName.equals("")) {
            customer_details.setVisibility(View.GONE);
        } else {
            customer_details.setVisibility(View.VISIBLE);
        }

        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are taken exactly as typed and passed to getRecharge with no local
                // check, so empty text is posted as an empty parameter.
                String dth_number = txtSearch.getText().toString();
                String rech_amt = amt_text.getText().toString();

                // The button is disabled as soon as the request is sent, which blocks repeat
                // submissions while one is in flight. Any server response or a network error
                // enables it again.
                getRecharge(u_id, log_code, dth_number, rech_amt, optRech);
                recharge_btn.setEnabled(false);
                recharge_btn.setBackgroundResource(R.drawable.geen_backround);
            }
        });

        customer_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-cancelable spinner; both the response and the error listener dismiss it, so
                // it cannot stay open after the request ends.
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

                // A new request queue is created on each click.
                RequestQueue queue = Volley.newRequestQueue(getActivity());

                // The body comes from getParams below, so the number is read from txtSearch when
                // Volley builds the request, not when the button was pressed.
                StringRequest postRequest = new StringRequest(Request.Method.POST,
                        Config.DTH_MPLAN_CUSTOMER_DETAILS, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        mDialog.dismiss();

                        try {

                            String nBalance, cust_nmae, nxt_rech, sts, Plan, mRecg;

                            // A reply that is not JSON, or lacks status or main_array, throws
                            // JSONException, which is only logged; the spinner is already closed
                            // and no dialog appears.
                            JSONObject jsonObject = new JSONObject(response);

                            // The check is exact and lower-case; any other status leaves the
                            // screen as it is with no message to the user.
                            if (jsonObject.getString("status").equals("success")) {

                                mDialog.dismiss();

                                customer_dth_dialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                customer_dth_dialog.setContentView(R.layout.dth_customer_details_dialog);

                                operator_number = customer_dth_dialog.findViewById(R.id.operator_number);
                                now_balancer = customer_dth_dialog.findViewById(R.id.now_balancer);
                                customer_name = customer_dth_dialog.findViewById(R.id.customer_name);
                                nextrecharge_date = customer_dth_dialog.findViewById(R.id.nextrecharge_date);
                                status_dth = customer_dth_dialog.findViewById(R.id.status_dth);
                                plan_name = customer_dth_dialog.findViewById(R.id.plan_name);
                                monthly_redhg = customer_dth_dialog.findViewById(R.id.monthly_redhg);
                                opTitle2 = customer_dth_dialog.findViewById(R.id.opTitle2);
                                ImageView back2 = customer_dth_dialog.findViewById(R.id.back2);

                                // The title and number shown come from the fragment's own values,
                                // not from the reply.
                                opTitle2.setText(selectedOperatorName);
                                operator_number.setText(txtSearch.getText().toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("main_array");

                                // Every element writes to the same views, so only the last entry
                                // stays visible, and an empty array leaves the layout defaults.
                                // Example: entries with Balance 100 and then 250 leave the balance
                                // field showing the currency string, a space and 250.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    nBalance = jsonObject1.getString("Balance");
                                    cust_nmae = jsonObject1.getString("customerName");
                                    nxt_rech = jsonObject1.getString("NextRechargeDate");
                                    sts = jsonObject1.getString("status");
                                    Plan = jsonObject1.getString("planname");
                                    mRecg = jsonObject1.getString("MonthlyRecharge");

                                    // The currency symbol comes from a string resource and is
                                    // joined to the balance with a single space.
                                    now_balancer.setText(getActivity().getResources().getString(R.string.currency)+" "+nBalance);
                                    customer_name.setText(cust_nmae);
                                    nextrecharge_date.setText(nxt_rech);
                                    status_dth.setText(sts);
                                    plan_name.setText(Plan);
                                    monthly_redhg.setText(mRecg);
                                }

                                // The back image is the only handler set here for closing the
                                // details dialog.
                                back2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customer_dth_dialog.dismiss();
                                    }
                                });

                                customer_dth_dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures only close the spinner; the user sees no
                        // message and can press the button again.
                        mDialog.dismiss();
                    }
                }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Sent as form fields Mobile and operator, with the number taken from
                        // txtSearch and the operator from optID.
                        Map<String, String> params = new HashMap<>();
                        params.put("Mobile", txtSearch.getText().toString());
                        params.put("operator", optID);
                        return params;
                    }
                };
                queue.add(postRequest);
            }
        });
        return view;
    }

    /**
     * Posts the recharge and shows the outcome dialog that matches the status the server returns.
     * The progress dialog is non-cancelable and is closed on any server response and on a network
     * error.
     */
    private void getRecharge(String usr_id, String logCode, String mob_num, String rchg_amt,String optValue) {

        // Non-cancelable, so the user cannot dismiss it while the recharge request is pending.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // Do recharge

        AndroidNetworking.post(Config.DTH_RECHARGE_SUBMIT)
                .addBodyParameter("UserId", usr_id)
                .addBodyParameter("LoginCode", logCode)
                .addBodyParameter("dthAmount", rchg_amt)
                .addBodyParameter("dthno", mob_num)
                .addBodyParameter("operator4",optValue)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner and button are reset before parsing, so they recover even
                        // when the status key is missing and the code below throws.
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                        try {
                            // Read before the inputs are cleared: a reply without status throws
                            // here and keeps the typed number and amount in place.
                            String statusAlart = response.getString("status");

                            // Both inputs are cleared for any reply that has a status, including a
                            // status that matches none of the checks below.
                            txtSearch.getText().clear();
                            amt_text.getText().clear();

                            // Statuses are compared exactly and case-sensitively, and Error and
                            // Failed share the failure dialog. A status matching none of the three
                            // branches clears the form but shows no dialog and sends no broadcast.
                            if (statusAlart.equals("Error") || statusAlart.equals("Failed")) {
                                ShowErrorDialog();
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                                // Each recognised outcome also sends message_subject_intent
                                // through LocalBroadcastManager, so any receiver registered for
                                // that action in this app process is notified.
                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                mDialog.dismiss();
                            }
                            // Exact match on Success with a capital S, unlike the lower-case
                            // success checked by the customer lookup.
                            if (statusAlart.equals("Success")) {
                                ShowSuccessDialog();
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                mDialog.dismiss();
                            }
                            // Exact match on On process, with that spacing and case.
                            if (statusAlart.equals("On process")) {
                                ShowPendingDialog();
                                recharge_btn.setEnabled(true);
                                recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                mDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network or parse failures reset the spinner and button but show no
                        // message and leave the typed values in place.
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        recharge_btn.setBackgroundResource(R.drawable.submit_button_background);
                    }
                });
    }

    /**
     * Shown for a Success status; pressing OK leaves the recharge screen for the dashboard.
     */
    private void ShowSuccessDialog() {
        // The content view is looked up only to supply layout parameters for the inflated view;
        // attachToRoot is false, so the dialog view is not added to it.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The new DashBoard replaces whatever is in contentPanel under the tag
                // Home_fragment, and the transaction is not added to the back stack.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                // The keyboard is hidden using the OK button's window token before the dialog
                // closes.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shown for an Error or Failed status; its OK button navigates to the dashboard the same way
     * as the success dialog.
     */
    private void ShowErrorDialog() {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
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
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shown for an On process status; OK only closes the dialog, so the user stays on the recharge
     * form, which has already been cleared.
     */
    private void ShowPendingDialog() {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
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
