/*
 * Lets a user settle an AEPS wallet balance either into the main wallet or to a bank account, and
 * edit the saved bank details, through a series of server calls. onCreate registers two local
 * broadcast receivers, and onCreateView binds the views, reads the user id and login code from
 * shared preferences, and starts the wallet-balance and bank-list requests. On the bank path, the
 * confirm button asks the server for the charge and total, which are then held in fields and sent
 * back by the submit button; the wallet path submits directly with a zero charge. A successful
 * transfer broadcasts "message_subject_intent" to refresh balances, and a bank update broadcasts
 * "message_bank_intent" to refetch bank details. The fields RadioSelected, string_eligible,
 * aepsSetteleCharge, aepsTotalAmt and editBankId carry state between these asynchronous callbacks,
 * so each step depends on an earlier response having arrived.
 */
package com.service.svpayservice.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.SettlementBankAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.SettlementBankModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references and the values that the network callbacks pass to one another; every
 * request posts the UserId and LoginCode read once in onCreateView.
 */
public class AepsSettelmentRequest extends Fragment {
    private EditText amount_input;
    private Button submit_btn;
    private RadioButton radio_wallet,radio_bank;
    /**
     * aeps_alocated_amount shows elgAmt, which is either the whole AEPS balance or zero, while
     * aeps_wallet_amount shows the raw AEPS balance text.
     */
    private TextView aeps_wallet_amount,leble_eligible,aeps_alocated_amount;
    /**
     * mainwallet and ecomwallet are filled only by a successful wallet fetch; u_id comes from
     * preferences and is "" when the key is absent.
     */
    String mainwallet,ecomwallet, u_id;
    private LinearLayout layout_eligible,settlement_chrg_layout,settlement_total_layout,settlement_mode_layer;
    private TextView account_holder, account_no,branch_name,bank_name,ifsc,mobile,email,error_massage;
    private Spinner spnmodesettlement;
    private RelativeLayout bank_details;

    /**
     * settlement_bank is the "id" argument sent as bank_id; aepsSetteleCharge starts as "" and
     * aepsTotalAmt as null until a successful charge check replaces them; string_eligible is the
     * server's minimum, parsed again on submit; editBankId is the id of the last bank record
     * fetched and is sent as editId.
     */
    String settlement_bank, amt, aepsSetteleCharge="",aepsTotalAmt,string_eligible,editBankId,log_code;
    private EditText amount_settelement,amount_settelement_total;
    /**
     * Set by getWalletValue to the AEPS balance when it meets the eligible minimum, otherwise to
     * 0.
     */
    int elgAmt;
    TextView retun_msg;
    /**
     * Holds "Settle to Bank" or "Settle to Wallet" once the argument or a radio click sets it, and
     * is sent unchanged as SettlementType; until then it is null.
     */
    String RadioSelected;
    RadioButton rb;
    private RadioGroup radio_group;
    /**
     * A new dialog is built on each update_bank click, so this refers to the most recent one.
     */
    Dialog dialogboxBankUpdatedEdetails;
    String selectedMode;

    private RecyclerView rv_bank_list;
    SettlementBankAdapter aepsBankListAdapter;
    /**
     * Replaced, not refilled, by each successful bank-list response; clear() acts only on the list
     * the previous adapter held.
     */
    ArrayList<SettlementBankModel> settlementBankModels;
    private Button confirm_btn,update_bank;
    /**
     * These fields are bound only when the update dialog is opened; getBankDeatailsSecond writes
     * them and UpdateBanmkDetail reads them.
     */
    private EditText ac_no_bank,ac_name_bank,ac_ifsc_bank,ac_branch_bank,bank_name_details,mobile_bank,email_bank;
    SharedPreferences prefs_register;
    ImageView backpress_device;
    private Button update;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

