/*
 * Shows a landline recharge form: it fetches the operator list for the signed-in user, fills the
 * spinner with it, and posts the typed number, amount and chosen operator as a payment request.
 * The user id and login code are read from shared preferences in onCreateView and passed to both
 * network calls. The selection listener fills selectedOperatorName only after the operator request
 * succeeds, and the recharge click reads that field. Results arrive on asynchronous callbacks,
 * which dismiss the progress dialog and show a SweetAlert titled with the server's status text.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.SpinnerFasTagRecharge;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.FastTagrechargeModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LandLineRecharge extends Fragment {
    /**
     * u_id and log_code are filled once in onCreateView from the "Register Details" preferences,
     * with empty strings when missing, and are reused unchanged for every request from this
     * fragment.
     */
    String u_id, getaddress, amt, user_type, log_code, tpin;
    SharedPreferences prefs_register;
    private Spinner spnOperator;
    /**
     * Holds getValue() of the spinner's current item and stays null until the spinner reports a
     * selection, so a recharge started before the operator list loads sends a null operator.
     */
    private String selectedOperatorName;
    private EditText landline_number,amount_landline;
    private Button recharge_btn;
    /**
     * Starts as an empty list and is replaced whole by the Gson-parsed list when the operator
     * request succeeds.
     */
    ArrayList<FastTagrechargeModel> landlineOperatorModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_land_line_recharge, container, false);

        // Gives the list a non-null value before the operator request returns.
        landlineOperatorModels=new ArrayList<>();
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        spnOperator= (Spinner) view.findViewById(R.id.spnOperator);
        landline_number=view.findViewById(R.id.landline_number);
        amount_landline= view.findViewById(R.id.amount_landline);
        recharge_btn= view.findViewById(R.id.recharge_btn);

       // Starts the operator request as soon as the views are bound, so the spinner fills in
       // asynchronously after the view is returned.
       getLandlineOperator(u_id, log_code);
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String land_number= landline_number.getText().toString();
                String amount_land= amount_landline.getText().toString();

                // The number and amount are sent exactly as typed, including empty strings,
                // together with whatever operator the spinner last reported.
                getRecharge(u_id,log_code,amount_land,land_number,selectedOperatorName);
                // Sets the button background on each click, before any response has arrived.
                recharge_btn.setBackgroundResource(R.drawable.geen_backround);
            }
        });

        return view;
    }

    private void getLandlineOperator(String user_id, String login_code) {

        AndroidNetworking.post(Config.LAND_LINE_OPERATOR)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The callback can run after the fragment has been detached; getActivity()
                        // is then null, so it returns before building an adapter or a toast.
                        if (getActivity() == null) {
                            return;
                        }

                        try {
                            // getString throws JSONException when "status" is absent; the catch
                            // below only logs it, so the spinner stays empty and no message is
                            // shown. The comparison is case-sensitive, so only the exact text
                            // "success" counts.
                            String status_alart = response.getString("status");
                            if (status_alart.equals("success")) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds FastTagrechargeModel objects instead of untyped
                                // maps.
                                Type listType = new TypeToken<ArrayList<FastTagrechargeModel>>() {
                                }.getType();
                                // getString returns the "main_array" value as JSON text, which
                                // Gson then parses into the typed list.
                                landlineOperatorModels = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerFasTagRecharge adapter = new SpinnerFasTagRecharge(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                                        landlineOperatorModels);
                                //attach adapter to your spinner
                                spnOperator.setAdapter(adapter);
                                // The listener is attached only after a successful load, so
                                // selections can only refer to items of the parsed list.
                                spnOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        //get the selected operator
                                        FastTagrechargeModel myModel = (FastTagrechargeModel) parent.getSelectedItem();
                                        // The cast holds because the adapter was built from
                                        // FastTagrechargeModel items.
                                        selectedOperatorName =myModel.getValue();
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

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
    private void getRecharge(String usr_id, String logCode, String amount, String landlineNumber, String operator) {
        // Declared final because the anonymous response listener dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The dialog cannot be cancelled, so it blocks the form until one of the callbacks
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.LAND_LINE_PAYMENT)
                .addBodyParameter("UserId", usr_id)
                .addBodyParameter("LoginCode", logCode)
                .addBodyParameter("landAmount", amount)
                .addBodyParameter("landno", landlineNumber)
                .addBodyParameter("operator3", operator)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String statusAlart = response.getString("status");
                            if (statusAlart.equals("success")) {
                                // Both branches re-enable the button and dismiss the progress
                                // dialog before the getActivity() check, so the dialog closes even
                                // when the fragment is already detached.
                                recharge_btn.setEnabled(true);
                                mDialog.dismiss();
                                if (getActivity() == null) return;
                                // The alert title is the raw status string, for example "success"
                                // here.
                                new cn.pedant.SweetAlert.SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(statusAlart)
                                        .setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                                landline_number.getText().clear();
                                                amount_landline.getText().clear();
                                                // Sent through LocalBroadcastManager, so it reaches
                                                // only receivers in this app registered for the
                                                // action "message_subject_intent".
                                                Intent intent = new Intent("message_subject_intent");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                // Any status other than "success" ends here and shows the status
                                // text in a warning alert.
                                recharge_btn.setEnabled(true);
                                mDialog.dismiss();
                                if (getActivity() == null) return;
                                new cn.pedant.SweetAlert.SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(statusAlart).setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                        // Confirming the warning clears the form and sends the
                                        // same broadcast as the success branch.
                                        landline_number.getText().clear();
                                        amount_landline.getText().clear();
                                        Intent intent = new Intent("message_subject_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                        // Each branch dismisses its own dialog here, because
                                        // SweetAlert does not dismiss it once a confirm listener
                                        // is set.
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                        .show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response without "status" only closes the progress dialog; the
                            // user sees no alert.
                            mDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP failure likewise only closes the dialog, with no
                        // message and the form left unchanged.
                        mDialog.dismiss();
                    }
                });
    }
}
