/*
 * Shows a user's balance in each service wallet and lets the user move each of those balances into
 * the settlement wallet. All balances come from one POST to Config.WALLET_AMOUNT. That request
 * runs when the view is built and again whenever a local broadcast with the action
 * "message_subject_intent" arrives. Each of the three transfer buttons posts the same endpoint
 * with a different "val" and shows a spinner until the reply comes. It then shows a result alert
 * whose confirm button sends that broadcast, so the balances are re-read after every transfer
 * attempt. The submit button swaps this fragment for AepsSettelmentRequest in the host's
 * contentPanel container.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementWallet extends Fragment {

    /**
     * Opened in onCreateView; it supplies the credentials that every request in this fragment
     * sends.
     */
    SharedPreferences prefs_register;

    /**
     * Read from the "Register Details" preferences each time the view is built. A missing key
     * gives an empty string, which is then sent to the server unchanged.
     */
    String u_id, log_code, user_type;


    /**
     * retun_msg is not bound in onCreateView; only the two dialog builders at the bottom of the
     * class assign it.
     */
    private TextView aadharpay_wall_amt, mpos_wall_amt, aeps_wall_amt, settle_wall_amt, retun_msg, holding_aadharamount;
    private Button submit_btn, aaddhar_pay_btn, aeps_pay, mpos_pay;

    /**
     * Filled only by a successful wallet reply, and overwritten by each later one; until the first
     * success they stay null.
     */
    String mainwallet, settleWallet, aepsWall, microatmwallet, aadharpaywallet,aadharpayholding;

    String Login_name, device_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so one registration spans the
        // fragment's whole life, not each view. The action string must match the one the transfer
        // alerts broadcast, or balances stop refreshing after a transfer.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy(), pairing with the registration in onCreate. If it
        // stayed registered, later broadcasts would keep calling getWalletValue on a destroyed
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settlement_wallet, container, false);
        // The same preference file and keys are read in TDSReport, so both screens send the same
        // user id and login code.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        user_type = prefs_register.getString("USER_TYPE", "");

        submit_btn = view.findViewById(R.id.submit_btn);

        aadharpay_wall_amt = view.findViewById(R.id.aadharpay_wall_amt);
        mpos_wall_amt = view.findViewById(R.id.mpos_wall_amt);
        aeps_wall_amt = view.findViewById(R.id.aeps_wall_amt);
        settle_wall_amt = view.findViewById(R.id.settle_wall_amt);
        holding_aadharamount = view.findViewById(R.id.holding_aadharamount);
        aaddhar_pay_btn = view.findViewById(R.id.aaddhar_pay_btn);
        mpos_pay = view.findViewById(R.id.mpos_pay);
        aeps_pay = view.findViewById(R.id.aeps_pay);



        // The three transfer buttons differ only in the "val" body value: "aeps" here, "microatm"
        // and "aadharpay" below. Any change to the request or to the reply handling has to be made
        // in all three copies.
        aeps_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is not cancelable, so the user cannot tap another transfer while this
                // one runs. Every outcome (success, other status, bad JSON, network error)
                // dismisses it.
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

                AndroidNetworking.post(Config.ADD_TRANSFER_BALANCE_SETTLEMENT_WALLET)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("val", "aeps")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    // Any status other than exactly "success", including a
                                    // different letter case, takes the error branch. A missing
                                    // "status" key throws JSONException, which closes the spinner
                                    // and shows no alert.
                                    if (response.getString("status").equals("success")) {

                                        // No title or text is set on this alert. Its confirm
                                        // button triggers the balance refresh, not the reply
                                        // itself, so the labels stay stale until the user taps it.
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        // Sent through LocalBroadcastManager, so it reaches
                                                        // only receivers inside this app; mMessageReceiver
                                                        // answers by calling getWalletValue.
                                                        Intent intent = new Intent("message_subject_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

                                        // The spinner is dismissed after the alert is shown, so
                                        // the alert appears while the spinner is still on screen
                                        // and stays once the spinner is closed.
                                        mDialog.dismiss();
                                    } else {

                                        // The error alert also broadcasts on confirm, so balances
                                        // are re-read even after a failed transfer, in case the
                                        // server changed some of them.
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_subject_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

                                        mDialog.dismiss();
                                    }

                                } catch (JSONException e) {
                                    // A reply without a readable "status" is logged only; the user
                                    // sees the spinner close and nothing else.
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // A network failure only closes the spinner. No message is shown
                                // and the balances are not refreshed.
                                mDialog.dismiss();
                            }
                        });
            }
        });


        // Same flow as the aeps button, with "val" set to "microatm"; success, error and failure
        // cases are handled the same way.
        mpos_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

                AndroidNetworking.post(Config.ADD_TRANSFER_BALANCE_SETTLEMENT_WALLET)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("val", "microatm")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    if (response.getString("status").equals("success")) {

                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_subject_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

                                        mDialog.dismiss();
                                    } else {

                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_subject_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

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
        });

        // Same flow again with "val" set to "aadharpay".
        aaddhar_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

                AndroidNetworking.post(Config.ADD_TRANSFER_BALANCE_SETTLEMENT_WALLET)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("val", "aadharpay")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    if (response.getString("status").equals("success")) {

                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_subject_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

                                        mDialog.dismiss();
                                    } else {

                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_subject_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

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
        });


        // The fragment in R.id.contentPanel is replaced rather than added to, and no back-stack
        // entry is recorded, so Back does not return to this screen.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fm = new AepsSettelmentRequest();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();

            }
        });


        // Runs on every onCreateView, so coming back to this view re-reads the balances. The
        // request is asynchronous and fills the labels later; until then they show the layout's
        // own text.
        getWalletValue();

        return view;
    }

    /**
     * Fetches every wallet balance in one request and writes the results into the labels. It
     * relies on u_id and log_code having been set in onCreateView, and on the label fields being
     * bound there.
     */
    private void getWalletValue() {

        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // On any status other than "success" the labels keep their previous
                            // text, with no message to the user.
                            if (response.getString("status").equals("success")) {

                                // getString throws if any key is missing. Because setText runs
                                // only after all six reads, one missing key means the catch skips
                                // every label update, even for keys that were read before it.
                                mainwallet = response.getString("MainWallet");

                                settleWallet = response.getString("SettlementWallet");

                                aepsWall = response.getString("AepsWallet");

                                microatmwallet = response.getString("MicroatmWallet");

                                aadharpaywallet = response.getString("AadharpayWallet");
                                aadharpayholding = response.getString("AadharpayLockAmount");


                                // Values are shown exactly as the server sent them, with only the
                                // rupee sign prepended. Nothing is parsed or rounded, so a reply
                                // value of "1250.5" displays as ₹1250.5.
                                aeps_wall_amt.setText("₹" + aepsWall);
                                mpos_wall_amt.setText("₹" + microatmwallet);
                                aadharpay_wall_amt.setText("₹" + aadharpaywallet);
                                settle_wall_amt.setText("₹" + settleWallet);
                                // The holding amount is the only value shown with a text label in
                                // front of it; the other labels hold just the amount.
                                holding_aadharamount.setText("AadharPay Holding Amount ₹" + aadharpayholding);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored; the labels keep whatever they showed before.
                    @Override
                    public void onError(ANError error) {

                    }
                });


    }


    /**
     * Created when the fragment object is constructed, so it already exists when onCreate
     * registers it. Any broadcast with the matching action re-reads all balances.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();
        }
    };


    /**
     * Builds a custom AlertDialog from R.layout.sucess_dialog with a fixed message and closes it
     * from its own OK button. getView() must be non-null, so this works only while the fragment's
     * view exists.
     */
    private void ShowSuccessDialog() {

        // Looks up android.R.id.content inside this fragment's view. The result is only the parent
        // used for layout parameters; the view is not attached to it.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);

        // retun_msg is a field shared with ShowErrorDialog, so it always points at the text view
        // of whichever dialog was built last.
        retun_msg = (TextView) dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText("Successfully Transfer!");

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


    /**
     * Follows the same pattern as ShowSuccessDialog, but inflates R.layout.fail_dialog and finds
     * its text view by the id retun_msg_error.
     */
    private void ShowErrorDialog() {

        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        retun_msg = (TextView) dialogView.findViewById(R.id.retun_msg_error);
        retun_msg.setText("Please, Add More Wallet Balance..");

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
