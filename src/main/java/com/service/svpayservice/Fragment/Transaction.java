/*
 * Shows the signed-in user's transaction report as a paged list, and lets the user filter it by
 * date range with reference and transaction number, by transaction type, or by admin status. Each
 * filter path posts to the same report endpoint with a different set of body fields and rebuilds
 * the list from "main_array", while the "more" button asks for the next page and appends it. The
 * page counter, the shared model list and the "Pagination Details" preferences tie these paths
 * together. Every new filter resets the page to zero and stores its choices, and the "more"
 * handler reads them back to repeat that query. On open, the view wipes those preferences and
 * loads today's rows.
 */
package com.service.svpayservice.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.AlltransactionReportAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.AllTransactionModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the report screen; all requests run through AndroidNetworking callbacks that
 * write straight into the views and fields below, so these fields are read and written on the main
 * thread once each response arrives.
 */
public class Transaction extends Fragment {

    private EditText from_date, to_date,referance_number,txn_number;
    private Spinner spnFilter,spnType;
    private Button search_btn,more_fragment;
    private RecyclerView rv_alltransaction;
    /**
     * Single backing list for every adapter built here; filter responses clear it first, while the
     * "more" response only appends to it, so the list grows page by page until a new filter is
     * chosen.
     */
    ArrayList<AllTransactionModel> allTransactionModels;
    AlltransactionReportAdapter alltransactionReportAdapter;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * Today's date parts, captured once in onCreateView and used as the starting selection of both
     * date pickers.
     */
    int year, month, dayOfMonth;
    /**
     * Today as yyyy-MM-dd with zero padding, used for the default load and for the unfiltered
     * "more" case.
     */
    String cuurentdate;
    private EditText total_amount;
    LinearLayout total_lay;
    double total = 0;
    double tot;
    String amt;
    /**
     * Last "arreyBlank" value from the server; "0" shows the more button and "1" hides it, and any
     * other value leaves its visibility unchanged.
     */
    private String arreyBlank;
    /**
     * Zero-based page index sent as "PegNo"; new filters set it to 0, the more button adds one
     * before asking, and a failed "more" request takes that one back.
     */
    private int page=0;
    private int limit=15;
    private String recgh="";
    private String recghUT="";
    /**
     * "Register Details" supplies the user id and login code sent with every request.
     */
    SharedPreferences prefs_register;
    /**
     * "Pagination Details" keeps the last filter so the more button can repeat it; each filter
     * path clears the whole file before writing its own keys, so only the latest filter's keys
     * survive.
     */
    SharedPreferences prefs_paginationdata_transaction;
    String u_id,log_code;

