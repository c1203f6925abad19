package com.service.svpayservice.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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

public class UpiPaymentHistory extends Fragment {

    /**
     * Request codes 1, 2 and 3 and GOOGLE_PAY_REQUEST_CODE (123) are all distinct, so
     * onActivityResult can tell which card's launch a result belongs to. Any new card needs a code
     * not already among these four.
     */
    private static final int REQ_UPIPAYMENT = 1;  private static final int REQ_UPIPAYMENT_PHONEPE = 2; private static  final  int  REQ_UPIPAYMENT_PAYTM = 3;
    ImageView back2;
    SharedPreferences prefs_register;
    /**
     * Filled once in onCreateView from the "Register Details" preferences and sent as UserId and
     * LoginCode with every request in this fragment. Both default to "" when the keys are absent,
     * and they are used as they are.
     */
    String u_id,log_code;
    Button btn_submit,btn_refresh;
    TextView wallet_balance,level_txt,responce_;
    String mainwallet,ecomwallet;
    final int UPI_PAYMENT = 0;
    EditText amount;
    CardView bhim,gpay,phonepe,paytm;
    RelativeLayout amount_field;
    String amt,getaddress,txnAmt,user_type;

    /**
     * payeeName and payeeMCC are set only by the card that builds its URI by concatenation.
     * transactionId is set to the current time in milliseconds on view creation and again on each
     * valid submit, so every card opened from one dialog sends the same tr value.
     */
    private String payeeName;    String payeeMCC;    String transactionId;
    private String payeeAddress; private String transactionNote; private String currencyUnit;
    /**
     * amount_of holds the amount text taken when a card is clicked, and onActivityResult posts it
     * as AddBalance. It must therefore be set before a result arrives, which the card click
     * ensures because it is set just before the launch.
     */
    private String amount_of;    private TextView responce;

    /**
     * These package names are passed to setPackage so each intent resolves only to that one app.
     * If that app is absent, the launch throws ActivityNotFoundException, which the card handlers
     * turn into a toast.
     */
    String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    String PHONEPE_PACKAGE_NAME ="com.phonepe.app";
    String PAYTM_PACKAGE_NAME ="net.one97.paytm";
    /**
     * Request code for the card that targets GOOGLE_PAY_PACKAGE_NAME; its value must stay apart
     * from the 1 to 3 constants above.
     */
    int GOOGLE_PAY_REQUEST_CODE = 123;
    /**
     * Last "response" extra returned by a payment app; it is posted as Remarks, and one result
     * block also shows it on screen.
     */
    String trxt;
    /**
     * Payee addresses for the four cards, filled by getVPA. Until that request succeeds they keep
     * these initial values, and that is what a card then sends as pa.
     */
    String googleVPA ="",PaytmVPA ="",PhonePeVPA ="",BhimVPA ="";
    /**
     * Parsed from the amount text on submit and used only for the sign check. The value actually
     * posted is the raw text in amount_of, so "0250" parses to 250 but is sent as "0250".
     */
    int IntrgerAmount;
    /**
     * The card dialog from the most recent submit. The failure branches of onActivityResult check
     * it for null before dismissing, while the response handlers call dismiss on it directly.
     */
    Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate, not onCreateView, so it covers the whole
        // fragment lifetime until onDestroy. It listens for the same action string that the
        // success dialogs broadcast, so a confirmed top-up triggers a balance reload here.
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so each fragment instance holds at most one
        // registration of mMessageReceiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upi_payment_history, container, false);

        // Private preferences file shared with the rest of the app by name; a wrong file or key
        // name silently yields the "" defaults below.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);


        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");

        amount = view.findViewById(R.id.amount);
        btn_submit = view.findViewById(R.id.btn_submit);
        wallet_balance = (TextView)view.findViewById(R.id.wallet_balance);
        responce_ = view.findViewById(R.id.responce_);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        amount_field = view.findViewById(R.id.amount_field);
        level_txt = view.findViewById(R.id.level_txt);

     // Gives transactionId a value before any submit; each valid submit replaces it.
     transactionId = String.valueOf(System.currentTimeMillis());

        // Both requests run asynchronously, and their callbacks fill the balance label and the
        // payee addresses later. A card clicked before getVPA answers therefore uses the initial
        // address values.
        getWalletValue();
        getVPA();

