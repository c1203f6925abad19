/*
 * Runs a money-transfer flow for a remitter identified by mobile number and name. Submitting the
 * form posts a first step whose gCode picks the path: 1 opens an add-beneficiary dialog, and 3
 * asks for an OTP first and opens the same dialog once it is verified. remMobile, remFirstName and
 * remLastName come from that step's echo, are refreshed by each beneficiary list load, and feed
 * every later request. Adding a beneficiary sends a local broadcast that the receiver registered
 * in onCreate turns into a list reload. Tapping a listed beneficiary opens a transfer dialog that
 * fetches the charge, requests an OTP, submits the transfer and shows recent transactions.
 */
package com.service.svpayservice.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.BeneficiaryAdapter;
import com.service.svpayservice.Adpter.BeneficiaryAllAdapter;
import com.service.svpayservice.Adpter.DMTSearchAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.BeneficiaryAllModel;
import com.service.svpayservice.Model.BeneficiaryModel;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.DMTBankListModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole flow in one fragment. Most views belong to dialogs built inside callbacks, not
 * to the fragment layout, and they are stored in fields that are reassigned every time a dialog is
 * built. Helper methods such as getCharge, getBeneficiary and getBeneFiciaryAll write through
 * those fields, so they always act on the most recently built dialog. Building a dialog before its
 * helper runs is therefore a required order, not a style choice.
 */
public class DMRFragment extends Fragment {
    /**
     * The three inputs of the fragment's own form. They are bound once in onCreateView and are
     * cleared whenever the first-step alert is confirmed, on both the gCode 1 and the gCode 3
     * paths.
     */
    private EditText mobile_number, remitter_first, remitter_last;
    /**
     * Only btn_submit is bound and given a listener in the shown code. Its click starts the whole
     * flow.
     */
    private Button btn_submit, btn_submit_for_customer;
    /**
     * Preferences file "Register Details", which supplies USER_ID and LOGIN_CODE. Both fall back
     * to an empty string when the key is absent, and that value is then sent as it is.
     */
    SharedPreferences prefs_register;

    /**
     * Read once per view creation and sent as UserId and LoginCode with every request this
     * fragment makes, including the bank search.
     */
    String u_id,log_code;
    /**
     * The platform ANDROID_ID for this device. It is sent as "device" with both the send-OTP
     * request and the fund transfer.
     */
    String device_id;
    /**
     * Raw values from the form, captured when submit is pressed. They are sent only with the
     * first-step request, and later requests use the echoed rem* fields instead.
     */
    String remiter_mob_number,remiter_first_name,remitter_last_name;
    /**
     * gCode from the first-step response. Several inner callbacks declare a local String with the
     * same name for their own "status" value, and those locals shadow this int field inside their
     * blocks.
     */
    int statusAlart;
    /**
     * The remitter identity used by all requests after the first step. The first step sets these
     * fields from the softRequest echo, and every getBeneFiciaryAll response overwrites them from
     * its fname, lname and mobile keys, even when its response_code is not 1.
     */
    String remMobile,remFirstName,remLastName;
    /**
     * Sent as RESPONSE_CODE when verifying the customer OTP. It is first taken from softResponse
     * when that key is not empty, and on the gCode 3 path it is then overwritten from the
     * softRequest echo before the OTP dialog opens.
     */
    String stateresp;
    /**
     * The softResponse value read as a plain string. A non-empty value is read again from the
     * response as a JSON object to reach stateresp.
     */
    String softResponse;
    String reqResponse;
    String token;
    String user_type;
    String OTP_Code,OTP_Code_Two;
    /**
     * Preferences file "Remittermobile". The first-step handler writes the echoed remitter mobile
     * under REMITTER_MOBILE before it branches on gCode.
     */
    SharedPreferences prefs_remittermobile;
    ProgressDialog progressDialog;

    /**
     * Views of the transfer dialog plus otp_text from the OTP box. Each is rebound when its dialog
     * is inflated, so a value typed into an earlier dialog is no longer reachable once a new one
     * is built.
     */
    private EditText b_name,b_account_num,beni_nmae,beni_accountno,beni_ifsc,b_amount_num,dmt_charge,dmt_total,b_remark,otp_text;
    /**
     * Date fields and OTP input of the transfer dialog. from_date and to_date are filled only
     * through date pickers, and otp_remark receives the OTP typed for the transfer.
     */
    private EditText from_date,to_date,otp_remark;
    /**
     * Inputs of the add-beneficiary dialog. mobile_number_beni opens the bank search and ends up
     * holding the chosen bank label, and that label is sent as BankName.
     */
    private EditText mobile_number_remi,first_name_remi,last_name_remi,mobile_number_beni,ac_number,
            ac_holder_fname,ac_holder_lname;
    /**
     * spnbank is the bank-limit choice in the transfer dialog and feeds limitref. spnBank is bound
     * in the add-beneficiary dialog.
     */
    private Spinner spnbank,spnBank;
    /**
     * Buttons of the transfer and add-beneficiary dialogs. Their visibility is switched as the
     * flow advances: confm_btn gives way to the total section, and sendotp_btn gives way to
     * btn_submit_tr_money.
     */
    private Button search_btn,confm_btn,sendotp_btn,btn_submit_tr_money,skip,btn_submit_ben,btn_submit_add_beni;
    /**
     * rv_beneficiary shows transaction history inside the transfer dialog. rv_beneficiaryall shows
     * the remitter's saved beneficiaries inside the add-beneficiary dialog.
     */
    private RecyclerView rv_beneficiary,rv_beneficiaryall;
    /**
     * The result list of the bank search dialog. getDMTBANKLIST and the first search watcher both
     * set an adapter on this field.
     */
    private RecyclerView rv_search;
    BeneficiaryAdapter beneficiaryAdapter;
    BeneficiaryAllAdapter beneficiaryAllAdapter;
    /**
     * Kept so that each reload of the beneficiary list can remove the previous touch listener
     * before adding a new one. Without the removal, every reload would stack another listener and
     * one tap would open several confirmation dialogs.
     */
    private RecyclerView.OnItemTouchListener beneficiaryAllTouchListener;
    /**
     * Backing list for rv_beneficiaryall. It is cleared and refilled in place on each successful
     * load, and tap handlers index into it by adapter position.
     */
    ArrayList<BeneficiaryAllModel> beneficiaryAllModels;
    /**
     * Backing list for rv_beneficiary. It is shared by the history loads getBeneficiary and
     * getBeneficiarySecond, and each of them clears it before refilling.
     */
    ArrayList<BeneficiaryModel> beneficiaryModels;
    /**
     * Bound only on the gCode 1 path of the add-beneficiary dialog.
     */
    ProgressBar be_progess;
    /**
     * Transfer-dialog layout parts. They are bound on every open of the transfer dialog.
     */
    private RelativeLayout beni_list_layout;
    private TextView txt_title_beni;
    private LinearLayout total_section;

    /**
     * Each of these dialogs is created anew every time its path runs, never reused. Dismissing one
     * does not clear the field, so the field keeps pointing at the last dialog built.
     */
    Dialog dialogRemitterRegister,dialogMoneyTransfer,dialogAddBeneficiary;
    /**
     * Replaced on each tap of a date field. Only the newest picker is reachable through this
     * field.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Today's date, captured when the transfer dialog is built and used as the initial date of
     * both date pickers. Calendar.MONTH is zero-based, matching what DatePickerDialog expects.
     */
    int year, month, dayOfMonth;
    Calendar calendar;
    /**
     * Bank limits shown in the transfer dialog. Only the gCode 1 branch fills them from the
     * first-step data, so after a gCode 3 path they keep their previous values, which start as
     * empty strings.
     */
    String limit1="";
    String limit2="";
    String limit3="";
    /**
     * cuurentdate is today in dd-MM-yyyy and seeds the first history load. limitref is the spinner
     * item last reported as selected and is sent as banktp with the transfer.
     */
    String cuurentdate,limitref;
    /**
     * Bank search results, shared by getDMTBANKLIST, the search watchers and the row click
     * handlers. Those handlers read it by position, so the list must stay the one the visible
     * adapter was built from.
     */
    ArrayList<DMTBankListModel> myarrayList;
    /**
     * The current search text. It is sent as the "term" query parameter on every keystroke.
     */
    String textBank;
    /**
     * The value of the picked bank row. The add-beneficiary request sends the label text from
     * mobile_number_beni rather than this value.
     */
    String selectedBank;
    /**
     * bankLabel is the label of the picked bank row, and it is written into mobile_number_beni.
     */
    String amt,bankLabel;
    /**
     * A snapshot of the tapped beneficiary, taken when a transfer is confirmed. The transfer
     * request reads these fields, so a list reload while the dialog is open does not change which
     * beneficiary is paid.
     */
    private String beneficiary_name_byList,beneficiary_account_byList,beneficiary_beneid_byList,beneficiary_bankname_byList,beneficiary_ifsc_byList;


    /**
     * Choices for spnbank. The selected string itself is what limitref carries into the transfer
     * request.
     */
    String[] filter_limitbank = new String[] {
            "bank1",
            "bank2",
            "bank3"
    };
    /**
     * The bank search dialog. It is rebuilt on every tap of the bank field in the add-beneficiary
     * dialog.
     */
    Dialog searchdialog;
    private String remiiterData,beneficiary_account,beneficiary_name;
    /**
     * otpVfy holds the string form of the tapped beneficiary model and gates opening the transfer
     * dialog. otpData captures the OTP field when send-OTP is pressed.
     */
    String otpVfy,otpData;