    /**
     * Scratch fields filled from the pagination preferences when the more button is tapped.
     */
    String FROMDT,TODT,pref,MOBPref,REFNo,TXNo,txnType,MOBPref2,MOBPref3,preType,OPERRATOR,SOURCE;
    // pdf
    ArrayList<AllTransactionModel> pdfTransactionModels = new ArrayList<>();
    /**
     * Type picked in the first spinner, or empty when "Select Option" is showing.
     */
    String selectedUserType="";
    /**
     * Status picked in the second spinner, or empty when "Select Option" is showing.
     */
    String selectedUType="";
    /**
     * Entries of the type spinner; the selection handler compares the chosen text against these
     * exact strings, so renaming an entry here also means changing its matching branch.
     */
    String[] filter = {"Select Option",
            "Recharge"+"",
            "Fund",
            "Refund",
            "Balance Transfer",
            "Commission",
            "Refund Commission"
    };
    /**
     * Entries of the status spinner; like the type list, each entry text is matched literally in
     * its handler.
     */
    String[] filter_status = {"Select Option",
            "Success",
            "On process",
            "Failed",
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the report layout and wires every control before the first request is sent at
        // the end of this method.
        View view =inflater.inflate(R.layout.folat_all_transaction2,container,false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        // Both preference files are private to the app; the pagination file is wiped right below
        // so no filter from an earlier view reaches the more button.
        prefs_paginationdata_transaction = getActivity().getSharedPreferences("Pagination Details", Context.MODE_PRIVATE);

        //----------------------clear old data------------------------------//
        SharedPreferences.Editor remPagiClear=prefs_paginationdata_transaction.edit();
        // Clearing and committing synchronously makes sure the old keys are gone before any
        // listener below can read them.
        remPagiClear.clear();
        remPagiClear.commit();

        // Missing keys fall back to empty strings, which are then posted as they are.
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");
        allTransactionModels=new ArrayList<>();
        from_date=view.findViewById(R.id.from_date);
        to_date=view.findViewById(R.id.to_date);
        referance_number=view.findViewById(R.id.referance_number);
        txn_number=view.findViewById(R.id.txn_number);
        search_btn=view.findViewById(R.id.search_btn);
        rv_alltransaction=view.findViewById(R.id.rv_alltransaction);
        total_amount=view.findViewById(R.id.total_amount);
        total_lay=view.findViewById(R.id.total_lay);
        spnFilter = view.findViewById(R.id.spnFilter);
        spnType = view.findViewById(R.id.spnType);
        more_fragment = view.findViewById(R.id.more_fragment);



        // The picker's start date is fixed here, so reopening a picker starts from today, not from
        // the date chosen before.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Formats today's date once; it does not refresh if the view stays open past midnight.
        SimpleDateFormat  currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);


        // The from-date field opens a date picker when tapped, and the picked day is written back
        // as text.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker month is zero-based, so one is added; parts are not zero
                        // padded, so picking the third month and fifth day gives text ending in
                        // "-3-5", unlike the padded default date.
                        from_date.setText(year+"-" + (month + 1) + "-" + day);
                        // Picking a date turns searching back on after a status filter has turned
                        // it off.
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Same format as the from date: zero-based month plus one, no padding.
                        to_date.setText(year+"-" + (month + 1) + "-" + day);
                        search_btn.setEnabled(true);

                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        //----------------------------Type - Recharge , fund , refund........
        //Creating the ArrayAdapter instance having the transaction type list
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, filter);
        // Uses the platform's stock spinner layouts for the closed and dropdown views.
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spnFilter.setAdapter(aa);
        // Selecting a type runs a type-only query at once; no button press is needed.
        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text itself is the filter value and is sent unchanged as "txnType".
                txnType = spnFilter.getSelectedItem().toString();
                // The placeholder clears the type, shows a prompt, and hides the total row; no
                // request is sent.
                if(txnType.equals("Select Option")){
                    selectedUserType="";
                    if (selectedUserType.equals("")){
                        Toast.makeText(getActivity(), "Selected Your Option", Toast.LENGTH_SHORT).show();
                        total_amount.getText().clear();
                        total_lay.setVisibility(View.GONE);
                    }

                }
                // Each real type resets paging, queries page zero, then replaces the stored filter
                // with just this type so the more button repeats it.
                if(txnType.equals("Recharge")){
                    selectedUserType=txnType;
                    page=0;
                    gettransactionFilter(u_id,log_code,selectedUserType);

                    // clear() on the editor drops every stored key, including any earlier dates or
                    // status, before the type is written.
                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("RECHARGETYPE", selectedUserType);
                    editor.apply();

                }
                if(txnType.equals("Fund")){
                    selectedUserType=txnType;
                    page=0;
                    gettransactionFilter(u_id,log_code,selectedUserType);
                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("RECHARGETYPE", selectedUserType);
                    editor.apply();

                }
                if(txnType.equals("Refund")){
                    selectedUserType=txnType;
                    page=0;
                    gettransactionFilter(u_id,log_code,selectedUserType);
                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("RECHARGETYPE", selectedUserType);
                    editor.apply();

                }
                if(txnType.equals("Balance Transfer")){
                    selectedUserType=txnType;
                    page=0;
                    gettransactionFilter(u_id,log_code,selectedUserType);

                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("RECHARGETYPE", selectedUserType);
                    editor.apply();

                }
                if(txnType.equals("Commission")){
                    selectedUserType=txnType;
                    page=0;
                    gettransactionFilter(u_id,log_code,selectedUserType);
                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("RECHARGETYPE", selectedUserType);
                    editor.apply();

                }
                // Last type branch; it works like the ones above.
                if(txnType.equals("Refund Commission")){

                    selectedUserType=txnType;
                    page=0;
                    gettransactionFilter(u_id,log_code,selectedUserType);

                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("RECHARGETYPE", selectedUserType);
                    editor.apply();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //----------------------------status - success.....
        //Creating the ArrayAdapter instance having the status list
        ArrayAdapter bb = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, filter_status);
        bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spnType.setAdapter(bb);
        // Status selection works like the type spinner but sends the value as "AdminStatus".
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picked status text is posted verbatim; only the three non-placeholder
                // entries trigger a request.
                preType = spnType.getSelectedItem().toString();
                // As with the type spinner, the placeholder only resets the status, prompts, and
                // hides the total row.
                if(preType.equals("Select Option")){
                    selectedUType="";
                    if (selectedUType.equals("")){
                        Toast.makeText(getActivity(), "Selected Your Option", Toast.LENGTH_SHORT).show();
                        total_amount.getText().clear();
                        total_lay.setVisibility(View.GONE);
                    }

                }
                // Paging restarts at zero and the stored filter is replaced by this status alone.
                if(preType.equals("Success")){
                    selectedUType=preType;
                    page=0;

                    // Clearing first removes any stored dates or type, so a following "more" tap
                    // sends only the status.
                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("STATUSTYPE", preType);
                    editor.apply();
                    gettransactionStatus(u_id,log_code,selectedUType);
                }
                // Same as the "Success" branch, but the query is sent before the status is stored;
                // the request takes its value directly, so the order does not change what is sent.
                if(preType.equals("On process")){
                    selectedUType=preType;
                    page=0;
                    gettransactionStatus(u_id,log_code,selectedUType);
                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("STATUSTYPE", preType);
                    editor.apply();

                }
                if(preType.equals("Failed")){
                    selectedUType=preType;
                    page=0;
                    gettransactionStatus(u_id,log_code,selectedUType);

                    SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                    editor.putString("STATUSTYPE", preType);
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Search posts the date range together with the reference and transaction numbers, even
        // when some fields are empty.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The texts are read as typed; empty fields go out as empty strings.
                String frmDate=from_date.getText().toString();
                String toDate=to_date.getText().toString();
                String ref_num=referance_number.getText().toString();
                String txn=txn_number.getText().toString();

                // A fresh search always starts from the first page.
                page=0;


                //-------------------save pagination-------------------------------
                SharedPreferences.Editor editor=prefs_paginationdata_transaction.edit().clear();
                // The editor was cleared above, so after this apply only the four search keys
                // remain and any stored type or status is gone.
                editor.putString("FROMDT", frmDate);
                editor.putString("TODT", toDate);
                editor.putString("REFNo", ref_num);
                editor.putString("TXN", txn);
                editor.apply();
                // The request uses the local values, not the preferences, so it does not depend on
                // when the asynchronous apply finishes.
                getAlltransactionRepore(u_id,log_code,frmDate,toDate,ref_num,txn);


                // Hides the soft keyboard using the tapped button's window token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        // Next
        more_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back whatever the last filter stored; keys it did not write come back as
                // empty strings.
                FROMDT=prefs_paginationdata_transaction.getString("FROMDT","");
                TODT=prefs_paginationdata_transaction.getString("TODT","");
                MOBPref2=prefs_paginationdata_transaction.getString("RECHARGETYPE","");
                MOBPref3=prefs_paginationdata_transaction.getString("STATUSTYPE","");
                REFNo=prefs_paginationdata_transaction.getString("REFNo","");
                TXNo=prefs_paginationdata_transaction.getString("TXN","");

                // With no dates, type or status stored, as after opening the screen or a search
                // with empty dates, the next page is asked for today's date, matching the default
                // load.
                if(FROMDT.equals("")&& TODT.equals("")&&MOBPref2.equals("")&&MOBPref3.equals("")){
                    page=page+1;
                    // The page is raised before the call, and goNewxt takes it back if the request
                    // fails.
                    goNewxt(u_id,log_code,cuurentdate,cuurentdate,MOBPref2,MOBPref3,REFNo,TXNo);

                }else if(FROMDT.equals("")&& TODT.equals("")&&MOBPref2.equals("")){
                    page=page+1;
                    goNewxt(u_id,log_code,FROMDT,TODT,MOBPref2,MOBPref3,REFNo,TXNo);
                }
                else if(FROMDT.equals("")&& TODT.equals("")&&MOBPref3.equals("")){
                    page=page+1;
                    goNewxt(u_id,log_code,FROMDT,TODT,MOBPref2,MOBPref3,REFNo,TXNo);
                }

                else{
                    page=page+1;
                    goNewxt(u_id,log_code,FROMDT,TODT,MOBPref2,MOBPref3,REFNo,TXNo);

                }


            }
        });


        // The first load asks for today only, using the current page, which is zero on a new
        // fragment.
        getAlltransactionReporeSecond(u_id,log_code,cuurentdate,cuurentdate);

        return view;
    }

    /**
     * Runs the search-button query; on success it replaces the list, clears both date fields, and
     * shows the total without the currency label.
     */
    private void getAlltransactionRepore(String user_id, String login_code, String frmdat, String t_date,String cunumer,String txn_number) {
        // A blocking spinner that can't be cancelled stays up until the success branch, the
        // non-success branch, or onError dismisses it.
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // The reference number is posted under "MobileNo", and the page under "PegNo".
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)

                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .addBodyParameter("MobileNo",cunumer)
                .addBodyParameter("txnNo",txn_number)
                .addBodyParameter("PegNo",String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws on a missing key, so a reply lacking "status",
                            // "amt" or "arreyBlank" ends up in the catch below.
                            String status=response.getString("status");
                             amt = response.getString("amt");
                            arreyBlank= response.getString("arreyBlank");
                            // Only an exact "success" rebuilds the list; any other status just
                            // closes the dialog and keeps the rows already shown.
                            if (status.equals("success")){
                                mDialog.dismiss();

                                // Replaces the rows, so a search never adds to rows from an
                                // earlier page.
                                allTransactionModels.clear();

                                // Clearing the dates after a good reply means a second tap
                                // searches with empty dates unless new ones are picked.
                                to_date.getText().clear();
                                from_date.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);


                                // Each element must carry every key read below; a missing one
                                // aborts the loop, and rows already added stay in the list.
                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AllTransactionModel allTransactionModel = new AllTransactionModel();
                                    allTransactionModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    allTransactionModel.setUserName(jsonObject1.getString("userName"));
                                    allTransactionModel.setUserType(jsonObject1.getString("userType"));
                                    allTransactionModel.setTransferDetails(jsonObject1.getString("relTxnDtl"));
                                    allTransactionModel.setTxnType(jsonObject1.getString("txnType"));
                                    allTransactionModel.setWalletP(jsonObject1.getString("walletP"));
                                    allTransactionModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    allTransactionModel.setWallet(jsonObject1.getString("wallet"));
                                    allTransactionModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    allTransactionModel.setSource(jsonObject1.getString("source"));
                                    allTransactionModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    allTransactionModels.add(allTransactionModel);
                                }
                                // Unlike the other paths, this total has no currency string in
                                // front of the amount.
                                total_amount.setText("Total Amount :"+amt);
                                // A new adapter is made for every response instead of notifying
                                // the old one, and the layout manager is set afresh as well.
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(true);
                            }
                            else {
                                mDialog.dismiss();

                            }

                            // The more button follows the server's flag even when the status was
                            // not "success".
                            if (arreyBlank.equals("0")){
                                more_fragment.setVisibility(View.VISIBLE);
                            }
                            if (arreyBlank.equals("1")){
                                more_fragment.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // A parse error is only logged; the UI keeps whatever state it reached
                            // before the throw.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures only close the dialog; the list and the more
                        // button stay as they were.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Loads rows for the given date range with no type, status or number fields, and is used for
     * the default view of today.
     */
    private void getAlltransactionReporeSecond(String user_id, String login_code, String frmdat, String t_date) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)

                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .addBodyParameter("PegNo",String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status=response.getString("status");
                            // "arreyBlank" is read before "amt" here, but a missing key still
                            // lands in the catch either way.
                            arreyBlank= response.getString("arreyBlank");
                            amt=response.getString("amt");

                            if (status.equals("success")){
                                mDialog.dismiss();

                                // Replaces the rows without touching the date fields, since they
                                // were never filled for this call.
                                allTransactionModels.clear();
                                total_lay.setVisibility(View.VISIBLE);
                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AllTransactionModel allTransactionModel = new AllTransactionModel();
                                    allTransactionModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    allTransactionModel.setUserName(jsonObject1.getString("userName"));
                                    allTransactionModel.setUserType(jsonObject1.getString("userType"));
                                    allTransactionModel.setTransferDetails(jsonObject1.getString("relTxnDtl"));
                                    allTransactionModel.setTxnType(jsonObject1.getString("txnType"));
                                    allTransactionModel.setWalletP(jsonObject1.getString("walletP"));
                                    allTransactionModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    allTransactionModel.setWallet(jsonObject1.getString("wallet"));
                                    allTransactionModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    allTransactionModel.setSource(jsonObject1.getString("source"));
                                    allTransactionModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    allTransactionModels.add(allTransactionModel);
                                }
                                // The total has the currency string from resources placed in front
                                // of the server's amount text.
                                total_amount.setText("Total Amount :"+ total_amount.getContext().getResources().getString(R.string.currency)+amt);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(true);
                            }
                            else {
                                mDialog.dismiss();

                            }
                            // Shown when the server reports more rows for this query, hidden when
                            // it reports none.
                            if (arreyBlank.equals("0")){
                                more_fragment.setVisibility(View.VISIBLE);
                            }
                            if (arreyBlank.equals("1")){
                                more_fragment.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }


    /**
     * Type-only query for the type spinner; no dates are sent, so the result range is up to the
     * server.
     */
    private void gettransactionFilter(String user_id, String login_code, String txnType) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Only "txnType" and "PegNo" go with the credentials; the other filter fields are left out
        // of the body.
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)

                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("txnType",txnType)
                .addBodyParameter("PegNo",String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status=response.getString("status");
                            amt=response.getString("amt");
                            arreyBlank= response.getString("arreyBlank");
                            if (status.equals("success")){
                                mDialog.dismiss();
                                // Clears the rows and the old total before rebuilding from this
                                // page.
                                allTransactionModels.clear();
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);

                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AllTransactionModel allTransactionModel = new AllTransactionModel();
                                    allTransactionModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    allTransactionModel.setUserName(jsonObject1.getString("userName"));
                                    allTransactionModel.setUserType(jsonObject1.getString("userType"));
                                    allTransactionModel.setTransferDetails(jsonObject1.getString("relTxnDtl"));
                                    allTransactionModel.setTxnType(jsonObject1.getString("txnType"));
                                    allTransactionModel.setWalletP(jsonObject1.getString("walletP"));
                                    allTransactionModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    allTransactionModel.setWallet(jsonObject1.getString("wallet"));
                                    allTransactionModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    allTransactionModel.setSource(jsonObject1.getString("source"));
                                    allTransactionModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    allTransactionModels.add(allTransactionModel);


                                }
                                total_amount.setText("Total Amount :"+ total_amount.getContext().getResources().getString(R.string.currency)+amt);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(true);
                            }
                            else {
                                mDialog.dismiss();
                            }

                            // Visibility of the more button follows the flag whatever the status
                            // was.
                            if (arreyBlank.equals("0")){
                                more_fragment.setVisibility(View.VISIBLE);
                            }
                            if (arreyBlank.equals("1")){
                                more_fragment.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Status-only query for the status spinner; on success it also turns the search button off
     * until a date is picked again.
     */
    private void gettransactionStatus(String user_id, String login_code, String statType) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)

                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("AdminStatus",statType)
                .addBodyParameter("PegNo",String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status=response.getString("status");
                            amt=response.getString("amt");
                            arreyBlank= response.getString("arreyBlank");

                            if (status.equals("success")){
                                mDialog.dismiss();

                                allTransactionModels.clear();
                                // Searching stays disabled after a status result; either date
                                // picker turns it back on.
                                search_btn.setEnabled(false);
                                // The old total is cleared before the new one is written below.
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);

                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AllTransactionModel allTransactionModel = new AllTransactionModel();
                                    allTransactionModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    allTransactionModel.setUserName(jsonObject1.getString("userName"));
                                    allTransactionModel.setUserType(jsonObject1.getString("userType"));
                                    allTransactionModel.setTransferDetails(jsonObject1.getString("relTxnDtl"));
                                    allTransactionModel.setTxnType(jsonObject1.getString("txnType"));
                                    allTransactionModel.setWalletP(jsonObject1.getString("walletP"));
                                    allTransactionModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    allTransactionModel.setWallet(jsonObject1.getString("wallet"));
                                    allTransactionModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    allTransactionModel.setSource(jsonObject1.getString("source"));
                                    allTransactionModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    allTransactionModels.add(allTransactionModel);
                                }
                                total_amount.setText("Total Amount :"+ total_amount.getContext().getResources().getString(R.string.currency)+amt);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(true);
                            }
                            else {
                                mDialog.dismiss();
                            }
                            // As in the other filters, the flag controls the more button on every
                            // parsed reply.
                            if (arreyBlank.equals("0")){
                                more_fragment.setVisibility(View.VISIBLE);
                            }
                            if (arreyBlank.equals("1")){
                                more_fragment.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Loads the next page for the stored filter and appends its rows to those already shown, so
     * the list grows by a page per tap.
     */
    private void goNewxt(String user_id, String login_code, String frmdat, String t_date,String txnType,String stusType,String mobNo,String txnno) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Sends every filter field at once; fields the last filter did not store go out empty.
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)

                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .addBodyParameter("txnType",txnType)
                .addBodyParameter("MobileNo",mobNo)
                .addBodyParameter("txnNo",txnno)
                .addBodyParameter("AdminStatus",stusType)
                .addBodyParameter("PegNo",String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status=response.getString("status");
                            amt=response.getString("amt");
                            arreyBlank= response.getString("arreyBlank");
                            // On success nothing is cleared first, so rows from earlier pages stay
                            // on top.
                            if (status.equals("success")){
                                mDialog.dismiss();
                                // The total row is shown again in case a placeholder pick had
                                // hidden it.
                                total_lay.setVisibility(View.VISIBLE);
                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AllTransactionModel allTransactionModel = new AllTransactionModel();
                                    allTransactionModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    allTransactionModel.setUserName(jsonObject1.getString("userName"));
                                    allTransactionModel.setUserType(jsonObject1.getString("userType"));
                                    allTransactionModel.setTransferDetails(jsonObject1.getString("relTxnDtl"));
                                    allTransactionModel.setTxnType(jsonObject1.getString("txnType"));
                                    allTransactionModel.setWalletP(jsonObject1.getString("walletP"));
                                    allTransactionModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    allTransactionModel.setWallet(jsonObject1.getString("wallet"));
                                    allTransactionModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    allTransactionModel.setSource(jsonObject1.getString("source"));
                                    allTransactionModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    allTransactionModels.add(allTransactionModel);


                                }
                                total_amount.setText("Total Amount :"+ total_amount.getContext().getResources().getString(R.string.currency)+amt);
                                // The adapter is rebuilt over the whole grown list, and scrolling
                                // starts again from the top.
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(true);


                                // Unlike the filter paths, the more flag is only applied here on
                                // success, so a failed page leaves the button as it was.
                                if (arreyBlank.equals("0")){
                                    more_fragment.setVisibility(View.VISIBLE);
                                }
                                if (arreyBlank.equals("1")){
                                    more_fragment.setVisibility(View.GONE);
                                }



                            }else {
                                // On a non-success status the list stays as it was and the page
                                // counter steps back so the same page is asked for again.
                                mDialog.dismiss();
                                page=page-1;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed network call also rolls the page back, so the next tap asks for
                        // the same page again.
                        mDialog.dismiss();
                        page=page-1;
                    }
                });
    }




}