        //Refresh Button
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the input controls hidden by submit or by a payment result, hides
                // itself and clears the text, returning to the start state. transactionId and
                // amount_of keep their old values until the next submit and card click.
                amount.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                amount_field.setVisibility(View.VISIBLE);
                level_txt.setVisibility(View.VISIBLE);
                btn_refresh.setVisibility(View.GONE);
                amount.getText().clear();
            }
        });

        //Submit Button
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text does nothing. Any other text first hides the input and shows refresh,
                // even if parsing then fails, so refresh is how the user gets the input back.
                if (! amount.getText().toString().equals("")) {
                    btn_refresh.setVisibility(View.VISIBLE);
                    amount.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    amount_field.setVisibility(View.GONE);
                    level_txt.setVisibility(View.GONE);



                    //Validation
                    try {
                        // Integer.parseInt accepts only whole numbers in int range. "250" gives
                        // 250, while "12.5", " 250" or "3000000000" throw, and the click ends with
                        // the toast below.
                        IntrgerAmount = Integer.parseInt(amount.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Invalid Amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new id per submit: all cards in this dialog share it, and a later submit
                    // gets a new one. Two submits within the same millisecond would produce the
                    // same value.
                    transactionId = String.valueOf(System.currentTimeMillis());
                    // Zero and positive values open the dialog. A negative value such as "-5"
                    // parses to -5 and goes to the toast in the else branch.
                    if (IntrgerAmount >= 0) {
                        // A new Dialog is built and its listeners are rewired on every submit. The
                        // dialog field then points to the newest one, which the result handlers
                        // dismiss.
                        dialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                        // Design for the popup-up
                        dialog.setContentView(R.layout.upi_dialog);
                        // The close button and cards live in the dialog's layout, not the fragment
                        // view, so they are looked up on the dialog after setContentView.
                        back2 = dialog.findViewById(R.id.back2);
                        bhim = (CardView) dialog.findViewById(R.id.bhim);
                        gpay = (CardView) dialog.findViewById(R.id.gpay);
                        phonepe = (CardView) dialog.findViewById(R.id.phonepe);
                        paytm = (CardView) dialog.findViewById(R.id.paytm);


                        // If user clicks on the close button, then popup should close
                        back2.setOnClickListener(new View.OnClickListener() {
                            // Closing sends no result, so the input stays hidden and refresh stays
                            // visible until the user taps it.
                            public void onClick(View v) {
                                // close the dialog
                                dialog.dismiss();

                            }
                        });

                        //BHIM ADDED
                        bhim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Values are stored in fields rather than locals. amount_of is
                                // re-read from the text box, which still holds the submitted text
                                // because nothing clears it until a result arrives.
                                payeeAddress = BhimVPA;
                                payeeName = "Sample Merchant";
                                amount_of = amount.getText().toString();
                                transactionNote = "Ok";
                                currencyUnit = "INR";
                                payeeMCC = "4814";
                                // Builds the URI by string concatenation, so each value goes in
                                // exactly as held, and this URI alone carries tid and a filled mc.
                                // The other three cards use Uri.Builder, which encodes each value
                                // and sends mc empty.
                                Uri uri = Uri.parse("upi://pay?pa=" + payeeAddress + "&pn=" + payeeName + "&mc=" + payeeMCC + "&tid=" + transactionId + "&tr=" + transactionId + "&tn=" + transactionNote + "&am=" + amount_of + "&cu=" + currencyUnit);

                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    // setClassName names one activity of one package explicitly,
                                    // so no chooser appears. If that component is absent,
                                    // startActivityForResult throws ActivityNotFoundException and
                                    // the toast below is shown instead.
                                    upiPayIntent.setClassName("in.org.npci.upiapp", "in.org.npci.upiapp.HomeActivity");
                                    // Request code 1 routes the result to the first block of
                                    // onActivityResult.
                                    startActivityForResult(upiPayIntent, REQ_UPIPAYMENT);
                                } catch (android.content.ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }
                         }
                        });

                        //GPAY ADDED
                        gpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only amount_of is stored here. The payee, note and currency go
                                // straight into the URI, so payeeAddress and the related fields
                                // keep whatever the concatenating card last set.
                                amount_of = amount.getText().toString();
                                // appendQueryParameter encodes each value, so the space in the
                                // payee name is escaped. pa comes from googleVPA as fetched by
                                // getVPA, and tr is this submit's transactionId.
                                Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", googleVPA).appendQueryParameter("pn", "Sample Merchant").appendQueryParameter("mc", "").appendQueryParameter("tr", transactionId).appendQueryParameter("tn", "Ok").appendQueryParameter("am", amount_of).appendQueryParameter("cu", "INR").build();
                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                    upiPayIntent.setData(uri);
                                    // setPackage limits resolution to that one app. Code 123 sends
                                    // the result to the second block, which is the only one that
                                    // also shows the returned text in responce_.
                                    upiPayIntent.setPackage(GOOGLE_PAY_PACKAGE_NAME);
                                    startActivityForResult(upiPayIntent, GOOGLE_PAY_REQUEST_CODE);

                                } catch (android.content.ActivityNotFoundException e) {
                                    // Because the intent is bound to one package, a missing app
                                    // ends up in this catch instead of opening a chooser.
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        //PHONEPE ADDED
                        phonepe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                amount_of = amount.getText().toString();
                                // Same pattern as the card above, differing only in pa, which
                                // comes from PhonePeVPA.
                                Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa",PhonePeVPA).appendQueryParameter("pn", "Sample Merchant").appendQueryParameter("mc", "").appendQueryParameter("tr", transactionId).appendQueryParameter("tn", "Ok").appendQueryParameter("am", amount_of).appendQueryParameter("cu", "INR").build();
                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                    upiPayIntent.setData(uri);
                                    upiPayIntent.setPackage(PHONEPE_PACKAGE_NAME);
                                    // Code 2 routes the result to the third block of
                                    // onActivityResult.
                                    startActivityForResult(upiPayIntent, REQ_UPIPAYMENT_PHONEPE);

                                } catch (android.content.ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        //PAYTM ADDED
                        paytm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                amount_of = amount.getText().toString();
                                // Same pattern again, with pa taken from PaytmVPA.
                                Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", PaytmVPA).appendQueryParameter("pn", "Sample Merchant").appendQueryParameter("mc", "").appendQueryParameter("tr", transactionId).appendQueryParameter("tn", "Ok").appendQueryParameter("am", amount_of).appendQueryParameter("cu", "INR").build();
                                try {
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                    upiPayIntent.setData(uri);
                                    upiPayIntent.setPackage(PAYTM_PACKAGE_NAME);
                                    // Code 3 routes the result to the fourth block of
                                    // onActivityResult.
                                    startActivityForResult(upiPayIntent, REQ_UPIPAYMENT_PAYTM);

                                } catch (android.content.ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // Shown only after all four listeners are attached, so any card tap
                        // already has its handler.
                        dialog.show();
                    }



                else
                {

                    // Reached only for negative amounts. The input stays hidden and refresh stays
                    // visible, as set above.
                    Toast.makeText(getActivity(), "Minimum Amount 500 Required", Toast.LENGTH_SHORT).show();
                }




                }
        }
        }) ;


        return view;
    }

    /**
     * Holds four if blocks of the same shape, one per request code, and at most one runs per call
     * because the codes differ. In each block, RESULT_OK with data posts the payment. RESULT_OK
     * with null data does nothing, leaving the dialog open. Any other result code resets the UI
     * without posting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (REQ_UPIPAYMENT == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    // The payment app's result text is stored in trxt and posted as Remarks
                    // without being parsed here.
                    trxt = data.getStringExtra("response");

                    // Sends the user, login code, amount_of from the card click and a fixed
                    // payThrough tag. The reply's status field, not the result code, decides which
                    // UI path follows.
                    AndroidNetworking.post(Config.ADD_BALANCE_UPI)

                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("AddBalance", amount_of)
                            .addBodyParameter("payThrough", "BHIM")
                            .addBodyParameter("Remarks", trxt)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The reply can arrive after the fragment has left its
                                    // activity. Returning then avoids touching views and toasts
                                    // without a context.
                                    if (getActivity() == null) return;

                                    try {

                                        // getString throws JSONException when "status" or
                                        // "apiStatus" is missing. That exception is caught below
                                        // with no UI change, so the card dialog then stays open.
                                        if (response.getString("status").equals("success")) {

                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            // apiStatus becomes the success dialog's title. dialog
                                            // here is the card dialog from the latest submit.
                                            String apiStatus = response.getString("apiStatus");
                                            dialog.dismiss();

                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(apiStatus)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {

                                                            // Confirming clears the amount and broadcasts
                                                            // message_subject_intent locally. mMessageReceiver
                                                            // in this fragment receives it and calls
                                                            // getWalletValue, so the balance shown updates only
                                                            // after the user confirms.
                                                            amount.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            btn_submit.setEnabled(true);
                                                            sDialog.dismiss();
                                                        }
                                                    }).show();


                                        } else {
                                            // Any status other than "success" resets the UI the
                                            // same way. apiStatus is appended directly to a fixed
                                            // prefix in a short toast.
                                            String apiStatus = response.getString("apiStatus");

                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            amount.getText().clear();

                                            dialog.dismiss();
                                            Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (getActivity() != null) {
                                        // Network or server failures leave the card dialog open
                                        // and the input hidden. Only this long toast is shown, and
                                        // only while the fragment is attached.
                                        Toast.makeText(getActivity(), "Unable to update wallet balance. Please contact support with your payment reference.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            } else {
                // Covers cancel and any other non-OK code: nothing is posted, the UI goes to the
                // refresh state, and the dialog is closed if one exists.
                Log.d("ContentValues", "UPI Payment failed");
                //when user simply back without payment
                btn_refresh.setVisibility(View.VISIBLE);
                amount.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                amount_field.setVisibility(View.GONE);
                level_txt.setVisibility(View.GONE);

                amount.getText().clear();

                if (dialog != null) dialog.dismiss();

            }
        }
        // Same flow as the block above for code 123, with its own payThrough tag.
        if (GOOGLE_PAY_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {

                   trxt = data.getStringExtra("response");

                    // Puts the raw result text on screen before posting; no other block does this.
                    responce_.setText(trxt);

                    AndroidNetworking.post(Config.ADD_BALANCE_UPI)

                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("AddBalance", amount_of)
                            .addBodyParameter("payThrough", "GooglePay")
                            .addBodyParameter("Remarks", trxt)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The same detach guard as the first block, for the same
                                    // reason.
                                    if (getActivity() == null) return;

                                    try {

                                        if (response.getString("status").equals("success")) {

                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            // Reads apiStatus and then dismisses the card dialog,
                                            // the same order as the first block.
                                            String apiStatus = response.getString("apiStatus");                                                dialog.dismiss();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(apiStatus)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {

                                                            amount.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            btn_submit.setEnabled(true);
                                                            sDialog.dismiss();

                                                        }
                                                    }).show();


                                        } else {
                                            String apiStatus = response.getString("apiStatus");

                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            amount.getText().clear();

                                            dialog.dismiss();
                                            Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Unable to update wallet balance. Please contact support with your payment reference.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                }
            } else {
                // Non-OK results for this code follow the same reset-without-post path as the
                // first block.
                Log.d("ContentValues", "UPI Payment failed");
                //when user simply back without payment
                btn_refresh.setVisibility(View.VISIBLE);
                amount.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                amount_field.setVisibility(View.GONE);
                level_txt.setVisibility(View.GONE);

                amount.getText().clear();

                if (dialog != null) dialog.dismiss();

            }
        }
        // Same flow for code 2, with its own payThrough tag.
        if (REQ_UPIPAYMENT_PHONEPE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    trxt = data.getStringExtra("response");

                    AndroidNetworking.post(Config.ADD_BALANCE_UPI)

                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("AddBalance", amount_of)
                            .addBodyParameter("payThrough", "PhonePe")
                            .addBodyParameter("Remarks", trxt)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Returns without touching views if the fragment has left its
                                    // activity before the reply.
                                    if (getActivity() == null) return;

                                    try {

                                        if (response.getString("status").equals("success")) {

                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            String apiStatus = response.getString("apiStatus");
                                            dialog.dismiss();

                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(apiStatus)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {

                                                            amount.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            btn_submit.setEnabled(true);
                                                            sDialog.dismiss();
                                                        }
                                                    }).show();


                                        } else {
                                            String apiStatus = response.getString("apiStatus");
                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            amount.getText().clear();

                                            dialog.dismiss();
                                            Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Unable to update wallet balance. Please contact support with your payment reference.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            } else {
                // Non-OK results reset the UI and post nothing.
                Log.d("ContentValues", "UPI Payment failed");
                //when user simply back without payment
                btn_refresh.setVisibility(View.VISIBLE);
                amount.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                amount_field.setVisibility(View.GONE);
                level_txt.setVisibility(View.GONE);

                amount.getText().clear();

                if (dialog != null) dialog.dismiss();

            }
        }
        // Same flow for code 3, with its own payThrough tag.
        if (REQ_UPIPAYMENT_PAYTM == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    trxt = data.getStringExtra("response");


                    AndroidNetworking.post(Config.ADD_BALANCE_UPI)

                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("AddBalance", amount_of)
                            .addBodyParameter("payThrough", "Paytm")
                            .addBodyParameter("Remarks", trxt)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Same detach guard as the other blocks.
                                    if (getActivity() == null) return;

                                    try {

                                        if (response.getString("status").equals("success")) {

                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            String apiStatus = response.getString("apiStatus");

                                            dialog.dismiss();

                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(apiStatus)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {

                                                            amount.getText().clear();
                                                            Intent intent = new Intent("message_subject_intent");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                            btn_submit.setEnabled(true);
                                                            sDialog.dismiss();
                                                        }
                                                    }).show();


                                        } else {
                                            String apiStatus = response.getString("apiStatus");
                                            btn_refresh.setVisibility(View.VISIBLE);
                                            amount.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            amount_field.setVisibility(View.GONE);
                                            level_txt.setVisibility(View.GONE);

                                            amount.getText().clear();

                                            dialog.dismiss();
                                            Toast.makeText(getActivity(), "UPI Payment" + apiStatus, Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Unable to update wallet balance. Please contact support with your payment reference.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                }
            } else {
                // Non-OK results reset the UI and post nothing.
                Log.d("ContentValues", "UPI Payment failed");
                //when user simply back without payment
                btn_refresh.setVisibility(View.VISIBLE);
                amount.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                amount_field.setVisibility(View.GONE);
                level_txt.setVisibility(View.GONE);

                amount.getText().clear();

                if (dialog != null) dialog.dismiss();

            }
        }

    }

    ////////////////////////////////////////// GET WALLET AMOUNT ///////////////////////////////////////////
    private void getWalletValue() {

        // Fetches the balance for u_id. It runs on view creation and whenever mMessageReceiver
        // fires after a confirmed top-up. Only a "success" status changes the label, so any other
        // status, a missing key or a network failure leaves the last shown text in place.
        AndroidNetworking.post(Config.WALLET_AMOUNT)

                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            if (response.getString("status").equals("success")) {


                                // Both values are read before the label is set. A missing
                                // "ShoppingWallet" therefore throws, and the label keeps its old
                                // text even when "MainWallet" is present; ecomwallet is stored but
                                // not displayed here.
                                mainwallet = response.getString("MainWallet");
                                ecomwallet = response.getString("ShoppingWallet");

                                // Shows the MainWallet string exactly as the backend sent it, e.g.
                                // a reply value of "120.50" gives "Wallet Balance :120.50".
                                wallet_balance.setText("Wallet Balance :"+mainwallet);



                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the label keeps its previous text.
                    @Override
                    public void onError(ANError error) {

                    }
                });
    }

    ////////////////////////////////////// GET VPA LIST ///////////////////////////////////////////////
    private void getVPA() {

        // Fetches the four payee addresses for this user. Unlike getWalletValue, it does not check
        // a status field before reading them.
        AndroidNetworking.post(Config.API_UPI_LIST)

                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {


                                try {

                                    // All four keys are read before any field is assigned. If any
                                    // one is missing, the JSONException skips every assignment and
                                    // all four addresses keep their previous values.
                                    String bhim = response.getString("BHIMUPI");
                                    String gpay = response.getString("GOOGLEPAY");
                                    String phonepe = response.getString("PHONEPE");
                                    String paytm = response.getString("PAYTM");



                                    BhimVPA =bhim;
                                    googleVPA=gpay;
                                    PhonePeVPA=phonepe;
                                    PaytmVPA=paytm;

                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }



                    // A failed request leaves the addresses unchanged without any message.
                    @Override
                    public void onError(ANError error) {

                    }
                });
    }
    /**
     * Reacts to the local broadcast sent from the success dialogs, and to any other sender of that
     * action in the app. It is created with the fragment, so it already exists when onCreate
     * registers it.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The intent's contents are ignored; only its arrival matters, and each arrival starts
            // one more balance request.
            getWalletValue();

        }
    };

}
