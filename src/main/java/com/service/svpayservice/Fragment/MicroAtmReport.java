/*
 * Shows a micro-ATM transaction report inside a fragment, filtered by a date range, a status and a
 * transaction type. onCreateView reads the user id and login code from shared preferences, binds
 * the views, and wires two date pickers and two spinners whose listeners store the chosen filters
 * in fields. The search button reads those fields and the date text and passes them to
 * getAtmTrport. getAtmTrport posts them to Config.API_MICROATM_REPORT and, on a status of "1",
 * rebuilds the shared microAtmReportModels list from main_array and shows it in the RecyclerView
 * with the server's total. The three other fetch methods post to the same endpoint with fewer
 * filters and parse the reply into the same list and views, so onCreateView must run before any of
 * them.
 */
package com.service.svpayservice.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.MicroatmreportAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.MicroAtmReportModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

/**
 * A fragment that keeps all its view references, filter choices and the result list in fields, so
 * every listener and network callback below works on the same state.
 */
public class MicroAtmReport extends Fragment {
    /**
     * Both fields are filled only by the date pickers, as "year-month-day" text with no zero
     * padding, and that text is sent to the server unchanged.
     */
    private EditText from_date, to_date;
    private TextView total_amount;
    private RecyclerView rv_microatrmreport;
    /**
     * One dialog reference is shared by both date fields; each click builds a new dialog and
     * overwrites it.
     */
    DatePickerDialog datePickerDialog;
    /**
     * year, month and dayOfMonth are read once in onCreateView, so every picker opens on the day
     * the view was created rather than on the last picked date; month is 0-based here, as Calendar
     * returns it.
     */
    int year;
    int month;
    int dayOfMonth;
    Calendar calendar;
    /**
     * Holds today's date formatted as zero-padded yyyy-MM-dd, a different format from the unpadded
     * text the pickers write into the date fields.
     */
    String cuurentdate;
    private Spinner spnOperatorData;
    private Spinner spntypeData;

    private Button search_btn;
    /**
     * The report rows; created in onCreateView and cleared before each successful refill, and the
     * same list object is handed to every new adapter.
     */
    ArrayList<MicroAtmReportModel> microAtmReportModels;
    MicroatmreportAdapter microAtmAdapter;
    String amt;

    double total = 0;
    double tot;
    /**
     * Credentials are read once in onCreateView; a missing key yields an empty string, which is
     * then posted as is.
     */
    SharedPreferences prefs_register;
    String u_id, log_code;

    /**
     * Raw labels last read from the two spinners, before they are mapped to the values sent to the
     * server.
     */
    String userType, txnTYPE;
    /**
     * Status choices for spnOperatorData; the placeholder at index 0 maps to an empty AdminStatus,
     * and the other labels are sent verbatim.
     */
    String[] uType = {"Select Option", "Success", "Failed"};
    /**
     * Transaction type choices for spntypeData; the placeholder maps to an empty txnType, and the
     * other three labels are sent verbatim, including the mixed-case "Commission".
     */
    String[] TxnType = {"Select Option", "BALANCEINFO", "WITHDRAWAL", "Commission"};
    /**
     * Both selected values stay null until their spinner reports a selection, and they are read
     * only when the search button is clicked.
     */
    String selectedUserType;
    String slectedTxnType;
    String pref;