       // Registering here instead of in onCreateView ties the receivers to the fragment's
       // lifetime, matching the unregister calls in onDestroy.
       LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mMessageReceiverBank, new IntentFilter("message_bank_intent"));
    }
    /**
     * A replaced screen stops listening, so a later broadcast does not reach its dead views.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBank);
        super.onDestroy();
    }
    /**
     * Fired by the transfer callbacks after a successful settlement, so the displayed balances are
     * fetched again.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();
        }
    };
    /**
     * Fired after a bank update; it refreshes both the summary text views and the edit dialog
     * fields with the stored record.
     */
    public BroadcastReceiver mMessageReceiverBank = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both fetches post the same request; the first writes the summary views and the
            // second writes the dialog's edit fields.
            getBankDeatails();
            getBankDeatailsSecond();

        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Views are bound before any request starts, because the callbacks write into these
        // references.
        View view = inflater.inflate(R.layout.fragment_aeps_settelment_request, container, false);
        settlementBankModels = new ArrayList<>();
        // If the "Register Details" preferences lack a key, the empty default is posted as the
        // credential.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        aeps_wallet_amount = (TextView) view.findViewById(R.id.aeps_wallet_amount);
        leble_eligible = (TextView) view.findViewById(R.id.leble_eligible);
        aeps_alocated_amount = (TextView) view.findViewById(R.id.aeps_alocated_amount);
        amount_input = (EditText) view.findViewById(R.id.amount_input);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        radio_wallet = (RadioButton) view.findViewById(R.id.radio_wallet);
        radio_bank = (RadioButton) view.findViewById(R.id.radio_bank);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        layout_eligible = (LinearLayout) view.findViewById(R.id.layout_eligible);
        account_holder = (TextView) view.findViewById(R.id.account_holder);
        account_no = (TextView) view.findViewById(R.id.account_no);
        branch_name = (TextView) view.findViewById(R.id.branch_name);
        bank_name = (TextView) view.findViewById(R.id.bank_name);
        ifsc = (TextView) view.findViewById(R.id.ifsc);
        mobile = (TextView) view.findViewById(R.id.mobile);
        email = (TextView) view.findViewById(R.id.e_mail);
        bank_details = (RelativeLayout) view.findViewById(R.id.bank_details);
        rv_bank_list  = (RecyclerView) view.findViewById(R.id.rv_bank_list);
        update_bank  = (Button) view.findViewById(R.id.update_bank);
        confirm_btn  = (Button) view.findViewById(R.id.confirm_btn);

        settlement_chrg_layout = (LinearLayout) view.findViewById(R.id.settlement_chrg_layout);
        settlement_total_layout = (LinearLayout) view.findViewById(R.id.settlement_total_layout);
        settlement_mode_layer = (LinearLayout) view.findViewById(R.id.settlement_mode_layer);

        amount_settelement = (EditText) view.findViewById(R.id.amount_settelement);
        amount_settelement_total = (EditText) view.findViewById(R.id.amount_settelement_total);
        error_massage = (TextView) view.findViewById(R.id.error_massage);
        spnmodesettlement = (Spinner) view.findViewById(R.id.spnmodesettlement);

        // A missing argument bundle or "id" key makes the lookup or equals throw; the catch then
        // skips both branches, leaving RadioSelected null and the layout's own visibility in
        // place.
        try {
            // handle fragment arguments
            settlement_bank = getArguments().getString("id");
            // A non-empty bank id opens the screen on the bank path, showing the eligible amount
            // and the confirm button.
            if(!settlement_bank.equals("")){
                confirm_btn.setVisibility(View.VISIBLE);
                RadioSelected ="Settle to Bank";
                radio_bank.setChecked(true);
                layout_eligible.setVisibility(View.VISIBLE);
            }
            else {
                radio_bank.setChecked(false);
                layout_eligible.setVisibility(View.GONE);
                confirm_btn.setVisibility(View.GONE);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        // All three modes set exactly the same visibility, so the mode chosen changes no layout
        // state. selectedMode is never sent to the server.
        final String[] settlementModes = {"Manual", "IMPS","NEFT"};
        // The platform's simple spinner layouts are used, so each entry is shown as its plain
        // string.
        final ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, settlementModes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnmodesettlement.setAdapter(adapter);
        // A Spinner also reports its initial selection after layout, so the "Manual" branch runs
        // once without user action and shows confirm_btn.
        spnmodesettlement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                selectedMode = spnmodesettlement.getSelectedItem().toString();
                if(selectedMode.equals("Manual")){
                    settlement_chrg_layout.setVisibility(View.GONE);
                    settlement_total_layout.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.GONE);
                    confirm_btn.setVisibility(View.VISIBLE);
                }

                if(selectedMode.equals("IMPS")){
                    settlement_chrg_layout.setVisibility(View.GONE);
                    settlement_total_layout.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.GONE);
                    confirm_btn.setVisibility(View.VISIBLE);
                }
                if(selectedMode.equals("NEFT")){
                    settlement_chrg_layout.setVisibility(View.GONE);
                    settlement_total_layout.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.GONE);
                    confirm_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Each click inflates a fresh dialog and rebinds the edit fields to it, so the
        // asynchronous fetch and the update request use that dialog's views.
        update_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogboxBankUpdatedEdetails = new Dialog(getActivity(), R.style.AppBaseTheme);
                dialogboxBankUpdatedEdetails.setContentView(R.layout.update_aeps_bank_details);
                ac_no_bank  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.ac_no_bank);
                ac_name_bank  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.ac_name_bank);
                ac_ifsc_bank  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.ac_ifsc_bank);
                ac_branch_bank  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.ac_branch_bank);
                bank_name_details  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.bank_name_details);
                mobile_bank  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.mobile_bank);
                email_bank  = (EditText) dialogboxBankUpdatedEdetails.findViewById(R.id.email_bank);
                backpress_device  = (ImageView) dialogboxBankUpdatedEdetails.findViewById(R.id.backpress_device);
                // The prefill request starts before show(); its callback fills the fields just
                // bound, whether or not the dialog is visible yet.
                getBankDeatailsSecond();
                backpress_device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing only closes the dialog; the edit fields remain bound until
                        // the next click rebinds them.
                        dialogboxBankUpdatedEdetails.dismiss();
                    }
                });

                update = (Button) dialogboxBankUpdatedEdetails.findViewById(R.id.update);

                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends whatever the fields hold when tapped, including a record that is
                        // only partly prefilled if the fetch has not returned.
                        UpdateBanmkDetail();
                    }
                });

                dialogboxBankUpdatedEdetails.show();
            }
        });

        // These two requests run concurrently, and their callbacks may return in either order,
        // since each writes separate views.
        getWalletValue();
        getAEPSBankList(u_id,log_code);

        // Choosing bank here does not remain on this screen: after the toggles, the container
        // contentPanel is replaced by PayOut.
        radio_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((RadioButton) view).isChecked();
                if(checked)
                {
                    RadioSelected = "Settle to Bank";
                    layout_eligible.setVisibility(View.VISIBLE);
                    settlement_mode_layer.setVisibility(View.VISIBLE);
                    confirm_btn.setVisibility(View.VISIBLE);
                    submit_btn.setVisibility(View.GONE);
                    radio_bank.setChecked(true);

                    radio_wallet.setChecked(false);
                    // No back stack entry is added, so this fragment is removed and later
                    // destroyed, which unregisters its receivers.
                    Fragment fm = new PayOut();
                    FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();

                    fragmentManager.beginTransaction()
                            .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();

                }
            }
        });

        // The wallet path needs no charge check, so the earlier charge and total are cleared and
        // submit is shown right away.
        radio_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((RadioButton) view).isChecked();
                if(checked)
                {
                    RadioSelected = "Settle to Wallet";
                    layout_eligible.setVisibility(View.GONE);
                    settlement_total_layout.setVisibility(View.GONE);
                    settlement_chrg_layout.setVisibility(View.GONE);
                    // Clearing these views does not reset aepsSetteleCharge or aepsTotalAmt, which
                    // keep their last server values.
                    amount_settelement.getText().clear();
                    amount_settelement_total.getText().clear();
                    confirm_btn.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.VISIBLE);
                    radio_bank.setChecked(false);
                    radio_wallet.setChecked(true);

                }
            }
        });

        // Sends the typed amount for a charge quote; the amount is not validated here, and
        // checkAepsCharge decides which button appears next.
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String setAmt = amount_input.getText().toString();
                checkAepsCharge(setAmt,RadioSelected);
            }
        });


        // Any edit to the amount cancels the charge quote on screen, so on the bank path the user
        // must confirm again before submitting.
        amount_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!s.equals(string_eligible))
                {
                    amount_settelement.getText().clear();
                    amount_settelement_total.getText().clear();
                    error_massage.setVisibility(View.GONE);
                    // On the wallet path, the submit button stays visible while typing, since no
                    // quote is needed.
                    if ("Settle to Bank".equals(RadioSelected)) {
                        settlement_chrg_layout.setVisibility(View.GONE);
                        settlement_total_layout.setVisibility(View.GONE);
                        submit_btn.setVisibility(View.GONE);
                        confirm_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

                // An emptied amount returns to the confirm state in either mode, hiding submit
                // even on the wallet path.
                if (amount_input.getText().toString().isEmpty() ) {

                    amount_settelement.getText().clear();
                    amount_settelement_total.getText().clear();
                    error_massage.setVisibility(View.GONE);
                    confirm_btn.setVisibility(View.VISIBLE);

                    settlement_chrg_layout.setVisibility(View.GONE);
                    settlement_total_layout.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.GONE);

                }
            }
        });



        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so a double tap cannot post twice. It is re-enabled
                // on the handled statuses and on onError, so only an unknown status or an unreadable
                // reply leaves it disabled, and may leave the progress dialog open.
                submit_btn.setEnabled(false);
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();
                // The raw text is sent as SettlementAmount; only the bank path parses it.
                amt = amount_input.getText().toString();

                if(RadioSelected.equals("Settle to Bank"))
                {

                    // parseInt throws NumberFormatException on an empty or decimal amount, such as
                    // "" or "10.5", or when string_eligible has not loaded. The dialog is then
                    // closed and the button enabled again.
                    int subnitAmt;
                    int eligibleAmount;
                    try {
                        subnitAmt = Integer.parseInt(amt);
                        eligibleAmount = Integer.parseInt(string_eligible);
                    } catch (NumberFormatException e) {
                        mDialog.dismiss();
                        submit_btn.setEnabled(true);
                        Toast.makeText(getActivity(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Worked example: with string_eligible "500", an amount of "500" or "750" is
                    // posted, while "499" shows the minimum-amount toast and sends nothing.
                    if (subnitAmt >= eligibleAmount) {
                        // The bank settlement goes to the same endpoint as the wallet one;
                        // SettlementType, the quoted charge and total, and bank_id tell the two
                        // apart.
                        AndroidNetworking.post(Config.BALANCE_TRANSFER_WALLET_TO_WALLET)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("SettlementAmount", amt)
                                .addBodyParameter("SettlementType", RadioSelected)
                                .addBodyParameter("SettlementCharge", aepsSetteleCharge)
                                .addBodyParameter("SettlementTotalAmount", aepsTotalAmt)
                                .addBodyParameter("bank_id", settlement_bank)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {
                                            String status = response.getString("status");
                                            // On success, the input is cleared and a broadcast
                                            // makes mMessageReceiver refetch the balances before
                                            // the success dialog appears.
                                            if (status.equals("success")) {
                                                amount_input.getText().clear();
                                                submit_btn.setEnabled(true);
                                                Intent intent = new Intent("message_subject_intent");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                ShowSuccessDialog();
                                                mDialog.dismiss();

                                            }

                                            // "already" and "error" are handled the same way: the
                                            // server's custAlt text is shown in the error dialog.
                                            if (status.equals("already")) {
                                                submit_btn.setEnabled(true);
                                                String custAlt = response.getString("custAlt");
                                                ShowErrorDialog(custAlt);
                                                mDialog.dismiss();

                                            }

                                            if (status.equals("error")) {
                                                submit_btn.setEnabled(true);
                                                String custAlt = response.getString("custAlt");
                                                ShowErrorDialog(custAlt);
                                                mDialog.dismiss();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        mDialog.dismiss();
                                        submit_btn.setEnabled(true);
                                    }
                                });
                    } else {
                        mDialog.dismiss();
                        submit_btn.setEnabled(true);
                        // With string_eligible "500", the toast reads "Minimum Eligible Amount
                        // Rs.500Or More Than Rs.500".
                        Toast.makeText(getActivity(), "Minimum Eligible Amount Rs." + string_eligible + "Or More Than Rs." + string_eligible, Toast.LENGTH_LONG).show();
                    }
                }

                // The wallet path is not checked against the eligible minimum; the charge is fixed
                // at "0", the total equals the amount, and no bank_id is sent.
                if(RadioSelected.equals("Settle to Wallet"))
                {
                    AndroidNetworking.post(Config.BALANCE_TRANSFER_WALLET_TO_WALLET)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("SettlementAmount", amt)
                            .addBodyParameter("SettlementType", RadioSelected)
                            .addBodyParameter("SettlementCharge", "0")
                            .addBodyParameter("SettlementTotalAmount", amt)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {
                                        String status = response.getString("status");
                                        // Unlike the bank path, any status other than success
                                        // counts as an error here, and its text is read from
                                        // "msg".
                                        if(status.equals("success")) {

                                            mDialog.dismiss();
                                            submit_btn.setEnabled(true);
                                            amount_input.getText().clear();
                                            Intent intent = new Intent("message_subject_intent");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            // The same refresh broadcast as the bank path, so
                                            // balances update through mMessageReceiver.
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                            ShowSuccessDialog();

                                        }
                                        else {
                                            mDialog.dismiss();
                                            String msg= response.getString("msg");
                                            ShowErrorDialog(msg);
                                            submit_btn.setEnabled(true);
                                        }
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(ANError error) {
                                    mDialog.dismiss();
                                    submit_btn.setEnabled(true);
                                }
                            });

                }

            }


        });

        return view;
    }

    private void getWalletValue()
    {
        // Caching is turned off for this request so that a refresh after a transfer shows the new
        // balance instead of a stored reply.
        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .doNotCacheResponse()
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String status = response.getString("status");
                            // On a non-success status nothing is updated, so the views keep their
                            // previous values.
                            if (status.equals("success")) {

                                mainwallet = response.getString("MainWallet");
                                ecomwallet = response.getString("AepsWallet");
                                // getInt truncates a fractional balance, so "1200.75" is compared
                                // as 1200.
                                int value = response.getInt("AepsWallet");
                                string_eligible = response.getString("SettlementEligibleAmount");
                                // Worked example: AepsWallet 1200 and SettlementEligibleAmount
                                // "500" give elgAmt 1200 and "₹1200"; AepsWallet 300 gives elgAmt
                                // 0 and "₹0".
                                int eg = Integer.parseInt(string_eligible);
                                if(value >= eg)
                                {
                                    elgAmt = value;
                                    aeps_alocated_amount.setText("₹"+elgAmt);
                                }
                                else {
                                    elgAmt = 0;
                                    aeps_alocated_amount.setText("₹"+elgAmt);
                                }
                                // The balance is shown from the string form, so any decimals are
                                // kept here, while the allocated amount is a whole number.
                                aeps_wallet_amount.setText("₹" +ecomwallet);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }
    /**
     * Fetches the charge and total for an amount and type; submit is disabled while the quote is
     * pending and enabled again only on success or network failure.
     */
    private void checkAepsCharge(String ch_amt,String settel_type) {
        submit_btn.setEnabled(false);
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.AEPS_SETTEL_CHARGE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("SettlementAmount",ch_amt)
                .addBodyParameter("SettlementType",settel_type)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                mDialog.dismiss();
                                // These strings are sent back unchanged as SettlementCharge and
                                // SettlementTotalAmount when a bank settlement is submitted.
                                aepsSetteleCharge = response.getString("SettlementCharge");
                                aepsTotalAmt = response.getString("SettlementTotalAmount");
                                amount_settelement.setText(aepsSetteleCharge);
                                amount_settelement_total.setText(aepsTotalAmt);
                                error_massage.setVisibility(View.GONE);
                                // On success, the confirm button is replaced by submit, so only a
                                // quoted amount can be sent on the bank path.
                                settlement_chrg_layout.setVisibility(View.VISIBLE);
                                settlement_total_layout.setVisibility(View.VISIBLE);
                                submit_btn.setEnabled(true);
                                confirm_btn.setVisibility(View.GONE);
                                submit_btn.setVisibility(View.VISIBLE);

                            }

                            // On an error status, the server's statusMsg is shown, the old quote
                            // is cleared, and submit stays disabled and hidden until a new quote
                            // succeeds.
                            if (status.equals("error")) {
                                mDialog.dismiss();
                                String staErr = response.getString("statusMsg");
                                error_massage.setVisibility(View.VISIBLE);
                                error_massage.setText(staErr);

                                amount_settelement.getText().clear();
                                amount_settelement_total.getText().clear();

                                settlement_chrg_layout.setVisibility(View.GONE);
                                settlement_total_layout.setVisibility(View.GONE);
                                submit_btn.setEnabled(false);
                                confirm_btn.setVisibility(View.VISIBLE);
                                submit_btn.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On network failure the dialog closes and submit is enabled, but its
                        // visibility is not changed, so on the bank path it may still be hidden.
                        mDialog.dismiss();
                        submit_btn.setEnabled(true);
                    }
                });

    }

    /**
     * Shows a fixed success message in a custom layout; the OK button only closes the dialog.
     */
    private void ShowSuccessDialog()
    {
        // The looked-up view serves only as the parent for layout parameters, because inflate is
        // called with attachToRoot false.
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.retun_msg)).setText("Successfully Transfer!");
        final Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        // The builder uses the hosting activity, so this must run while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Now we need an AlertDialog.Builder object

        builder.setView(dialogView);

        //setting the view of the builder to our custom view that we already inflated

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
     * Same construction as the success dialog, but uses the fail layout and shows the caller's
     * message.
     */
    private void ShowErrorDialog(String  msg)
    {
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);

        final Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView retun_msg  = (TextView) dialogView.findViewById(R.id.retun_msg_error);
        // The message is shown exactly as received; a null from the caller shows nothing.
        retun_msg.setText(msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Now we need an AlertDialog.Builder object

        builder.setView(dialogView);

        //setting the view of the builder to our custom view that we already inflated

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
     * Loads the settlement bank list; each success parses a new list, builds a new adapter, and
     * sets the layout manager and animator again.
     */
    private void getAEPSBankList(String user_id, String login_code) {
        AndroidNetworking.post(Config.API_SETTLE_BANK_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                settlementBankModels.clear();

                                 Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<SettlementBankModel>>() {
                                }.getType();
                                // getString on the array returns its JSON text, which Gson then
                                // turns into SettlementBankModel objects.
                                settlementBankModels = gson.fromJson(response.getString("main_array"), listType);
                                aepsBankListAdapter = new SettlementBankAdapter(settlementBankModels, getActivity());
                                rv_bank_list.setAdapter(aepsBankListAdapter);
                                aepsBankListAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);

                                rv_bank_list.setLayoutManager(manager);
                                rv_bank_list.setItemAnimator(new DefaultItemAnimator());
                                // Nested scrolling stays on so the list scrolls within the
                                // fragment's scrolling layout.
                                rv_bank_list.setNestedScrollingEnabled(true);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });


    }
    /**
     * Shows the stored bank record in the summary text views with fixed label prefixes.
     */
    private void  getBankDeatails(){

        AndroidNetworking.post(Config.API_AEPS_DTAILS_BANK)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String staus = response.getString("status");
                            if (staus.equals("success")) {
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                // Every record writes the same views and editBankId, so with
                                // several records the last one is shown and its id is the one
                                // later updated.
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String ac_hold = jsonObject1.getString("account_holder");
                                    String ac_no = jsonObject1.getString("account_no");
                                    String b_nmae = jsonObject1.getString("branch_name");
                                    String bnk_nmae = jsonObject1.getString("bank_name");
                                    String ifs = jsonObject1.getString("ifsc");
                                    String mob = jsonObject1.getString("Mobile");
                                    String mail = jsonObject1.getString("Email");
                                    editBankId = jsonObject1.getString("id");

                                    account_holder.setText("ACCOUNT HOLDER :"+ac_hold);
                                    account_no.setText("ACCOUNT NO. :"+ac_no);
                                    branch_name.setText("BRANCH NAME :"+b_nmae);
                                    bank_name.setText("BANK Name :"+bnk_nmae);
                                    ifsc.setText("IFSC CODE :"+ifs);
                                    mobile.setText("MOBILE NO. :"+mob);
                                    email.setText("EMAIL NO.:"+mail);

                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });

    }

    /**
     * Issues the same request as getBankDeatails but fills the edit dialog's fields, which are
     * bound only after update_bank has opened the dialog.
     */
    private void  getBankDeatailsSecond(){

        AndroidNetworking.post(Config.API_AEPS_DTAILS_BANK)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String staus = response.getString("status");
                            if (staus.equals("success")) {
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String ac_hold = jsonObject1.getString("account_holder");
                                    String ac_no = jsonObject1.getString("account_no");
                                    String b_nmae = jsonObject1.getString("branch_name");
                                    String bnk_nmae = jsonObject1.getString("bank_name");
                                    String ifs = jsonObject1.getString("ifsc");
                                    String mob = jsonObject1.getString("Mobile");
                                    String mail = jsonObject1.getString("Email");
                                    // Also sets editBankId, so the id sent by UpdateBanmkDetail
                                    // comes from whichever fetch returned most recently.
                                    editBankId = jsonObject1.getString("id");

                                    ac_name_bank.setText(ac_hold);
                                    ac_no_bank.setText(ac_no);
                                    ac_ifsc_bank.setText(ifs);
                                    ac_branch_bank.setText(b_nmae);
                                    bank_name_details.setText(bnk_nmae);
                                    mobile_bank.setText(mob);
                                    email_bank.setText(mail);

                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });

    }

    /**
     * Sends the dialog's current field values with editBankId as an update of the bank record.
     */
    private void  UpdateBanmkDetail(){

        AndroidNetworking.post(Config.API_AEPS_UPDATE_BANK)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("editId", editBankId)
                .addBodyParameter("BankACNo", ac_no_bank.getText().toString())
                .addBodyParameter("BankACName", ac_name_bank.getText().toString())
                .addBodyParameter("IFSCCode", ac_ifsc_bank.getText().toString())
                .addBodyParameter("BranchName", ac_branch_bank.getText().toString())
                .addBodyParameter("BankName", bank_name_details.getText().toString())
                .addBodyParameter("Mobile", mobile_bank.getText().toString())
                .addBodyParameter("Email", email_bank.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String statusAlart = response.getString("status");
                            // Both outcomes broadcast message_bank_intent, so the summary and
                            // dialog are refetched whether or not the update was accepted.
                            if (statusAlart.equals("success")) {
                                Intent intent = new Intent("message_bank_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                // The toast shows the raw status value, such as "success", not a
                                // separate message field.
                                Toast.makeText(getActivity(), statusAlart,Toast.LENGTH_LONG).show();

                            }

                            else{
                                Intent intent = new Intent("message_bank_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                Toast.makeText(getActivity(), statusAlart,Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });


    }


}