    /**
     * Registers the add-beneficiary receiver here rather than in onCreateView, so that it pairs
     * with the unregister in onDestroy. One registration then lasts for the fragment instance and
     * is not repeated each time its view is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string must match the one used by the broadcasts sent after a successful
        // add-beneficiary. Otherwise the beneficiary list will not reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_addbene_intent"));
    }
    String cell_number;
    String code;

    /**
     * Inflates the form, loads the stored user credentials and the device id, and wires the submit
     * button. Everything after that is driven from the submit handler's network callbacks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_d_m_r, container, false);
        // The credentials file is read on every view creation, so a login stored before the view
        // is recreated is picked up here.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = getActivity().getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");
        // ANDROID_ID is read through the activity's content resolver, so getActivity must be
        // non-null at this point, which holds during onCreateView.
        device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The lists are created once per view and then only cleared and refilled. Adapters built
        // later keep a reference to these same instances.
        myarrayList = new ArrayList<>();

        beneficiaryModels = new ArrayList<>();
        beneficiaryAllModels = new ArrayList<>();

        //form_1
        mobile_number = (EditText)view.findViewById(R.id.mobile_number);
        remitter_first = (EditText)view.findViewById(R.id.remitter_first);
        remitter_last = (EditText)view.findViewById(R.id.remitter_last);
        // Submitting again while a request is pending is blocked by the non-cancelable spinner
        // shown in the handler.
        btn_submit = (Button)view.findViewById(R.id.btn_submit);




        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is modal and cannot be cancelled, so the user cannot resubmit until
                // the response or error callback dismisses it.
                final ProgressDialog mDialog = new ProgressDialog(getActivity());

                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();

                // The inputs are captured into fields at click time. Later edits to the form do
                // not change what this request sends.
                remiter_mob_number = mobile_number.getText().toString();
                remiter_first_name = remitter_first.getText().toString();
                remitter_last_name = remitter_last.getText().toString();

                // First step for a remitter. gCode 1 opens the add-beneficiary dialog directly,
                // and gCode 3 asks for an OTP first. Any other code shows nothing further. The
                // spinner is dismissed as soon as any response or error arrives.
                AndroidNetworking.post(Config.DMR_FIRTST_STEP)
                        .addBodyParameter("UserId",u_id)
                        .addBodyParameter("LoginCode",log_code)
                        .addBodyParameter("RemitterMobile",remiter_mob_number)
                        .addBodyParameter("RemitterFristName",remiter_first_name)
                        .addBodyParameter("RemitterLastName",remitter_last_name)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                mDialog.dismiss();
                                try {
                                    // Every key read below with get* throws if it is absent. Any
                                    // missing key aborts the whole handler after the dialog is
                                    // dismissed.
                                    statusAlart = response.getInt("gCode");
                                    // The server message, used as the title of the alert for both
                                    // gCode 1 and gCode 3.
                                    final String req_MSGg = response.getString("RESP_MSG");
                                    softResponse = response.getString("softResponse");

                                    // softRequest echoes the submitted remitter. The identity used
                                    // from here on comes from this echo, not from the typed input.
                                    JSONObject jsonObject = response.getJSONObject("softRequest");
                                    remMobile = jsonObject.getString("RemitterMobile");

                                    // "resp" carries JSON encoded as a string and must be parsed
                                    // separately. If it is not valid JSON, the constructor throws
                                    // and the handler stops before any dialog opens.
                                    String resp = response.getString("resp");
                                    JSONObject newJson = new JSONObject(resp);

                                    // commit writes synchronously, so REMITTER_MOBILE is stored
                                    // before any dialog is shown and whatever the gCode.
                                    SharedPreferences.Editor editor = prefs_remittermobile.edit();
                                    editor.putString("REMITTER_MOBILE", remMobile);
                                    editor.commit(); // apply changes

                                    // The names are read after the preference write. If either key
                                    // is missing, the mobile number has already been saved but no
                                    // dialog appears.
                                    remFirstName = jsonObject.getString("RemitterFristName");
                                    remLastName = jsonObject.getString("RemitterLastName");

                                    // A non-empty softResponse string is expected to hold an
                                    // object. If it does not, getJSONObject throws and the
                                    // branches below are skipped.
                                    if(!softResponse.equals("")) {
                                        JSONObject softResponseObject = response.getJSONObject("softResponse");
                                        stateresp = softResponseObject.getString("stateresp");
                                    }

                                    // gCode 1: the remitter can go straight to beneficiaries. The
                                    // bank limits are read from resp.data first, because the
                                    // transfer dialog shows them later.
                                    if(statusAlart == 1){
                                        mDialog.dismiss();
                                        // data lives inside the separately parsed resp object, not
                                        // inside the top-level response.
                                        JSONObject data = newJson.getJSONObject("data");

                                        limit1 = data.getString("bank1_limit");
                                        limit2 = data.getString("bank2_limit");
                                        limit3 = data.getString("bank3_limit");

                                        // The add-beneficiary dialog is built only when this
                                        // success alert is confirmed, not as soon as the response
                                        // arrives.
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText(req_MSGg)
                                                .setConfirmClickListener(new  SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        // The form is cleared only on confirm. Dismissing
                                                        // the alert any other way leaves the typed values in
                                                        // place.
                                                        mobile_number.getText().clear();
                                                        remitter_first.getText().clear();
                                                        remitter_last.getText().clear();
                                                        sDialog.dismiss();

                                                         // A full-screen dialog themed with AppBaseTheme.
                                                         // Every view field below is rebound to it, replacing
                                                         // the views of any earlier add-beneficiary dialog.
                                                         dialogAddBeneficiary = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                        dialogAddBeneficiary.setContentView(R.layout.fragment_benifciary_add);

                                                        // Each findViewById must succeed against
                                                        // fragment_benifciary_add. A null here only fails
                                                        // later, when a listener or text call is made on it.
                                                        spnBank = (Spinner) dialogAddBeneficiary.findViewById(R.id.spnBank);
                                                        mobile_number_beni = (EditText) dialogAddBeneficiary.findViewById(R.id.mobile_number_beni);
                                                        ac_number = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_number);
                                                        ac_holder_fname = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_holder_fname);
                                                        ac_holder_lname = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_holder_lname);
                                                        btn_submit_ben = (Button) dialogAddBeneficiary.findViewById(R.id.btn_submit_ben);
                                                        btn_submit_add_beni = (Button) dialogAddBeneficiary.findViewById(R.id.btn_submit_add_beni);
                                                        rv_beneficiaryall = (RecyclerView) dialogAddBeneficiary.findViewById(R.id.rv_beneficiaryall);
                                                        be_progess = (ProgressBar) dialogAddBeneficiary.findViewById(R.id.be_progess);

                                                        // skip is bound, but the shown code gives it no
                                                        // listener.
                                                        skip = (Button) dialogAddBeneficiary.findViewById(R.id.skip);
                                                        // The back arrow dismisses only this dialog. The
                                                        // fragment form underneath stays as it is.
                                                        ImageView backpress = (ImageView) dialogAddBeneficiary.findViewById(R.id.backpress);
                                                        backpress.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialogAddBeneficiary.dismiss();
                                                            }
                                                        });

                                                        // The bank field is used as a button: a tap opens a
                                                        // search dialog, and the chosen bank label is
                                                        // written back into it.
                                                        mobile_number_beni.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                // A new search dialog on every tap. rv_search is
                                                                // rebound to it before getDMTBANKLIST runs, because
                                                                // that method's callback writes to the rv_search
                                                                // field.
                                                                searchdialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                                searchdialog.setContentView(R.layout.search_dialog);

                                                                rv_search = (RecyclerView) searchdialog.findViewById(R.id.rv_search);
                                                                EditText search_edttext = (EditText) searchdialog.findViewById(R.id.search_edttext);
                                                                ImageView back_button = (ImageView) searchdialog.findViewById(R.id.back_button);

                                                                // Loads the unfiltered bank list so that rows show
                                                                // before anything is typed. The response writes to
                                                                // the rv_search field bound just above.
                                                                getDMTBANKLIST();

                                                                // The tap reads myarrayList at the adapter position.
                                                                // This is correct only while the visible adapter was
                                                                // built from that same list, which every handler
                                                                // here ensures by building a new adapter over it.
                                                                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                                                                    @Override
                                                                    public void onClick(View view, final int position) {
                                                                        // The label is shown in the bank field and later
                                                                        // sent as BankName, while the value goes to
                                                                        // selectedBank.
                                                                        bankLabel = myarrayList.get(position).getLabel();
                                                                        selectedBank = myarrayList.get(position).getValue();
                                                                        mobile_number_beni.setText(bankLabel);
                                                                        searchdialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onLongClick(View view, int position) {

                                                                    }
                                                                }));


                                                                // Closes the search dialog without changing the bank
                                                                // field.
                                                                back_button.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        searchdialog.dismiss();
                                                                    }
                                                                });
                                                                // Each keystroke sends a new filtered query. No
                                                                // debounce is applied, so typing "sbi" sends three
                                                                // requests, for "s", "sb" and "sbi".
                                                                search_edttext.addTextChangedListener(new TextWatcher() {
                                                                    @Override
                                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                                    }

                                                                    @Override
                                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                        textBank = s.toString();
                                                                        // The list is left as it is until a response arrives,
                                                                        // then cleared and refilled with the new adapter, so it
                                                                        // keeps matching the rows shown. Responses to earlier
                                                                        // terms can still land after later ones and replace them.
                                                                        AndroidNetworking.get(Config.DMT_BANK_LIST_FILTER_PP)
                                                                                .addQueryParameter("term", textBank )
                                                                                .setPriority(Priority.HIGH)
                                                                                .build()
                                                                                .getAsJSONArray(new JSONArrayRequestListener() {
                                                                                    @Override
                                                                                    public void onResponse(JSONArray response) {

                                                                                        try {
                                                                                            // Cleared inside the response, not when the request
                                                                                            // is sent, so taps made while a request is pending
                                                                                            // still index the rows currently shown.
                                                                                            myarrayList.clear();
                                                                                            for (int i = 0; i < response.length(); i++) {
                                                                                                DMTBankListModel bankListModel = new DMTBankListModel();
                                                                                                JSONObject jsonobject = response.getJSONObject(i);
                                                                                                bankListModel.setLabel(jsonobject.getString("label"));
                                                                                                bankListModel.setValue(jsonobject.getString("value"));
                                                                                                myarrayList.add(bankListModel);
                                                                                            }

                                                                                            // A new adapter and layout manager are set on every
                                                                                            // response rather than updating the existing
                                                                                            // adapter.
                                                                                            DMTSearchAdapter dmtSearchAdapter = new DMTSearchAdapter(myarrayList, getActivity());
                                                                                            rv_search.setAdapter(dmtSearchAdapter);
                                                                                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                                                                            rv_search.setLayoutManager(manager);
                                                                                            rv_search.setItemAnimator(new DefaultItemAnimator());
                                                                                            rv_search.setNestedScrollingEnabled(true);
                                                                                            dmtSearchAdapter.notifyDataSetChanged();



                                                                                        } catch (JSONException e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                    // A failed search leaves the previous results and
                                                                                    // adapter in place.
                                                                                    @Override
                                                                                    public void onError(ANError anError) {
                                                                                    }
                                                                                });
                                                                    }

                                                                    @Override
                                                                    public void afterTextChanged(Editable s) {

                                                                    }
                                                                });



                                                                // Shown only after all listeners are attached, so
                                                                // the first keystroke already has a watcher.
                                                                searchdialog.show();
                                                            }
                                                        });


                                                        // Runs after rv_beneficiaryall was bound to this
                                                        // dialog, as the method requires. It also refreshes
                                                        // the rem* fields from the list response.
                                                        getBeneFiciaryAll();

                                                       // The dialog is used in add mode here: the other
                                                       // submit button is hidden and only the add button
                                                       // acts.
                                                       btn_submit_ben.setVisibility(View.GONE);
                                                       btn_submit_add_beni.setVisibility(View.VISIBLE);
                                                        // Each click posts the form as it stands. Empty
                                                        // fields are not checked here, and the server
                                                        // decides whether they are acceptable.
                                                        btn_submit_add_beni.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                // Sends the remitter from the rem* fields, which
                                                                // getBeneFiciaryAll may have refreshed, and the bank
                                                                // as the label text currently shown in the bank
                                                                // field.
                                                                AndroidNetworking.post(Config.DMR_Add_BENEFICIARY)
                                                                        .addBodyParameter("UserId",u_id)
                                                                        .addBodyParameter("LoginCode",log_code)
                                                                        .addBodyParameter("RemitterMobile",remMobile)
                                                                        .addBodyParameter("RemitterFristName",remFirstName)
                                                                        .addBodyParameter("RemitterLastName",remLastName)
                                                                        .addBodyParameter("BENE_FNAME",ac_holder_fname.getText().toString())
                                                                        .addBodyParameter("BENE_LNAME",ac_holder_lname.getText().toString())
                                                                        .addBodyParameter("BankName",mobile_number_beni.getText().toString())
                                                                        .addBodyParameter("BANK_ACCOUNTNO",ac_number.getText().toString())
                                                                        .setPriority(Priority.HIGH)
                                                                        .build()
                                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                                            // Only status "success" changes the screen. Any
                                                                            // other status reads RESP_MSG but shows nothing.
                                                                            @Override
                                                                            public void onResponse(JSONObject response) {
                                                                                try {
                                                                                    // This local String shadows the int field of the
                                                                                    // same name for this block only, so the field keeps
                                                                                    // its gCode value.
                                                                                    String statusAlart = response.getString("status");
                                                                                    String RESP_MSG = response.getString("RESP_MSG");

                                                                                    // On success the form is cleared and a broadcast
                                                                                    // triggers the list reload. The dialog stays open so
                                                                                    // that more beneficiaries can be added.
                                                                                    if(statusAlart.equals("success")){
                                                                                        ac_holder_fname.getText().clear();
                                                                                        ac_holder_lname.getText().clear();
                                                                                        mobile_number_beni.getText().clear();
                                                                                        ac_number.getText().clear();

                                                                                        Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_LONG).show();

                                                                                        // The action string matches the receiver registered
                                                                                        // in onCreate, which reloads rv_beneficiaryall
                                                                                        // through getBeneFiciaryAll.
                                                                                        Intent intent = new Intent("message_addbene_intent");
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                                    }
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                            // A failed request gives no feedback, and the form
                                                                            // keeps its values for a retry.
                                                                            @Override
                                                                            public void onError(ANError anError) {

                                                                            }
                                                                        });
                                                            }
                                                        });

                                                        // The dialog is shown after getBeneFiciaryAll has
                                                        // started, so its spinner and the dialog open
                                                        // together.
                                                        dialogAddBeneficiary.show();
                                                    }
                                                }).show();

                                    }
                                    // gCode 3: the remitter must verify an OTP. Both branches are
                                    // plain ifs, but a single gCode can match only one of them.
                                    if(statusAlart == 3) {
                                        mDialog.dismiss();
                                        // The softRequest echo must carry stateresp, or getString
                                        // throws. In that case the warning and the OTP box never
                                        // appear.
                                        stateresp = jsonObject.getString("stateresp");



                                        // The OTP box opens only after this warning is confirmed.
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText(req_MSGg)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        mobile_number.getText().clear();
                                                        remitter_first.getText().clear();
                                                        remitter_last.getText().clear();
                                                        sDialog.dismiss();

                                                        // The OTP box is a plain AlertDialog with a custom
                                                        // view. Its own button submits, and it closes only
                                                        // when verification succeeds with RESP_CODE "1", or
                                                        // when the user dismisses it.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                                        LayoutInflater inflater = getLayoutInflater();
                                                        // Inflated without a parent because the builder
                                                        // attaches it. otp_text is a field, so a later OTP
                                                        // box replaces this reference.
                                                        View customLayout = inflater.inflate(R.layout.otp_dialog_box, null);
                                                        otp_text = (EditText) customLayout.findViewById(R.id.otp_text);
                                                        final Button recharge_btn = (Button) customLayout.findViewById(R.id.recharge_btn);
                                                        builder.setView(customLayout);
                                                        // The builder creates the dialog before the button
                                                        // listener is attached, which is safe because the
                                                        // click cannot happen before show returns to the UI
                                                        // loop.
                                                        final AlertDialog dialog = builder.create();
                                                        dialog.show();

                                                        // The button name does not match its use here: it
                                                        // submits the OTP verification.
                                                        recharge_btn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The OTP is sent exactly as typed. An empty entry
                                                                // is not blocked on this side.
                                                                String otp =otp_text.getText().toString();

                                                                // Verification carries the remitter identity,
                                                                // stateresp as RESPONSE_CODE and the typed OTP, and
                                                                // the server's result decides the next step.
                                                                AndroidNetworking.post(Config.DMR_OTP_NOTVERFYOTP_CUSTOMER)
                                                                        .addBodyParameter("UserId",u_id)
                                                                        .addBodyParameter("LoginCode",log_code)
                                                                        .addBodyParameter("RemitterMobile",remMobile)
                                                                        .addBodyParameter("RemitterFristName",remFirstName)
                                                                        .addBodyParameter("RemitterLastName",remLastName)
                                                                        .addBodyParameter("RESPONSE_CODE",stateresp)
                                                                        .addBodyParameter("VerifyOtp",otp)
                                                                        .setPriority(Priority.HIGH)
                                                                        .build()
                                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                                            @Override
                                                                            public void onResponse(JSONObject response) {
                                                                                try {
                                                                                    // Both the status and RESP_CODE are required keys. A
                                                                                    // missing one throws before any toast is shown.
                                                                                    String statusAlart = response.getString("status");
                                                                                    // Success requires status "success" and RESP_CODE
                                                                                    // "1". A success status with another code shows
                                                                                    // RESP_MSG and leaves the OTP box open for another
                                                                                    // attempt.
                                                                                    final String rescd = response.getString("RESP_CODE");
                                                                                    if(statusAlart.equals("success")){
                                                                                        // Builds the same add-beneficiary dialog as the
                                                                                        // gCode 1 path. be_progess is not rebound here, so
                                                                                        // it keeps whatever the gCode 1 path last set.
                                                                                        if(rescd.equals("1")) {
                                                                                            final String sReqCode = response.getString("RESP_MSG");

                                                                                            Toast.makeText(getActivity(), sReqCode, Toast.LENGTH_LONG).show();

                                                                                            // Replaces the add-beneficiary dialog and rebinds
                                                                                            // all of its view fields, just as the gCode 1 path
                                                                                            // does.
                                                                                            dialogAddBeneficiary = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                                                            dialogAddBeneficiary.setContentView(R.layout.fragment_benifciary_add);

                                                                                            spnBank = (Spinner) dialogAddBeneficiary.findViewById(R.id.spnBank);
                                                                                            mobile_number_beni = (EditText) dialogAddBeneficiary.findViewById(R.id.mobile_number_beni);
                                                                                            ac_number = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_number);
                                                                                            ac_holder_fname = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_holder_fname);
                                                                                            ac_holder_lname = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_holder_lname);
                                                                                            btn_submit_ben = (Button) dialogAddBeneficiary.findViewById(R.id.btn_submit_ben);
                                                                                            btn_submit_add_beni = (Button) dialogAddBeneficiary.findViewById(R.id.btn_submit_add_beni);
                                                                                            rv_beneficiaryall = (RecyclerView) dialogAddBeneficiary.findViewById(R.id.rv_beneficiaryall);
                                                                                            // skip is bound here too, with no listener attached.
                                                                                            skip = (Button) dialogAddBeneficiary.findViewById(R.id.skip);
                                                                                            ImageView backpress = (ImageView) dialogAddBeneficiary.findViewById(R.id.backpress);
                                                                                            backpress.setOnClickListener(new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {
                                                                                                    dialogAddBeneficiary.dismiss();
                                                                                                }
                                                                                            });

                                                                                            mobile_number_beni.setOnClickListener(new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {

                                                                                                    // A new search dialog on every tap, as on the gCode
                                                                                                    // 1 path.
                                                                                                    searchdialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                                                                    searchdialog.setContentView(R.layout.search_dialog);

                                                                                                    // This local final rv_search shadows the field, and
                                                                                                    // the watcher below fills it. getDMTBANKLIST is not
                                                                                                    // called on this path, so rows appear only once the
                                                                                                    // first search response arrives.
                                                                                                    final RecyclerView rv_search = (RecyclerView) searchdialog.findViewById(R.id.rv_search);
                                                                                                    final EditText search_edttext = (EditText) searchdialog.findViewById(R.id.search_edttext);
                                                                                                    ImageView back_button = (ImageView) searchdialog.findViewById(R.id.back_button);

                                                                                                    // Rows are read from myarrayList by position, which
                                                                                                    // holds the results of the newest search response.
                                                                                                    rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(View view, final int position) {
                                                                                                            bankLabel = myarrayList.get(position).getLabel();
                                                                                                            selectedBank = myarrayList.get(position).getValue();
                                                                                                            mobile_number_beni.setText(bankLabel);
                                                                                                            searchdialog.dismiss();
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onLongClick(View view, int position) {

                                                                                                        }
                                                                                                    }));


                                                                                                    back_button.setOnClickListener(new View.OnClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(View v) {
                                                                                                            searchdialog.dismiss();
                                                                                                        }
                                                                                                    });
                                                                                                    // Same per-keystroke search as the gCode 1 path, but
                                                                                                    // writing to the local rv_search.
                                                                                                    search_edttext.addTextChangedListener(new TextWatcher() {
                                                                                                        @Override
                                                                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                                                            textBank = s.toString();
                                                                                                            // Each request carries the full current text.
                                                                                                            // Responses may arrive out of order, and the last
                                                                                                            // one to land wins.
                                                                                                            AndroidNetworking.get(Config.DMT_BANK_LIST_FILTER_PP)
                                                                                                                    .addQueryParameter("term", textBank )
                                                                                                                    .setPriority(Priority.HIGH)
                                                                                                                    .build()
                                                                                                                    .getAsJSONArray(new JSONArrayRequestListener() {
                                                                                                                        @Override
                                                                                                                        public void onResponse(JSONArray response) {

                                                                                                                            try {
                                                                                                                                // Cleared inside the response, so the visible rows
                                                                                                                                // and the list stay in step until the new adapter
                                                                                                                                // replaces them.
                                                                                                                                myarrayList.clear();
                                                                                                                                for (int i = 0; i < response.length(); i++) {
                                                                                                                                    DMTBankListModel bankListModel = new DMTBankListModel();
                                                                                                                                    JSONObject jsonobject = response.getJSONObject(i);
                                                                                                                                    bankListModel.setLabel(jsonobject.getString("label"));
                                                                                                                                    bankListModel.setValue(jsonobject.getString("value"));
                                                                                                                                    myarrayList.add(bankListModel);
                                                                                                                                }

                                                                                                                                DMTSearchAdapter dmtSearchAdapter = new DMTSearchAdapter(myarrayList, getActivity());
                                                                                                                                rv_search.setAdapter(dmtSearchAdapter);
                                                                                                                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                                                                                                                rv_search.setLayoutManager(manager);
                                                                                                                                rv_search.setItemAnimator(new DefaultItemAnimator());
                                                                                                                                rv_search.setNestedScrollingEnabled(true);
                                                                                                                                dmtSearchAdapter.notifyDataSetChanged();



                                                                                                                            } catch (JSONException e) {
                                                                                                                                e.printStackTrace();
                                                                                                                            }
                                                                                                                        }
                                                                                                                        @Override
                                                                                                                        public void onError(ANError anError) {
                                                                                                                        }
                                                                                                                    });
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void afterTextChanged(Editable s) {

                                                                                                        }
                                                                                                    });



                                                                                                    searchdialog.show();
                                                                                                }
                                                                                            });


                                                                                            // Loads the beneficiary list into the
                                                                                            // rv_beneficiaryall just bound to the new dialog,
                                                                                            // and refreshes the rem* fields.
                                                                                            getBeneFiciaryAll();

                                                                                            // Add mode, as on the gCode 1 path: only the add
                                                                                            // button is shown.
                                                                                            btn_submit_ben.setVisibility(View.GONE);
                                                                                            btn_submit_add_beni.setVisibility(View.VISIBLE);
                                                                                            // Same add request as the gCode 1 path, and on
                                                                                            // success it broadcasts the reload.
                                                                                            btn_submit_add_beni.setOnClickListener(new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {

                                                                                                    // The remitter fields sent here may already have
                                                                                                    // been replaced by the getBeneFiciaryAll response.
                                                                                                    AndroidNetworking.post(Config.DMR_Add_BENEFICIARY)
                                                                                                            .addBodyParameter("UserId",u_id)
                                                                                                            .addBodyParameter("LoginCode",log_code)
                                                                                                            .addBodyParameter("RemitterMobile",remMobile)
                                                                                                            .addBodyParameter("RemitterFristName",remFirstName)
                                                                                                            .addBodyParameter("RemitterLastName",remLastName)
                                                                                                            .addBodyParameter("BENE_FNAME",ac_holder_fname.getText().toString())
                                                                                                            .addBodyParameter("BENE_LNAME",ac_holder_lname.getText().toString())
                                                                                                            .addBodyParameter("BankName",mobile_number_beni.getText().toString())
                                                                                                            .addBodyParameter("BANK_ACCOUNTNO",ac_number.getText().toString())
                                                                                                            .setPriority(Priority.HIGH)
                                                                                                            .build()
                                                                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                                                @Override
                                                                                                                public void onResponse(JSONObject response) {
                                                                                                                    try {
                                                                                                                        String statusAlart = response.getString("status");
                                                                                                                        String RESP_MSG = response.getString("RESP_MSG");

                                                                                                                        if(statusAlart.equals("success")){
                                                                                                                            ac_holder_fname.getText().clear();
                                                                                                                            ac_holder_lname.getText().clear();
                                                                                                                            mobile_number_beni.getText().clear();
                                                                                                                            ac_number.getText().clear();

                                                                                                                            Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_LONG).show();

                                                                                                                            Intent intent = new Intent("message_addbene_intent");
                                                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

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
                                                                                            });

                                                                                            // The add-beneficiary dialog opens before the OTP
                                                                                            // box is dismissed, so the screen never falls back
                                                                                            // to the bare form in between.
                                                                                            dialogAddBeneficiary.show();
                                                                                            // Only this success branch closes the OTP box, so a
                                                                                            // wrong OTP leaves it open for another try.
                                                                                            dialog.dismiss();


                                                                                        }else{
                                                                                            // RESP_MSG is required on this branch too. Without
                                                                                            // it, nothing is shown.
                                                                                            final String sReqCode = response.getString("RESP_MSG");
                                                                                            Toast.makeText(getActivity(), sReqCode, Toast.LENGTH_LONG).show();
                                                                                        }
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
                                                        });
                                                    }
                                                }).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            @Override
                            public void onError(ANError anError) {
                                // A failed request only dismisses the spinner. The form keeps its
                                // values, so the user can submit again.
                                mDialog.dismiss();
                            }
                        });
            }
        });

        return  view;
    }

    /**
     * Returns the last standalone four-digit number in the message, or "" when there is none. For
     * "code 4821 ref 7730", both numbers match and "7730" is returned. A run like "12345" gives no
     * match, because \b needs a non-word character or the string edge on each side of the four
     * digits.
     */
    private String parseCode(String message) {

        // The pattern is compiled on each call.
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        // Each match overwrites the previous one, so the result is the last match, not the first.
        while (m.find()) {
            code = m.group(0);
        }

        return code;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy while getActivity is still available, which mirrors
        // the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Loads transaction history for the chosen date range into rv_beneficiary, which must already
     * be bound from the transfer dialog. It succeeds only when RESP_CODE is 200. Any other code
     * leaves the current rows untouched.
     */
    private void getBeneficiary(String usre_id, String login_code, String remittermobile, String fdate, String toDate) {

        // Same endpoint as getBeneficiarySecond. The two differ only in the RESP_CODE they accept:
        // 200 here and 1 there.
        AndroidNetworking.post(Config.DMR_FUND_TRANSFER_RESENT_LIST)
                .addBodyParameter("UserId",usre_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("RemitterMobile",remittermobile)
                .addBodyParameter("fromDate",fdate)
                .addBodyParameter("toDate",toDate)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws if RESP_CODE is missing or not numeric, and the whole
                            // update is skipped.
                            int statusAlart = response.getInt("RESP_CODE");
                            if(statusAlart == 200) {
                                // Cleared in place, so an adapter already bound to this list sees
                                // the change.
                                beneficiaryModels.clear();
                                // Transactions sit under DATA.TRANSACTION_DETAILS. If either level
                                // is missing, the update stops after the clear.
                                JSONObject jsonObjectss = response.getJSONObject("DATA");
                                JSONArray jsonArray = jsonObjectss.getJSONArray("TRANSACTION_DETAILS");
                                // Every key per row is required. One row missing a key throws out
                                // of the loop before the adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    BeneficiaryModel beneficiaryModel = new BeneficiaryModel();
                                    // TXN_ID and BENE_ID must be numeric, and the three amounts
                                    // must be readable as doubles. Otherwise the row throws.
                                    beneficiaryModel.setTXN_ID(jsonObject1.getInt("TXN_ID"));
                                    beneficiaryModel.setEP_REFERENCE_NO(jsonObject1.getString("EP_REFERENCE_NO"));
                                    beneficiaryModel.setBANK_REFERENCE_NO(jsonObject1.getString("BANK_REFERENCE_NO"));
                                    beneficiaryModel.setCUSTOMER_REFERENCE_NO(jsonObject1.getString("CUSTOMER_REFERENCE_NO"));
                                    beneficiaryModel.setBENE_MOBILENO(jsonObject1.getString("BENE_MOBILENO"));
                                    beneficiaryModel.setBENE_NAME(jsonObject1.getString("BENE_NAME"));
                                    beneficiaryModel.setBENE_ID(jsonObject1.getInt("BENE_ID"));
                                    beneficiaryModel.setBENE_NICKNAME(jsonObject1.getString("BENE_NICKNAME"));
                                    beneficiaryModel.setBENE_BANKNAME(jsonObject1.getString("BENE_BANKNAME"));
                                    beneficiaryModel.setBANK_ADDRESS(jsonObject1.getString("BANK_ADDRESS"));
                                    beneficiaryModel.setBANK_ACCOUNTNO(jsonObject1.getString("BANK_ACCOUNTNO"));
                                    beneficiaryModel.setBANKIFSC_CODE(jsonObject1.getString("BANKIFSC_CODE"));
                                    beneficiaryModel.setBENE_CODE(jsonObject1.getString("BENE_CODE"));
                                    beneficiaryModel.setBENE_STATUS(jsonObject1.getString("BENE_STATUS"));
                                    // The amounts are stored as doubles exactly as the server
                                    // sends them, with no local calculation.
                                    beneficiaryModel.setPAID_AMOUNT(jsonObject1.getDouble("PAID_AMOUNT"));
                                    beneficiaryModel.setTRANSFER_AMOUNT(jsonObject1.getDouble("TRANSFER_AMOUNT"));
                                    beneficiaryModel.setCHARGE_AMOUNT(jsonObject1.getDouble("CHARGE_AMOUNT"));
                                    beneficiaryModel.setTRANSACTION_DATE(jsonObject1.getString("TRANSACTION_DATE"));
                                    beneficiaryModel.setTRANSACTION_STATUS(jsonObject1.getString("TRANSACTION_STATUS"));
                                    beneficiaryModel.setORDER_ID(jsonObject1.getString("ORDER_ID"));
                                    beneficiaryModels.add(beneficiaryModel);
                                }

                                // A new adapter over the shared list is set on every successful
                                // search.
                                beneficiaryAdapter = new BeneficiaryAdapter(beneficiaryModels, getActivity());
                                rv_beneficiary.setAdapter(beneficiaryAdapter);
                                beneficiaryAdapter.notifyDataSetChanged();
                                // The layout runs bottom-up, so the last entry in
                                // TRANSACTION_DETAILS is drawn at the top of the list.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                manager.setReverseLayout(true);
                                manager.setStackFromEnd(true);
                                // A divider decoration is added on each successful load.
                                rv_beneficiary.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                                rv_beneficiary.setLayoutManager(manager);
                                rv_beneficiary.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiary.setNestedScrollingEnabled(true);

                                // History rows accept a touch listener, but its callbacks do
                                // nothing.
                                rv_beneficiary.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_beneficiary, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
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
     * Loads today's transactions when the transfer dialog opens, using cuurentdate for both ends
     * of the range. It accepts RESP_CODE 1 as success, and on success it fills rv_beneficiary the
     * same way getBeneficiary does.
     */
    private void getBeneficiarySecond(String usre_id, String login_code, String remittermobile, String fdate, String toDate) {

        // Same request body as getBeneficiary. Only the success code checked below differs.
        AndroidNetworking.post(Config.DMR_FUND_TRANSFER_RESENT_LIST)
                .addBodyParameter("UserId",usre_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("RemitterMobile",remittermobile)
                .addBodyParameter("fromDate",fdate)
                .addBodyParameter("toDate",toDate)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing or non-numeric RESP_CODE throws, and the history stays as
                            // it was.
                            int statusAlart = response.getInt("RESP_CODE");
                            // Only code 1 counts as success here. A response shaped for
                            // getBeneficiary, with code 200, is ignored.
                            if(statusAlart == 1) {
                                beneficiaryModels.clear();
                                JSONObject jsonObjectss = response.getJSONObject("DATA");
                                JSONArray jsonArray = jsonObjectss.getJSONArray("TRANSACTION_DETAILS");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    BeneficiaryModel beneficiaryModel = new BeneficiaryModel();
                                    beneficiaryModel.setTXN_ID(jsonObject1.getInt("TXN_ID"));
                                    beneficiaryModel.setEP_REFERENCE_NO(jsonObject1.getString("EP_REFERENCE_NO"));
                                    beneficiaryModel.setBANK_REFERENCE_NO(jsonObject1.getString("BANK_REFERENCE_NO"));
                                    beneficiaryModel.setCUSTOMER_REFERENCE_NO(jsonObject1.getString("CUSTOMER_REFERENCE_NO"));
                                    beneficiaryModel.setBENE_MOBILENO(jsonObject1.getString("BENE_MOBILENO"));
                                    beneficiaryModel.setBENE_NAME(jsonObject1.getString("BENE_NAME"));
                                    beneficiaryModel.setBENE_ID(jsonObject1.getInt("BENE_ID"));
                                    beneficiaryModel.setBENE_NICKNAME(jsonObject1.getString("BENE_NICKNAME"));
                                    beneficiaryModel.setBENE_BANKNAME(jsonObject1.getString("BENE_BANKNAME"));
                                    beneficiaryModel.setBANK_ADDRESS(jsonObject1.getString("BANK_ADDRESS"));
                                    beneficiaryModel.setBANK_ACCOUNTNO(jsonObject1.getString("BANK_ACCOUNTNO"));
                                    beneficiaryModel.setBANKIFSC_CODE(jsonObject1.getString("BANKIFSC_CODE"));
                                    beneficiaryModel.setBENE_CODE(jsonObject1.getString("BENE_CODE"));
                                    beneficiaryModel.setBENE_STATUS(jsonObject1.getString("BENE_STATUS"));
                                    beneficiaryModel.setPAID_AMOUNT(jsonObject1.getDouble("PAID_AMOUNT"));
                                    beneficiaryModel.setTRANSFER_AMOUNT(jsonObject1.getDouble("TRANSFER_AMOUNT"));
                                    beneficiaryModel.setCHARGE_AMOUNT(jsonObject1.getDouble("CHARGE_AMOUNT"));
                                    beneficiaryModel.setTRANSACTION_DATE(jsonObject1.getString("TRANSACTION_DATE"));
                                    beneficiaryModel.setTRANSACTION_STATUS(jsonObject1.getString("TRANSACTION_STATUS"));
                                    beneficiaryModel.setORDER_ID(jsonObject1.getString("ORDER_ID"));
                                    beneficiaryModels.add(beneficiaryModel);
                                }

                                // Replaces the adapter on each success, as in getBeneficiary.
                                beneficiaryAdapter = new BeneficiaryAdapter(beneficiaryModels, getActivity());
                                rv_beneficiary.setAdapter(beneficiaryAdapter);
                                beneficiaryAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                manager.setReverseLayout(true);
                                manager.setStackFromEnd(true);
                                rv_beneficiary.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                                rv_beneficiary.setLayoutManager(manager);
                                rv_beneficiary.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiary.setNestedScrollingEnabled(true);

                                rv_beneficiary.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_beneficiary, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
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
     * Reloads the beneficiary list whenever an add-beneficiary succeeds. The reload writes to
     * rv_beneficiaryall, so an add-beneficiary dialog must have been built before the broadcast
     * arrives.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, because LocalBroadcastManager delivers through the main
            // looper, so the UI work in getBeneFiciaryAll is allowed here.
            getBeneFiciaryAll();
        }
    };

    /**
     * Loads all beneficiaries of remMobile into rv_beneficiaryall. rv_beneficiaryall must already
     * be bound from the add-beneficiary dialog before this runs, because the success path writes
     * to it. The spinner dialog is dismissed on every outcome, including a JSONException or a
     * failed request.
     */
    private void getBeneFiciaryAll() {
        // A non-cancelable spinner covers the list until the request finishes.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // Lists beneficiaries for remMobile as it stands at call time, which comes from the
        // first-step echo or from the previous list load.
        AndroidNetworking.post(Config.DMR_LIST_BENEFICIARY)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .addBodyParameter("RemitterMobile",remMobile)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // response_code, fname, lname and mobile are all required. They are
                            // read before the code is checked, so a failure response must still
                            // carry them.
                            int statusAlart = response.getInt("response_code");

                            // The remitter fields are overwritten whenever these keys are present,
                            // whatever response_code says, and every later request then uses the
                            // new values.
                            remFirstName = response.getString("fname");
                            remLastName = response.getString("lname");
                            remMobile = response.getString("mobile");

                            // Only code 1 rebuilds the list and its tap handler. Other codes leave
                            // the previous rows and listener in place.
                            if (statusAlart == 1){
                                mDialog.dismiss();
                                // Cleared in place so the new adapter and later taps see the same
                                // list.
                                beneficiaryAllModels.clear();
                                // Each row needs bene_id, name, bankname, accno, ifsc and
                                // verified, all read as strings. One missing key stops the loop,
                                // and the new adapter is not set.
                                JSONArray jsonArray = response.getJSONArray("data");
                                for(int i =0; i<jsonArray.length(); i++){
                                    BeneficiaryAllModel beneficiaryAllModel = new BeneficiaryAllModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    beneficiaryAllModel.setBENE_ID(object.getString("bene_id"));
                                    beneficiaryAllModel.setBENE_NAME(object.getString("name"));
                                    beneficiaryAllModel.setBENE_BANKNAME(object.getString("bankname"));
                                    beneficiaryAllModel.setBANK_ACCOUNTNO(object.getString("accno"));
                                    beneficiaryAllModel.setBANKIFSC_CODE(object.getString("ifsc"));
                                    beneficiaryAllModel.setBENE_OTP_VERIFIED(object.getString("verified"));
                                    beneficiaryAllModels.add(beneficiaryAllModel);
                                }
                                // A new adapter over the shared list. Tap positions index into
                                // beneficiaryAllModels, which this adapter was built from.
                                beneficiaryAllAdapter = new BeneficiaryAllAdapter(beneficiaryAllModels, getActivity());
                                rv_beneficiaryall.setAdapter(beneficiaryAllAdapter);
                                beneficiaryAllAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_beneficiaryall.setLayoutManager(manager);
                                rv_beneficiaryall.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiaryall.setNestedScrollingEnabled(true);

                                // The old listener is removed first, so that one tap produces one
                                // confirmation dialog after any number of reloads.
                                if (beneficiaryAllTouchListener != null) {
                                    rv_beneficiaryall.removeOnItemTouchListener(beneficiaryAllTouchListener);
                                }
                                // The listener captures nothing but the position. The model is
                                // read from beneficiaryAllModels when the user taps Yes, not when
                                // the row is tapped.
                                beneficiaryAllTouchListener = new RecyclerTouchListener(getActivity(), rv_beneficiaryall, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {

                                        // A confirmation precedes every transfer dialog. Choosing
                                        // No builds nothing.
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage("Are you sure you want to Transfer money ?");
                                        // Cancelable, so a tap outside or the back key acts like
                                        // No.
                                        builder1.setCancelable(true);

                                        // Yes builds and shows a new transfer dialog for the row
                                        // at the tapped position.
                                        builder1.setPositiveButton(
                                                "Yes",
                                                new DialogInterface.OnClickListener() {
                                                    // The position is read from the list at the moment
                                                    // Yes is tapped. If a reload reorders the list in
                                                    // between, a different beneficiary may be picked.
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();

                                                        // The string form of the model is used as a gate:
                                                        // the transfer dialog is built only when it is not
                                                        // empty.
                                                        otpVfy = beneficiaryAllModels.get(position).toString();

                                                        if (!otpVfy.equals("")) {
                                                            //for change date formate
                                                            calendar = Calendar.getInstance();
                                                            // Today's year, month and day become the starting
                                                            // date of both date pickers.
                                                            year = calendar.get(Calendar.YEAR);
                                                            month = calendar.get(Calendar.MONTH);
                                                            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                                                            // Two-digit day and month, so the fifth day of the
                                                            // third month gives "05-03-" followed by the year.
                                                            // Date-picker text is not padded and gives "5-3-"
                                                            // for the same day, so the two history loads can
                                                            // send differently formatted dates.
                                                            SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy");
                                                            Date todayDate = new Date();
                                                            // Used once below, as both ends of today's history
                                                            // range.
                                                            cuurentdate = currentDate.format(todayDate);
                                                            // The beneficiary is copied into fields here, so the
                                                            // transfer request keeps this beneficiary even if
                                                            // the list reloads while the dialog is open.
                                                            beneficiary_name_byList = beneficiaryAllModels.get(position).getBENE_NAME();
                                                            beneficiary_account_byList = beneficiaryAllModels.get(position).getBANK_ACCOUNTNO();
                                                            beneficiary_beneid_byList = beneficiaryAllModels.get(position).getBENE_ID();
                                                            beneficiary_bankname_byList = beneficiaryAllModels.get(position).getBENE_BANKNAME();
                                                            beneficiary_ifsc_byList = beneficiaryAllModels.get(position).getBANKIFSC_CODE();

                                                            // A new full-screen dialog on every confirmation.
                                                            // All transfer view fields are rebound to it, so
                                                            // getCharge and the history loads write into this
                                                            // newest dialog.
                                                            dialogMoneyTransfer = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                            dialogMoneyTransfer.setContentView(R.layout.transfer_dmr_money_dialog);

                                                            // These fields are shared with getCharge and the
                                                            // history loads, so the assignments must come before
                                                            // any of those calls.
                                                            b_name = (EditText) dialogMoneyTransfer.findViewById(R.id.b_name);
                                                            b_account_num = (EditText) dialogMoneyTransfer.findViewById(R.id.b_account_num);
                                                            b_amount_num = (EditText) dialogMoneyTransfer.findViewById(R.id.b_amount_num);
                                                            dmt_charge = (EditText) dialogMoneyTransfer.findViewById(R.id.dmt_charge);
                                                            dmt_total = (EditText) dialogMoneyTransfer.findViewById(R.id.dmt_total);
                                                            b_remark = (EditText) dialogMoneyTransfer.findViewById(R.id.b_remark);
                                                            from_date = (EditText) dialogMoneyTransfer.findViewById(R.id.from_date);
                                                            to_date = (EditText) dialogMoneyTransfer.findViewById(R.id.to_date);
                                                            otp_remark = (EditText) dialogMoneyTransfer.findViewById(R.id.otp_remark);
                                                            search_btn = (Button) dialogMoneyTransfer.findViewById(R.id.search_btn);
                                                            confm_btn = (Button) dialogMoneyTransfer.findViewById(R.id.confm_btn);
                                                            sendotp_btn = (Button) dialogMoneyTransfer.findViewById(R.id.sendotp_btn);
                                                            total_section = (LinearLayout) dialogMoneyTransfer.findViewById(R.id.total_section);
                                                            spnbank = (Spinner) dialogMoneyTransfer.findViewById(R.id.spnbank);
                                                            // The limit text views are locals because they are
                                                            // set once here and never touched again.
                                                            TextView bank1_limit = (TextView) dialogMoneyTransfer.findViewById(R.id.bank1_limit);
                                                            TextView bank2_limit = (TextView) dialogMoneyTransfer.findViewById(R.id.bank2_limit);
                                                            TextView bank3_limit = (TextView) dialogMoneyTransfer.findViewById(R.id.bank3_limit);
                                                            // The submit button's visibility is switched by the
                                                            // send-OTP response: it is shown only after the OTP
                                                            // request succeeds.
                                                            btn_submit_tr_money = (Button) dialogMoneyTransfer.findViewById(R.id.btn_submit_tr_money);
                                                            // rv_beneficiary is rebound before
                                                            // getBeneficiarySecond runs below, because that
                                                            // method's callback writes to this field.
                                                            rv_beneficiary = (RecyclerView) dialogMoneyTransfer.findViewById(R.id.rv_beneficiary);
                                                            beni_list_layout = (RelativeLayout) dialogMoneyTransfer.findViewById(R.id.beni_list_layout);
                                                            txt_title_beni = (TextView) dialogMoneyTransfer.findViewById(R.id.txt_title_beni);

                                                            // A local captured by the send-OTP callback, which
                                                            // shows it on success and hides it on failure.
                                                            LinearLayout layer_otp= (LinearLayout)dialogMoneyTransfer. findViewById(R.id.layer_otp);


                                                            // The back arrow dismisses the transfer dialog
                                                            // without clearing any field.
                                                            final ImageView backpress = (ImageView) dialogMoneyTransfer.findViewById(R.id.backpress);

                                                            // Shows the limits that a gCode 1 first step stored
                                                            // earlier. On other paths they show whatever the
                                                            // fields still hold.
                                                            bank1_limit.setText(limit1);
                                                            bank2_limit.setText(limit2);
                                                            bank3_limit.setText(limit3);


                                                            // The spinner lists filter_limitbank in its original
                                                            // order, and the adapter is tied to the transfer
                                                            // dialog's context.
                                                            ArrayAdapter<String> limitBankAdapter = new ArrayAdapter<String>(dialogMoneyTransfer.getContext(), android.R.layout.simple_spinner_item, filter_limitbank);
                                                            limitBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                            spnbank.setAdapter(limitBankAdapter);
                                                            // limitref is updated only through this callback. If
                                                            // no selection is ever reported, limitref stays
                                                            // unset and the transfer sends that value as banktp.
                                                            spnbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                                                    // The selected label itself, such as "bank2", is
                                                                    // stored and later sent as banktp.
                                                                    limitref = spnbank.getSelectedItem().toString();
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                                }
                                                            });

                                                            //amount check

                                                            b_amount_num.addTextChangedListener(new TextWatcher() {
                                                                // Only afterTextChanged acts, so that each edit
                                                                // resets the total section once the text is final.
                                                                @Override
                                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                                }

                                                                @Override
                                                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                                }

                                                                @Override
                                                                public void afterTextChanged(Editable s) {
                                                                    // Any change to the amount hides the charge/total
                                                                    // section, clears the old charge and total and brings
                                                                    // back the confirm button, so a charge for an earlier
                                                                    // amount cannot stay visible or be sent.
                                                                    total_section.setVisibility(View.GONE);
                                                                    confm_btn.setVisibility(View.VISIBLE);
                                                                    dmt_charge.getText().clear();
                                                                    dmt_total.getText().clear();
                                                                }
                                                            });

                                                            // Confirm asks the server for the charge on the
                                                            // current amount, and the charge and total come back
                                                            // from the server rather than being computed here.
                                                            confm_btn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // Captured before the request, so the charge matches
                                                                    // the amount as it was at the moment of the click.
                                                                    final String getOrgAmt = b_amount_num.getText().toString();

                                                                    // An empty amount only hides the total section and
                                                                    // sends nothing, so the button stays enabled.
                                                                    if (b_amount_num.getText().toString().isEmpty()) {
                                                                        total_section.setVisibility(View.GONE);
                                                                    } else {
                                                                        // The confirm button stays disabled while getCharge
                                                                        // is pending and is enabled again when the response
                                                                        // or error arrives.
                                                                        confm_btn.setEnabled(false);
                                                                        getCharge(getOrgAmt);
                                                                    }
                                                                }
                                                            });

                                                            // Prefills the beneficiary name and account when
                                                            // either is non-empty. Both fields are read-only
                                                            // copies of the snapshot taken when Yes was tapped.
                                                            if (!beneficiary_name_byList.equals("") || !beneficiary_account_byList.equals("")) {
                                                                b_name.setText(beneficiary_name_byList);
                                                                b_account_num.setText(beneficiary_account_byList);
                                                            }

                                                            // A tap opens a date picker that starts at today's
                                                            // date, as captured when the dialog was built.
                                                            from_date.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // A new picker on every tap. Only the chosen date
                                                                    // reaches the field, and cancelling leaves it
                                                                    // unchanged.
                                                                    datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                                                                        @Override
                                                                        public void onDateSet(DatePicker datePicker, int year,
                                                                                              int month, int day) {
                                                                            // The month is increased by 1 because DatePicker
                                                                            // months start at 0. Day 5 with month index 2 gives
                                                                            // "5-3-" followed by the year.
                                                                            from_date.setText(day + "-" + (month + 1) + "-" + year);

                                                                        }
                                                                    }, year, month, dayOfMonth);
                                                                    // Shown right away. The listener fills from_date
                                                                    // only when the user confirms a date.
                                                                    datePickerDialog.show();
                                                                }
                                                            });
                                                            // Works the same way as from_date, but fills
                                                            // to_date.
                                                            to_date.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                                                                        @Override
                                                                        public void onDateSet(DatePicker datePicker, int year,
                                                                                              int month, int day) {
                                                                            to_date.setText(day + "-" + (month + 1) + "-" + year);

                                                                        }
                                                                    }, year, month, dayOfMonth);
                                                                    datePickerDialog.show();
                                                                }
                                                            });


                                                            // Sends the two date fields as they are. If either
                                                            // date was never picked, an empty string is sent for
                                                            // it.
                                                            search_btn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // The dates are read at click time, so changing a
                                                                    // date after a search needs another search to take
                                                                    // effect.
                                                                    String frmDate = from_date.getText().toString();
                                                                    String toDate = to_date.getText().toString();
                                                                    // Uses the rem* fields as they stand now, which may
                                                                    // have been refreshed by a beneficiary list load.
                                                                    getBeneficiary(u_id, log_code, remMobile, frmDate, toDate);
                                                                }
                                                            });


                                                            // Loads today's transactions as soon as the dialog
                                                            // is built, before it is shown.
                                                            getBeneficiarySecond(u_id, log_code, remMobile, cuurentdate, cuurentdate);


                                                            // Requests a transfer OTP for this user and device.
                                                            // The request carries no amount or beneficiary, so
                                                            // it can be sent before the charge is confirmed.
                                                            sendotp_btn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {

                                                                    // otpData captures the OTP field at send time. The
                                                                    // transfer request reads otp_remark again when it is
                                                                    // submitted.
                                                                    otpData = otp_remark.getText().toString();

                                                                    // The body holds only the user, the login code and
                                                                    // the device id.
                                                                    AndroidNetworking.post(Config.DMT_TRANSFER_OPTP)
                                                                            .addBodyParameter("UserId", u_id)
                                                                            .addBodyParameter("LoginCode", log_code)
                                                                            .addBodyParameter("device", device_id)
                                                                            .setPriority(Priority.HIGH)
                                                                            .build()
                                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    try {
                                                                                        // A missing status throws and leaves the visibility
                                                                                        // of every button as it was.
                                                                                        String statusAlart = response.getString("status");
                                                                                        // Success reveals the OTP row and the submit button
                                                                                        // and hides send-OTP, so the transfer can only be
                                                                                        // submitted after an OTP request has succeeded in
                                                                                        // this dialog.
                                                                                        if (statusAlart.equals("success")) {

                                                                                            // statusMsg is required on success too. If it is
                                                                                            // missing, the visibility changes below never run.
                                                                                            String sReqStatus = response.getString("statusMsg");

                                                                                            // From here on, the submit button is the only way
                                                                                            // forward in this dialog.
                                                                                            btn_submit_tr_money.setVisibility(View.VISIBLE);
                                                                                            sendotp_btn.setVisibility(View.GONE);

                                                                                            layer_otp.setVisibility(View.VISIBLE);

                                                                                        } else{
                                                                                            // A failure restores the pre-OTP state, so send-OTP
                                                                                            // can be pressed again.
                                                                                            btn_submit_tr_money.setVisibility(View.GONE);
                                                                                            sendotp_btn.setVisibility(View.VISIBLE);
                                                                                            layer_otp.setVisibility(View.GONE);

                                                                                            // The failure message comes from statusMsg and is
                                                                                            // shown as the alert title.
                                                                                            String sReqCode = response.getString("statusMsg");

                                                                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                                    .setTitleText(sReqCode)
                                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                                            sDialog.dismiss();
                                                                                                        }
                                                                                                    })
                                                                                                    .show();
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
                                                            });


                                                            // Validates the fields in a fixed order and stops at
                                                            // the first empty one. If the amount is filled but
                                                            // confirm was never pressed, dmt_charge is empty, so
                                                            // the error appears on the charge field and nothing
                                                            // is sent.
                                                            btn_submit_tr_money.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // b_name and b_account_num come from the snapshot.
                                                                    // They are empty only if the snapshot was empty or
                                                                    // the fields were cleared by an earlier success.
                                                                    if (b_name.getText().toString().isEmpty()) {
                                                                        b_name.setError("Field is Empty");
                                                                    } else if (b_account_num.getText().toString().isEmpty()) {
                                                                        b_account_num.setError("Field is Empty");
                                                                    } else if (b_amount_num.getText().toString().isEmpty()) {
                                                                        b_amount_num.setError("Field is Empty");
                                                                    } else if (dmt_charge.getText().toString().isEmpty()) {
                                                                        // An empty charge means the current amount has no
                                                                        // confirmed charge, because the amount watcher
                                                                        // clears it on every edit.
                                                                        dmt_charge.setError("Field is Empty");
                                                                    } else if (dmt_total.getText().toString().isEmpty()) {
                                                                        dmt_total.setError("Field is Empty");
                                                                    } else if (otp_remark.getText().toString().isEmpty()) {
                                                                        // The OTP must be typed. Its value is checked only
                                                                        // for being non-empty.
                                                                        otp_remark.setError("Field is Empty");
                                                                    } else {

                                                                        // Disabled to block a second transfer while this one
                                                                        // is pending. It is re-enabled when the response or
                                                                        // error arrives.
                                                                        btn_submit_tr_money.setEnabled(false);


                                                                        // A non-cancelable spinner during the transfer.
                                                                        // Every outcome below dismisses it.
                                                                        final ProgressDialog mDialog = new ProgressDialog(getActivity());

                                                                        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                                        mDialog.setMessage("Please wait .....");
                                                                        mDialog.setCancelable(false);
                                                                        mDialog.show();

                                                                        // The beneficiary comes from the snapshot fields,
                                                                        // and the amount, charge and total are the values
                                                                        // shown in the dialog. CUSTOMER_NAME2 joins the
                                                                        // first and last names with one space, so "Ravi" and
                                                                        // "Kumar" become "Ravi Kumar".
                                                                        AndroidNetworking.post(Config.DMR_FUND_TRANSFER)
                                                                                .addBodyParameter("UserId", u_id)
                                                                                .addBodyParameter("LoginCode", log_code)
                                                                                .addBodyParameter("Mobile", remMobile)
                                                                                .addBodyParameter("CUSTOMER_NAME2", remFirstName + " " + remLastName)
                                                                                .addBodyParameter("CUSTOMER_MOBILE2", remMobile)
                                                                                .addBodyParameter("RemitterFristName", remFirstName)
                                                                                .addBodyParameter("RemitterLastName", remLastName)
                                                                                .addBodyParameter("BENE_ID2", beneficiary_beneid_byList)
                                                                                .addBodyParameter("BENE_BANKNAME2", beneficiary_bankname_byList)
                                                                                .addBodyParameter("BENE_NAME2", beneficiary_name_byList)
                                                                                .addBodyParameter("BANKIFSC_CODE2", beneficiary_ifsc_byList)
                                                                                .addBodyParameter("BANK_ACCOUNTNO2", beneficiary_account_byList)
                                                                                .addBodyParameter("PAYABLE_AMOUNT2", b_amount_num.getText().toString())
                                                                                .addBodyParameter("dmtCharge", dmt_charge.getText().toString())
                                                                                .addBodyParameter("dmtTotalAmount", dmt_total.getText().toString())
                                                                                .addBodyParameter("Remarks2", b_remark.getText().toString())
                                                                                .addBodyParameter("banktp", limitref)
                                                                                .addBodyParameter("otp", otp_remark.getText().toString())
                                                                                .addBodyParameter("device", device_id)
                                                                                .setPriority(Priority.HIGH)
                                                                                .build()
                                                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                    // Every outcome re-enables the submit button and
                                                                                    // dismisses the spinner, including a JSONException,
                                                                                    // so the dialog never stays locked.
                                                                                    @Override
                                                                                    public void onResponse(JSONObject response) {
                                                                                        try {
                                                                                            // A missing status throws into the catch, which
                                                                                            // tells the user to check recent transactions.
                                                                                            String statusAlart = response.getString("status");


                                                                                            // Only status "success" takes the success path.
                                                                                            // Every other value is treated as a failure.
                                                                                            if (statusAlart.equals("success")) {
                                                                                                // Re-enabled before the alert, matching the other
                                                                                                // outcomes.
                                                                                                btn_submit_tr_money.setEnabled(true);
                                                                                                mDialog.dismiss();

                                                                                                // The success message comes from RESP_MSG. If it is
                                                                                                // missing, the request throws into the catch even
                                                                                                // though the transfer may have gone through.
                                                                                                final String sReqCode = response.getString("RESP_MSG");
                                                                                                // Clears the beneficiary, charge and total. With an
                                                                                                // empty charge, the submit validation stops any
                                                                                                // repeat until the charge is confirmed again.
                                                                                                b_name.getText().clear();
                                                                                                b_account_num.getText().clear();
                                                                                                dmt_charge.getText().clear();
                                                                                                dmt_total.getText().clear();


                                                                                                // Confirming the alert closes the whole transfer
                                                                                                // dialog.
                                                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                                        .setTitleText(sReqCode)
                                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(SweetAlertDialog sDialog) {

                                                                                                                // Cleared again in case the fields were changed
                                                                                                                // while the alert was open.
                                                                                                                b_name.getText().clear();
                                                                                                                b_account_num.getText().clear();
                                                                                                                sDialog.dismiss();
                                                                                                                // Closes the transfer dialog. A new transfer starts
                                                                                                                // again from tapping a beneficiary.
                                                                                                                dialogMoneyTransfer.dismiss();
                                                                                                            }
                                                                                                        })
                                                                                                        .show();
                                                                                            } else {
                                                                                                // Re-enabled so the user can try again after the
                                                                                                // alert.
                                                                                                btn_submit_tr_money.setEnabled(true);
                                                                                                mDialog.dismiss();
                                                                                                // The failure path reads "statusMsg" while success
                                                                                                // reads "RESP_MSG". A failure response without
                                                                                                // statusMsg throws into the catch below.
                                                                                                final String sReqCode = response.getString("statusMsg");

                                                                                                // A failure also closes the transfer dialog once its
                                                                                                // alert is confirmed.
                                                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                                        .setTitleText(sReqCode)
                                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(SweetAlertDialog sDialog) {

                                                                                                                // Clears the beneficiary fields before closing. The
                                                                                                                // charge and total were not cleared on this path.
                                                                                                                b_name.getText().clear();
                                                                                                                b_account_num.getText().clear();
                                                                                                                sDialog.dismiss();
                                                                                                                dialogMoneyTransfer.dismiss();
                                                                                                            }
                                                                                                        })
                                                                                                        .show();
                                                                                            }
                                                                                        } catch (JSONException e) {
                                                                                            // The catch covers a response that could not be read
                                                                                            // after the request was sent. The outcome is
                                                                                            // unknown, so the message points the user to recent
                                                                                            // transactions instead of suggesting a plain retry.
                                                                                            e.printStackTrace();
                                                                                            // Re-enabled so the dialog stays usable after a
                                                                                            // parse failure.
                                                                                            btn_submit_tr_money.setEnabled(true);
                                                                                            mDialog.dismiss();
                                                                                            // The same message as the network error path,
                                                                                            // because in both cases the transfer may or may not
                                                                                            // have been made.
                                                                                            Toast.makeText(getActivity(), "Could not read the transfer result. Please check recent transactions before trying again.", Toast.LENGTH_LONG).show();
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(ANError anError) {
                                                                                        // On a network error the transfer may still have
                                                                                        // reached the server, so the message asks the user
                                                                                        // to check history.
                                                                                        btn_submit_tr_money.setEnabled(true);
                                                                                        mDialog.dismiss();
                                                                                        // The transfer dialog stays open, with all its
                                                                                        // values kept.
                                                                                        Toast.makeText(getActivity(), "Could not read the transfer result. Please check recent transactions before trying again.", Toast.LENGTH_LONG).show();
                                                                                    }
                                                                                });
                                                                    }
                                                                }
                                                            });

                                                            // Closes the transfer dialog without confirming or
                                                            // cancelling anything on the server.
                                                            backpress.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialogMoneyTransfer.dismiss();
                                                                }
                                                            });

                                                            // Shown only after every listener is attached and
                                                            // the first history load has started.
                                                            dialogMoneyTransfer.show();
                                                        }
                                                    }
                                                });
                                        // No cancels the confirmation without touching any field.
                                        builder1.setNegativeButton(
                                                "No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // cancel dismisses the dialog and also triggers any
                                                        // cancel listener, of which none is set here.
                                                        dialog.cancel();
                                                    }
                                                });

                                        // The confirmation is created fresh on every row tap.
                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                });
                                // Attaching the new listener after removing the old one keeps
                                // exactly one active tap handler on the list.
                                rv_beneficiaryall.addOnItemTouchListener(beneficiaryAllTouchListener);

                            }else{
                                // Any other code keeps the previous rows and tap handler. The rem*
                                // fields were still refreshed from this response.
                                mDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            // Parsing failures only dismiss the spinner, so the list stays as it
                            // was.
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // A network error also leaves the list and the rem* fields unchanged.
                        mDialog.dismiss();
                    }
                });

    }


    /**
     * Fetches the charge and total for an amount into the current transfer dialog. Both fields are
     * emptied before the request, so a failed or rejected request never leaves an older charge in
     * place, and the submit validation then stops at the charge field.
     */
    private void getCharge(String getOrgAmt) {
        // These clears run before the network call. The amount watcher has cleared them on any
        // edit anyway.
        dmt_charge.getText().clear();
        dmt_total.getText().clear();

        // The server computes both values, and the total is taken as returned, not recomputed
        // here.
        AndroidNetworking.post(Config.DMR_CHARGE_CHECK)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("dmtAmt", getOrgAmt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Re-enabled before parsing, so the button is usable again even when the
                        // response cannot be read.
                        confm_btn.setEnabled(true);
                        try {
                            // A status other than "success" leaves the charge fields empty and the
                            // confirm button visible.
                            String statusAlart = response.getString("status");
                            if (statusAlart.equals("success")) {
                                // Makes sure transfer submission is possible once a charge is
                                // known.
                                btn_submit_tr_money.setEnabled(true);
                                confm_btn.setEnabled(true);

                                // Confirm hides until the amount is edited again, when the amount
                                // watcher shows it and clears the values.
                                confm_btn.setVisibility(View.GONE);
                                total_section.setVisibility(View.VISIBLE);

                                // Both keys are required. If either is missing, the section is
                                // already visible but the fields stay empty.
                                String charge = response.getString("dmtCharge");
                                String chargewithtotal = response.getString("dmtTotalAmt");
                                // Filled only after the section is shown, and the submit
                                // validation needs both values.
                                dmt_charge.setText(charge);
                                dmt_total.setText(chargewithtotal);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // On a network error only the button is re-enabled. The fields stay empty
                        // from the earlier clear.
                        confm_btn.setEnabled(true);
                    }
                });

    }


    /**
     * Loads the unfiltered bank list into the search dialog. The callback writes through the
     * rv_search field, so that field must already point at the current search dialog's list.
     */
    private void getDMTBANKLIST() {
        // The request has no "term" parameter, unlike the search watchers.
        AndroidNetworking.get(Config.DMT_BANK_LIST_FILTER_PP)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Every row needs both label and value. One missing key stops the loop
                            // before an adapter is set.
                            for (int i = 0; i < response.length(); i++) {
                                DMTBankListModel bankListModel = new DMTBankListModel();
                                JSONObject jsonobject = response.getJSONObject(i);
                                bankListModel.setLabel(jsonobject.getString("label"));
                                bankListModel.setValue(jsonobject.getString("value"));

                                myarrayList.add(bankListModel);
                            }

                            // The adapter wraps the shared myarrayList, which the row click
                            // handlers index into.
                            DMTSearchAdapter dmtSearchAdapter = new DMTSearchAdapter(myarrayList, getActivity());
                            // Writes to the field, not to a local, which is why the caller binds
                            // rv_search before calling.
                            rv_search.setAdapter(dmtSearchAdapter);
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_search.setLayoutManager(manager);
                            rv_search.setItemAnimator(new DefaultItemAnimator());
                            rv_search.setNestedScrollingEnabled(true);
                            dmtSearchAdapter.notifyDataSetChanged();



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A failure shows no rows until the user types a search term.
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /**
     * Passes straight to the superclass. The shown code does not request any permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