    public MicroAtmReport() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout and sets up all fragment state: credentials, view bindings, today's
     * date, the date pickers, the two spinners and the search button. The returned view owns every
     * widget that the network callbacks later update.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_micro_atm_report, container, false);

        // The list must exist before any fetch returns, because each response handler clears and
        // refills it.
        microAtmReportModels = new ArrayList<>();

        // "Register Details" is the preferences file this fragment reads USER_ID and LOGIN_CODE
        // from; both go into every report request.
        prefs_register = getActivity().getSharedPreferences("Register Details", MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        rv_microatrmreport = (RecyclerView) view.findViewById(R.id.rv_microatrmreport);

        spnOperatorData = (Spinner) view.findViewById(R.id.spnOperatorData);
        spntypeData = (Spinner) view.findViewById(R.id.spntypeData);

        // Snapshot of today used only as the initial day of both date pickers.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Formats today with zero padding, for example month 3 and day 5 become "03" and "05".
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);

        search_btn = (Button) view.findViewById(R.id.search_btn);

        // Tapping the from field opens a picker; the chosen date replaces the field's text rather
        // than being typed by the user.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker reports months from 0, so 1 is added: month index 2 with day
                        // 5 becomes "-3-5", and single digits are not padded.
                        from_date.setText(year + "-" + (month + 1) + "-" + day);
                        // Any date pick re-enables search; the button's starting state comes from
                        // the layout.
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        // Same picker flow as the from field, writing the end of the range.
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Same 0-based month correction and unpadded text as the from date.
                        to_date.setText(year + "-" + (month + 1) + "-" + day);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        // Binds the status labels to spnOperatorData using the platform's simple spinner layouts.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, uType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOperatorData.setAdapter(adapter);


        // Maps the chosen status label to selectedUserType each time the selection changes.
        spnOperatorData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Reads the label text instead of using pos, so the checks below depend on the
                // exact strings in uType.
                userType = spnOperatorData.getSelectedItem().toString();

                // The three checks are independent, but uType holds exactly these three labels, so
                // each selection matches one of them: the placeholder becomes an empty filter and
                // the other two pass through.
                if (userType.equals("Select Option")) {
                    selectedUserType = "";
                }
                if (userType.equals("Success")) {
                    selectedUserType = userType;
                }
                if (userType.equals("Failed")) {
                    selectedUserType = userType;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Binds the transaction type labels to spntypeData in the same way as the status spinner.
        ArrayAdapter<String> adaptertxntype = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, TxnType);
        adaptertxntype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spntypeData.setAdapter(adaptertxntype);


        // Maps the chosen type label to slectedTxnType each time the selection changes.
        spntypeData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Label text is compared against exact strings, so renaming an entry in TxnType
                // without updating these checks leaves slectedTxnType at its previous value.
                txnTYPE = spntypeData.getSelectedItem().toString();

                // Four checks cover the four TxnType entries: the placeholder maps to an empty
                // string and the rest pass through unchanged.
                if (txnTYPE.equals("Select Option")) {
                    slectedTxnType = "";
                }
                if (txnTYPE.equals("BALANCEINFO")) {
                    slectedTxnType = txnTYPE;
                }
                if (txnTYPE.equals("WITHDRAWAL")) {
                    slectedTxnType = txnTYPE;
                }
                if (txnTYPE.equals("Commission")) {
                    slectedTxnType = txnTYPE;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts a report fetch with whatever filters are currently stored; no filter is required,
        // so empty dates or placeholder choices are sent as empty values.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date text is read as the picker wrote it; after a successful fetch both fields
                // are cleared, so a second search without new picks sends empty dates.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();


                // Passes the stored spinner values, which are still null if the matching spinner
                // has not reported a selection yet.
                getAtmTrport(u_id, log_code, frmDate, toDate, selectedUserType, slectedTxnType);
            }
        });

        return view;
    }

    /**
     * Posts all six filters as form fields and replaces the report with the server's rows when
     * status is "1". The work is asynchronous: this method returns at once and the listener below
     * updates the list, total and RecyclerView later.
     */
    private void getAtmTrport(String u_id, String log_code, String frmdat, String t_date, String pref, String txnpref) {
        // A non-cancelable progress dialog blocks input while the request runs; both onResponse
        // and onError close it.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Data Fetch From Server");
        progress.setMessage("Please wait Fetch data.....");
        progress.setCancelable(false);
        progress.show();
        AndroidNetworking.post(Config.API_MICROATM_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("AdminStatus", pref)
                .addBodyParameter("txnType", txnpref)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed before any parsing, so it goes away even when the
                        // reply is malformed or the fragment has detached.
                        progress.cancel();
                        // If the fragment is no longer attached, getActivity() is null and the
                        // resource and adapter calls below would fail, so the reply is dropped.
                        if (getActivity() == null) return;

                        try {

                            // getString throws JSONException when "status" or "amt" is missing;
                            // the catch below then leaves the previous report and date fields as
                            // they were.
                            String status = response.getString("status");
                            String amt = response.getString("amt");


                            // Only a status of exactly "1" refreshes the screen; any other value
                            // keeps the earlier list, total and date text.
                            if (status.equals("1")) {
                                // Clearing first keeps repeated searches from appending onto
                                // earlier results.
                                microAtmReportModels.clear();
                                // Both date fields are emptied after a successful fetch, so the
                                // next search needs new picks to send a range.
                                to_date.getText().clear();
                                from_date.getText().clear();

                                // A missing "main_array", or a row missing any of the keys read
                                // below, throws JSONException and skips the display steps after
                                // the loop.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // Each row copies 25 string fields into a new model; nothing
                                    // is parsed as a number, so amounts keep the server's text
                                    // formatting.
                                    MicroAtmReportModel microAtmReportModel = new MicroAtmReportModel();
                                    microAtmReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    microAtmReportModel.setUserName(jsonObject1.getString("userName"));
                                    microAtmReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    microAtmReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    microAtmReportModel.setAmount(jsonObject1.getString("amount"));
                                    microAtmReportModel.setWallet(jsonObject1.getString("wallet"));

                                    microAtmReportModel.setUserCharge(jsonObject1.getString("userCharge"));
                                    microAtmReportModel.setUserGST(jsonObject1.getString("userGST"));
                                    microAtmReportModel.setComm(jsonObject1.getString("comm"));
                                    microAtmReportModel.setTDS(jsonObject1.getString("TDS"));
                                    microAtmReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    microAtmReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    microAtmReportModel.setSource(jsonObject1.getString("source"));
                                    microAtmReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    microAtmReportModel.setBalanceAmount(jsonObject1.getString("BalanceAmount"));
                                    microAtmReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    microAtmReportModel.setBank(jsonObject1.getString("bank"));
                                    microAtmReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    microAtmReportModel.setTxnTypeSub(jsonObject1.getString("txnTypeSub"));
                                    microAtmReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    microAtmReportModel.setRRN(jsonObject1.getString("RRN"));
                                    microAtmReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    microAtmReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    microAtmReportModel.setRelTxnNo(jsonObject1.getString("relTxnNo"));
                                    microAtmReportModel.setDetails(jsonObject1.getString("details"));

                                    microAtmReportModels.add(microAtmReportModel);
                                }

                                // The total shown is the server's "amt" string with the currency
                                // resource in front, for example "Total Amount :" + symbol +
                                // "1500"; rows are not summed on the device.
                                total_amount.setText("Total Amount :" + getActivity().getResources().
                                        getString(R.string.currency) + amt);
                                // A new adapter is created for each result and given the same list
                                // object that was just refilled.
                                microAtmAdapter = new MicroatmreportAdapter(microAtmReportModels, getActivity());
                                rv_microatrmreport.setAdapter(microAtmAdapter);
                                microAtmAdapter.notifyDataSetChanged();
                                // A fresh vertical, non-reversed LinearLayoutManager is attached
                                // on every successful fetch.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                                        LinearLayoutManager.VERTICAL, false);
                                rv_microatrmreport.setLayoutManager(mLayoutManager);
                                rv_microatrmreport.setItemAnimator(new DefaultItemAnimator());
                                // This path turns nested scrolling off, while the other three
                                // fetch methods turn it on.
                                rv_microatrmreport.setNestedScrollingEnabled(false);
                            }

                        } catch (JSONException e) {
                            // Parse errors are only logged; the dialog is already closed and the
                            // views keep their earlier content.
                            e.printStackTrace();
                        }

                    }

                    // A network or HTTP failure closes the dialog and shows nothing else; the list
                    // and total stay as they were.
                    @Override
                    public void onError(ANError error) {
                        progress.cancel();
                    }
                });
    }


    /**
     * Fetches the report for a date range only: AdminStatus is posted empty and no txnType field
     * is sent, and the reply is parsed into the same list and views as in getAtmTrport.
     */
    private void getAtmrportSecond(String u_id, String log_code, String frmdat, String t_date) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Data Fetch From Server");
        progress.setMessage("Please wait Fetch data.....");
        progress.setCancelable(false);
        progress.show();
        AndroidNetworking.post(Config.API_MICROATM_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("AdminStatus", "")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A missing "status" or "amt" throws into the catch below before
                            // anything on screen changes.
                            String status = response.getString("status");
                            String amt = response.getString("amt");


                            if (status.equals("1")) {
                                progress.cancel();
                                // Attachment is checked only after a status of "1", just before
                                // the views are touched.
                                if (getActivity() == null) return;
                                // The shared list is cleared here too, so this fetch replaces
                                // rather than adds to whatever getAtmTrport last loaded.
                                microAtmReportModels.clear();

                                // Each element of main_array becomes one model, with the same 25
                                // keys as in getAtmTrport.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    MicroAtmReportModel microAtmReportModel = new MicroAtmReportModel();
                                    microAtmReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    microAtmReportModel.setUserName(jsonObject1.getString("userName"));
                                    microAtmReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    microAtmReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    microAtmReportModel.setAmount(jsonObject1.getString("amount"));
                                    microAtmReportModel.setWallet(jsonObject1.getString("wallet"));

                                    microAtmReportModel.setUserCharge(jsonObject1.getString("userCharge"));
                                    microAtmReportModel.setUserGST(jsonObject1.getString("userGST"));
                                    microAtmReportModel.setComm(jsonObject1.getString("comm"));
                                    microAtmReportModel.setTDS(jsonObject1.getString("TDS"));
                                    microAtmReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    microAtmReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    microAtmReportModel.setSource(jsonObject1.getString("source"));
                                    microAtmReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    microAtmReportModel.setBalanceAmount(jsonObject1.getString("BalanceAmount"));
                                    microAtmReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    microAtmReportModel.setBank(jsonObject1.getString("bank"));
                                    microAtmReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    microAtmReportModel.setTxnTypeSub(jsonObject1.getString("txnTypeSub"));
                                    microAtmReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    microAtmReportModel.setRRN(jsonObject1.getString("RRN"));
                                    microAtmReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    microAtmReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    microAtmReportModel.setRelTxnNo(jsonObject1.getString("relTxnNo"));
                                    microAtmReportModel.setDetails(jsonObject1.getString("details"));

                                    // The display steps below sit inside the loop, so they run
                                    // once per row and the last pass shows the whole list; an
                                    // empty main_array skips them, keeping the earlier total and
                                    // adapter.
                                    microAtmReportModels.add(microAtmReportModel);

                                    total_amount.setText("Total Amount :" + getActivity().getResources().
                                            getString(R.string.currency) + amt);
                                    microAtmAdapter = new MicroatmreportAdapter(microAtmReportModels, getActivity());
                                    rv_microatrmreport.setAdapter(microAtmAdapter);
                                    microAtmAdapter.notifyDataSetChanged();
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                                            LinearLayoutManager.VERTICAL, false);
                                    rv_microatrmreport.setLayoutManager(mLayoutManager);
                                    rv_microatrmreport.setItemAnimator(new DefaultItemAnimator());
                                    // Unlike getAtmTrport, this path leaves nested scrolling on.
                                    rv_microatrmreport.setNestedScrollingEnabled(true);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Failures change nothing in the list or the views.
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }


    /**
     * Fetches by status alone: both dates are posted as empty strings, AdminStatus carries pref,
     * and no txnType field is sent. The reply is handled exactly as in getAtmrportSecond.
     */
    private void getAtmrportPref(String u_id, String log_code, String pref) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Data Fetch From Server");
        progress.setMessage("Please wait Fetch data.....");
        progress.setCancelable(false);
        progress.show();
        AndroidNetworking.post(Config.API_MICROATM_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", "")
                .addBodyParameter("toDate", "")
                .addBodyParameter("AdminStatus", pref)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String status = response.getString("status");
                            String amt = response.getString("amt");


                            // Status "1" is the only case that closes the dialog and refills the
                            // list in this method.
                            if (status.equals("1")) {
                                progress.cancel();
                                // A detached fragment has no activity, so the method stops before
                                // touching resources or the RecyclerView.
                                if (getActivity() == null) return;
                                microAtmReportModels.clear();

                                // The row keys match the other fetch methods, so a change to the
                                // server's row format has to be made in all four places.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    MicroAtmReportModel microAtmReportModel = new MicroAtmReportModel();
                                    microAtmReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    microAtmReportModel.setUserName(jsonObject1.getString("userName"));
                                    microAtmReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    microAtmReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    microAtmReportModel.setAmount(jsonObject1.getString("amount"));
                                    microAtmReportModel.setWallet(jsonObject1.getString("wallet"));

                                    microAtmReportModel.setUserCharge(jsonObject1.getString("userCharge"));
                                    microAtmReportModel.setUserGST(jsonObject1.getString("userGST"));
                                    microAtmReportModel.setComm(jsonObject1.getString("comm"));
                                    microAtmReportModel.setTDS(jsonObject1.getString("TDS"));
                                    microAtmReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    microAtmReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    microAtmReportModel.setSource(jsonObject1.getString("source"));
                                    microAtmReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    microAtmReportModel.setBalanceAmount(jsonObject1.getString("BalanceAmount"));
                                    microAtmReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    microAtmReportModel.setBank(jsonObject1.getString("bank"));
                                    microAtmReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    microAtmReportModel.setTxnTypeSub(jsonObject1.getString("txnTypeSub"));
                                    microAtmReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    microAtmReportModel.setRRN(jsonObject1.getString("RRN"));
                                    microAtmReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    microAtmReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    microAtmReportModel.setRelTxnNo(jsonObject1.getString("relTxnNo"));
                                    microAtmReportModel.setDetails(jsonObject1.getString("details"));

                                    // As in getAtmrportSecond, the total and a new adapter are set
                                    // once per row, and an empty array leaves the earlier display
                                    // in place.
                                    microAtmReportModels.add(microAtmReportModel);

                                    total_amount.setText("Total Amount :" + getActivity().getResources().
                                            getString(R.string.currency) + amt);
                                    microAtmAdapter = new MicroatmreportAdapter(microAtmReportModels, getActivity());
                                    rv_microatrmreport.setAdapter(microAtmAdapter);
                                    microAtmAdapter.notifyDataSetChanged();
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                                            LinearLayoutManager.VERTICAL, false);
                                    rv_microatrmreport.setLayoutManager(mLayoutManager);
                                    rv_microatrmreport.setItemAnimator(new DefaultItemAnimator());
                                    rv_microatrmreport.setNestedScrollingEnabled(true);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Errors leave the current report unchanged.
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }


    /**
     * Fetches by transaction type alone: both dates are posted empty, txnType carries pref, and no
     * AdminStatus field is sent. Parsing and display match getAtmrportPref.
     */
    private void getAtmrportTYPETXN(String u_id, String log_code, String pref) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle("Data Fetch From Server");
        progress.setMessage("Please wait Fetch data.....");
        progress.setCancelable(false);
        progress.show();
        AndroidNetworking.post(Config.API_MICROATM_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", "")
                .addBodyParameter("toDate", "")
                .addBodyParameter("txnType", pref)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String status = response.getString("status");
                            String amt = response.getString("amt");


                            // Only status "1" closes the dialog and refreshes the shared list and
                            // views.
                            if (status.equals("1")) {
                                progress.cancel();
                                // Stops before any view or resource access when the fragment is no
                                // longer attached.
                                if (getActivity() == null) return;
                                microAtmReportModels.clear();

                                // Same 25-key row parsing as the other three methods; any missing
                                // key aborts the loop through JSONException.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    MicroAtmReportModel microAtmReportModel = new MicroAtmReportModel();
                                    microAtmReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    microAtmReportModel.setUserName(jsonObject1.getString("userName"));
                                    microAtmReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    microAtmReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    microAtmReportModel.setAmount(jsonObject1.getString("amount"));
                                    microAtmReportModel.setWallet(jsonObject1.getString("wallet"));

                                    microAtmReportModel.setUserCharge(jsonObject1.getString("userCharge"));
                                    microAtmReportModel.setUserGST(jsonObject1.getString("userGST"));
                                    microAtmReportModel.setComm(jsonObject1.getString("comm"));
                                    microAtmReportModel.setTDS(jsonObject1.getString("TDS"));
                                    microAtmReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    microAtmReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    microAtmReportModel.setSource(jsonObject1.getString("source"));
                                    microAtmReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    microAtmReportModel.setBalanceAmount(jsonObject1.getString("BalanceAmount"));
                                    microAtmReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    microAtmReportModel.setBank(jsonObject1.getString("bank"));
                                    microAtmReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    microAtmReportModel.setTxnTypeSub(jsonObject1.getString("txnTypeSub"));
                                    microAtmReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    microAtmReportModel.setRRN(jsonObject1.getString("RRN"));
                                    microAtmReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    microAtmReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    microAtmReportModel.setRelTxnNo(jsonObject1.getString("relTxnNo"));
                                    microAtmReportModel.setDetails(jsonObject1.getString("details"));

                                    // The total and a new adapter are applied after each row is
                                    // added, so the final pass shows the full list and the
                                    // server's "amt".
                                    microAtmReportModels.add(microAtmReportModel);

                                    total_amount.setText("Total Amount :" + getActivity().getResources().
                                            getString(R.string.currency) + amt);
                                    microAtmAdapter = new MicroatmreportAdapter(microAtmReportModels, getActivity());
                                    rv_microatrmreport.setAdapter(microAtmAdapter);
                                    microAtmAdapter.notifyDataSetChanged();
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                                            LinearLayoutManager.VERTICAL, false);
                                    rv_microatrmreport.setLayoutManager(mLayoutManager);
                                    rv_microatrmreport.setItemAnimator(new DefaultItemAnimator());
                                    rv_microatrmreport.setNestedScrollingEnabled(true);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Failures leave the list and views as they were.
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }


}
