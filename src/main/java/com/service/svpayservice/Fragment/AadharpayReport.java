/*
 * Shows a user's report rows fetched from the server and lets the user narrow them by date range,
 * by status or by settlement state. onCreateView reads the user id and login code from private
 * preferences, wires the date pickers, the two spinners and the search button, and starts a load
 * of today's rows. Four request methods post to the same report endpoint with different
 * parameters. Each successful reply clears the shared model list, rebuilds it from "main_array",
 * writes the "amt" total and installs a new adapter. Because all four share that list and amt,
 * whichever reply arrives last decides what is shown.
 */
package com.service.svpayservice.Fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.AadharpayReportAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.AadharpayReportModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AadharpayReport extends Fragment{
    /**
     * from_date and to_date hold the chosen range as plain text; total_amount shows the server's
     * total after a load.
     */
    private EditText from_date,to_date,total_amount;
    Calendar calendar;
    /**
     * Captured once in onCreateView from the device clock and used as the starting date of both
     * pickers; picking a date does not change them, so each picker reopens on today.
     */
    int year,month,dayOfMonth;
    String pref;
    DatePickerDialog datePickerDialog;
    SharedPreferences prefs_register;
    /**
     * amt keeps the "amt" value of the latest reply that carried one, including non-success
     * replies, because it is read before the status check. cuurentdate is today as yyyy-MM-dd and
     * is sent as both ends of the opening load. u_id and log_code are "" when preferences lack
     * them.
     */
    String u_id,log_code,amt,cuurentdate,txnType,settletype;
    private Button search_btn;
    String frmDate,toDate;
    /**
     * spnFilter picks a status and spnSettele a settlement state; each selection sends its own
     * request at once, without the search button.
     */
    private Spinner spnFilter,spnSettele;
    double tot,total = 0;
    /**
     * selectedStatus is "" while "Select Option" is chosen. Otherwise it holds the spinner label
     * exactly as it is sent to the server.
     */
    String selectedStatus = "", selectedSettleType = "";
    /**
     * Shown by the search, status and settlement loads and hidden by the opening load.
     */
    LinearLayout total_lay;
    private RecyclerView rv_aadharpay_commission;
    /**
     * Created once in onCreateView and never replaced; every response handler clears and refills
     * this same list before building a new adapter around it.
     */
    ArrayList<AadharpayReportModel> aadharpayReportModels;
    AadharpayReportAdapter aadharpayReportAdapter;

    /**
     * Index 0 is a placeholder; the other labels are sent unchanged as the AdminStatus parameter.
     */
    String[] filter = {"Select Option", "Success", "On Process","Failed"};
    /**
     * The settlement listener maps these to "", "1" and "0" before sending them as
     * SettlementStatus.
     */
    String[] filterSettle = {"All", "Available", "Not-Available"};

    /**
     * Only delegates to the superclass; all setup happens in onCreateView, which runs after it.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_aadharpay_report, container, false);
        aadharpayReportModels = new ArrayList<>();
        // Reads the login stored under "Register Details"; both values go into every report
        // request, so missing keys mean requests carry empty strings.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        total_amount = view.findViewById(R.id.total_amount);
        spnFilter = view.findViewById(R.id.spnFilter);
        spnSettele = view.findViewById(R.id.spnSettele);
        total_lay = view.findViewById(R.id.total_lay);
        rv_aadharpay_commission = view.findViewById(R.id.rv_aadharpay_commission);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Zero-padded pattern: month and day always have two digits here, unlike the picker text
        // built below.
        SimpleDateFormat crunentdate = new SimpleDateFormat("yyyy-MM-dd");
        Date date_obj = new Date();
        cuurentdate = crunentdate.format(date_obj);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog on every click, seeded with the fields captured in onCreateView
                // rather than the date last picked.
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1. There is no zero
                                // padding, so monthOfYear 2 and dayOfMonth 5 give the suffix
                                // "-3-5", whereas cuurentdate would carry "-03-05".
                                from_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                // Re-enables search after a successful load disabled it; one date
                                // is enough to enable the button, but the click handler still
                                // needs both.
                                search_btn.setEnabled(true);
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();

            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Same formatting as from_date, so both bounds reach the server in
                                // the same shape.
                                to_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                search_btn.setEnabled(true);

                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        /*for spinner for filter*/
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filter);
        // The open dropdown uses the platform dropdown layout while the closed spinner uses
        // simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilter.setAdapter(adapter);
        // A Spinner reports its first selection once laid out, so on opening this fires with
        // "Select Option" and shows the toast without sending any request.
        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Reads the label from the spinner rather than from i; both name the same row.
                txnType = spnFilter.getSelectedItem().toString();
                // The placeholder clears selectedStatus and only shows a toast; the rows on screen
                // stay as they were.
                if (txnType.equals("Select Option")) {
                    selectedStatus = "";
                    if (selectedStatus.equals("")) {
                        Toast.makeText(getActivity(),"Selected Your Option",Toast.LENGTH_SHORT).show();
                    }
                }
                // Only one of these independent checks can match, since the labels differ. Each
                // passes the label itself to getAadharpayFilter, so choosing "On Process" posts
                // exactly "On Process".
                if (txnType.equals("Success")) {
                    selectedStatus = txnType;
                    getAadharpayFilter(u_id,log_code,selectedStatus);
                }
                if (txnType.equals("On Process")) {
                    selectedStatus = txnType;
                    getAadharpayFilter(u_id,log_code,selectedStatus);
                }
                if (txnType.equals("Failed")) {
                    selectedStatus = txnType;
                    getAadharpayFilter(u_id,log_code,selectedStatus);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        /*for spinner for settlement option*/
        ArrayAdapter<String> adap = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filterSettle);
        adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSettele.setAdapter(adap);
        // Like the status spinner, this fires on first layout with "All". An unfiltered getSettle
        // request therefore runs on opening alongside getAadharpayHistorySecond, and the later
        // reply fills the list.
        spnSettele.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                settletype = spnSettele.getSelectedItem().toString();
                // "All" sends an empty SettlementStatus; "Available" sends "1" and "Not-Available"
                // sends "0".
                if (settletype.equals("All")) {
                    selectedSettleType = "";
                    getSettle(u_id,log_code,selectedSettleType);
                }
                if (settletype.equals("Available")) {
                    selectedSettleType = "1";
                    getSettle(u_id,log_code,selectedSettleType);
                }
                if (settletype.equals("Not-Available")) {
                    selectedSettleType = "0";
                    getSettle(u_id,log_code,selectedSettleType);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frmDate = from_date.getText().toString();
                toDate = to_date.getText().toString();
                // Both dates must be non-empty; otherwise the click does nothing and gives no
                // message. The dates are sent as typed, with no check that the from date comes
                // before the to date.
                if (!frmDate.equals("") && !toDate.equals("")){
                    getAadharpayHistory(u_id,log_code,frmDate,toDate);
                }
            }
        });
        // Opening load: today for both bounds, shown without the total row.
        getAadharpayHistorySecond(u_id,log_code,cuurentdate, cuurentdate);
        return view;
    }


    private void getAadharpayHistory(String user_id, String login_code, String frmdat, String t_date) {
        // One dialog per call; the listener captures it, so the matching reply dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Not cancelable, so the user waits until onResponse or onError dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();

        // Date-range query. It uses the same endpoint as the status and settlement queries; the
        // requests differ only in which body parameters are present.
        AndroidNetworking.post(Config.AADHARPAY_REPORT_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before the activity check, so the dialog closes even when the
                        // fragment has been detached.
                        mDialog.dismiss();
                        // Without an activity, getResources and the adapter context below would
                        // fail, so the reply is dropped.
                        if (getActivity() == null) return;

                        try {
                            // status and amt are both required: if either key is missing,
                            // getString throws, the catch logs it and the screen keeps its old
                            // rows.
                            String status = response.getString("status");

                            amt = response.getString("amt");

                            // Any status other than exactly "success" leaves the list, fields and
                            // button untouched.
                            if (status.equals("success")) {
                                mDialog.dismiss();
                                // Cleared before parsing. If a row lacks a key, getString throws
                                // mid-loop and the list keeps only the rows parsed before it.
                                aadharpayReportModels.clear();
                                // Search stays disabled until a new date is picked, and both date
                                // fields are emptied, so the next search needs both dates chosen
                                // again.
                                search_btn.setEnabled(false);
                                from_date.getText().clear();
                                to_date.getText().clear();
                                total_amount.getText().clear();
                                // The total row appears for user-driven queries and is hidden only
                                // by the opening load.
                                total_lay.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("main_array");

                                // An empty array yields an empty list, and the total row still
                                // shows whatever amt the server sent.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    AadharpayReportModel aadharpayReportModel = new AadharpayReportModel();
                                    aadharpayReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    aadharpayReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    aadharpayReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    aadharpayReportModel.setAmount(jsonObject1.getString("amount"));
                                    aadharpayReportModel.setComm(jsonObject1.getString("comm"));
                                    aadharpayReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    aadharpayReportModel.setSource(jsonObject1.getString("source"));
                                    aadharpayReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    aadharpayReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    aadharpayReportModel.setReqOP(jsonObject1.getString("reqOP"));
                                    aadharpayReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    aadharpayReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    aadharpayReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    aadharpayReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    aadharpayReportModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                    aadharpayReportModels.add(aadharpayReportModel);
                                }
                                // The currency symbol comes from a string resource; amt is
                                // appended as the server sent it, with no formatting or summing
                                // here.
                                total_amount.setText("Total Amount :" +getActivity().getResources().getString(R.string.currency) +amt);

                                // A fresh adapter wraps the shared list on every success,
                                // replacing whatever the previous load installed.
                                aadharpayReportAdapter   = new AadharpayReportAdapter(aadharpayReportModels, getActivity());
                                rv_aadharpay_commission.setAdapter(  aadharpayReportAdapter);
                                aadharpayReportAdapter.notifyDataSetChanged();
                                // The layout manager, animator and nested-scroll flag are set on
                                // every load rather than once in onCreateView; the list is
                                // vertical and not reversed.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_aadharpay_commission.setLayoutManager(manager);
                                rv_aadharpay_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_aadharpay_commission.setNestedScrollingEnabled(true);


                            } else {
                                // A non-success reply only closes the dialog; no message is shown.
                                mDialog.dismiss();

                            }
                        } catch (JSONException e) {
                            // Parsing failures are only logged; the dialog was already dismissed
                            // above.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP errors also just close the dialog, leaving the previous
                        // rows on screen.
                        mDialog.dismiss();
                    }
                });

    }

    /**
     * Same request as getAadharpayHistory, used for the opening today load. It leaves the date
     * fields and search button alone and hides the total row.
     */
    private void getAadharpayHistorySecond(String user_id, String login_code, String frmdat, String t_date) {
        // Dialog handling matches getAadharpayHistory; because this runs from onCreateView, the
        // dialog appears while the screen first opens.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.AADHARPAY_REPORT_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        // Same detachment guard as the date-range reply.
                        mDialog.dismiss();
                        if (getActivity() == null) return;

                        try {
                            String status = response.getString("status");
                            amt = response.getString("amt");

                            if (status.equals("success")) {
                                mDialog.dismiss();

                                aadharpayReportModels.clear();
                                total_amount.getText().clear();
                                // The total row is hidden for the opening load even though
                                // total_amount is still written below.
                                total_lay.setVisibility(View.GONE);
                                JSONArray jsonArray = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    AadharpayReportModel aadharpayReportModel = new AadharpayReportModel();
                                    aadharpayReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    aadharpayReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    aadharpayReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    aadharpayReportModel.setAmount(jsonObject1.getString("amount"));
                                    aadharpayReportModel.setComm(jsonObject1.getString("comm"));
                                    aadharpayReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    aadharpayReportModel.setSource(jsonObject1.getString("source"));
                                    aadharpayReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    aadharpayReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    aadharpayReportModel.setReqOP(jsonObject1.getString("reqOP"));
                                    aadharpayReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    aadharpayReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    aadharpayReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    aadharpayReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    aadharpayReportModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                    aadharpayReportModels.add(aadharpayReportModel);
                                }

                                total_amount.setText("Total Amount :" +getActivity().getResources().getString(R.string.currency) +amt);

                                aadharpayReportAdapter   = new AadharpayReportAdapter(aadharpayReportModels, getActivity());
                                rv_aadharpay_commission.setAdapter(  aadharpayReportAdapter);
                                aadharpayReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_aadharpay_commission.setLayoutManager(manager);
                                rv_aadharpay_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_aadharpay_commission.setNestedScrollingEnabled(true);

                            } else {
                                mDialog.dismiss();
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
     * Status query: sends AdminStatus with the login and no dates, so any range typed in the date
     * fields plays no part in this request.
     */
    private void getAadharpayFilter(String user_id, String login_code,String txnType) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // The body carries the spinner label, for example "Failed", as AdminStatus.
        AndroidNetworking.post(Config.AADHARPAY_REPORT_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("AdminStatus", txnType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        if (getActivity() == null) return;

                        try {
                            String status = response.getString("status");
                            amt = response.getString("amt");
                            // On success the list is rebuilt as in getAadharpayHistory, but the
                            // date fields keep their text.
                            if (status.equals("success")) {
                                mDialog.dismiss();
                               aadharpayReportModels.clear();
                               // Disables search even though the date fields are not cleared;
                               // picking a date enables it again.
                               search_btn.setEnabled(false);
                               total_amount.getText().clear();
                               total_lay.setVisibility(View.VISIBLE);
                               JSONArray jsonArray = response.getJSONArray("main_array");
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                   AadharpayReportModel aadharpayReportModel = new AadharpayReportModel();
                                  aadharpayReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                  aadharpayReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                  aadharpayReportModel.setWalletP(jsonObject1.getString("walletP"));
                                  aadharpayReportModel.setAmount(jsonObject1.getString("amount"));
                                  aadharpayReportModel.setComm(jsonObject1.getString("comm"));
                                  aadharpayReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                  aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                  aadharpayReportModel.setSource(jsonObject1.getString("source"));
                                  aadharpayReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                  aadharpayReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                  aadharpayReportModel.setReqOP(jsonObject1.getString("reqOP"));
                                  aadharpayReportModel.setTxnType(jsonObject1.getString("txnType"));
                                  aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                  aadharpayReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                  aadharpayReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                  aadharpayReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                  aadharpayReportModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                  aadharpayReportModels.add(aadharpayReportModel);
                               }
                              total_amount.setText("Total Amount :" +getActivity().getResources().getString(R.string.currency) +amt);

                              aadharpayReportAdapter   = new AadharpayReportAdapter(aadharpayReportModels, getActivity());
                              rv_aadharpay_commission.setAdapter(  aadharpayReportAdapter);
                              aadharpayReportAdapter.notifyDataSetChanged();
                              LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                              rv_aadharpay_commission.setLayoutManager(manager);
                              rv_aadharpay_commission.setItemAnimator(new DefaultItemAnimator());
                              rv_aadharpay_commission.setNestedScrollingEnabled(true);
                            }
                            else {
                                mDialog.dismiss();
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
     * Settlement query with no progress dialog, so it runs without blocking the screen; the
     * settlement spinner's first layout also triggers it.
     */
    private void getSettle(String user_id, String login_code,String settleType) {
        // SettlementStatus is "", "1" or "0", as mapped by the spinner listener.
        AndroidNetworking.post(Config.AADHARPAY_REPORT_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("SettlementStatus",settleType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        // There is no dialog to dismiss here, so the detachment check comes first.
                        if (getActivity() == null) return;

                        try {
                            String status = response.getString("status");
                            amt = response.getString("amt");
                            // There is no else branch: a non-success reply changes nothing except
                            // amt.
                            if (status.equals("success")) {

                                // Clearing and refilling follow the same steps as the other
                                // queries, so this reply replaces whatever an earlier query
                                // showed.
                                aadharpayReportModels.clear();
                                search_btn.setEnabled(false);
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    AadharpayReportModel aadharpayReportModel = new AadharpayReportModel();
                                    aadharpayReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    aadharpayReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    aadharpayReportModel.setWalletP(jsonObject1.getString("walletP"));
                                    aadharpayReportModel.setAmount(jsonObject1.getString("amount"));
                                    aadharpayReportModel.setComm(jsonObject1.getString("comm"));
                                    aadharpayReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    aadharpayReportModel.setSource(jsonObject1.getString("source"));
                                    aadharpayReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    aadharpayReportModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    aadharpayReportModel.setReqOP(jsonObject1.getString("reqOP"));
                                    aadharpayReportModel.setTxnType(jsonObject1.getString("txnType"));
                                    aadharpayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    aadharpayReportModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    aadharpayReportModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    aadharpayReportModel.setReqAID(jsonObject1.getString("reqAID"));
                                    aadharpayReportModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                    aadharpayReportModels.add(aadharpayReportModel);

                                }
                                total_amount.setText("Total Amount :" +getActivity().getResources().getString(R.string.currency) +amt);


                                aadharpayReportAdapter   = new AadharpayReportAdapter(aadharpayReportModels, getActivity());
                                rv_aadharpay_commission.setAdapter(  aadharpayReportAdapter);
                                aadharpayReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_aadharpay_commission.setLayoutManager(manager);
                                rv_aadharpay_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_aadharpay_commission.setNestedScrollingEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored entirely: there is no dialog to close and no message, so
                    // the previous rows remain.
                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }
}
