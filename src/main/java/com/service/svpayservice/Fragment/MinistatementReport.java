/*
 * Shows a user's mini-statement transactions in a list, fetched from one report endpoint in three
 * ways: today's records when the view is built, a from/to date range when search is pressed, and a
 * status filter when a spinner option is picked. Each path posts the stored user id and login code
 * and shows a blocking progress dialog. On a "success" status, each path rebuilds the shared model
 * list from "main_array" and attaches a fresh adapter. The range and filter paths also store the
 * response's "amt" in a field and show it in a total row, while the today path hides that row. A
 * response that arrives after the fragment has lost its activity is dropped.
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
import com.service.svpayservice.Adpter.MiniStatementReportAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.MinistatementreportModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields set up in onCreateView, and the three request methods
 * are only called from there or from listeners it installs.
 */
public class MinistatementReport extends Fragment{

    /**
     * The date fields get their text only from picker dialogs; total_amount shows the "Total
     * Amount" line built from amt.
     */
    private EditText from_date,to_date,total_amount;
    SharedPreferences prefs_register;
    /**
     * u_id and log_code come from preferences and go into every request. frmDate and toDate are
     * read from the date fields on search. amt is written by the range and filter responses and
     * read by all three, so the today path shows whatever value the last range or filter response
     * left.
     */
    String u_id,log_code,frmDate,toDate,amt;
    private Button search_btn;
    private RecyclerView rv_mini_commission;
    /**
     * One list is shared by all three responses: each success clears it in place and refills it,
     * then a new adapter wraps it, so after a full parse it holds only that response's rows.
     */
    ArrayList<MinistatementreportModel> ministatementreportModelArrayList;
    MiniStatementReportAdapter ministatemenReportAdapter;
    Calendar calendar;
    /**
     * Today's date, captured once here. Both pickers open on it every time, because onDateSet's
     * own year, month and dayOfMonth parameters shadow these fields and never update them.
     */
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;
    /**
     * Today's date as yyyy-MM-dd, used as both ends of the initial request.
     */
    String cuurentdate;
    LinearLayout total_lay;
    private Spinner spnFilter;
    /**
     * Spinner labels: index 0 is a placeholder, and the other three are sent verbatim as
     * AdminStatus.
     */
    String[] filter = {"Select Option","Success","On Process","Failed"};
    String txnType;
    /**
     * Last chosen status, empty after the placeholder is picked.
     */
    String selectedUserType="";
    double total=0, tot;
    String  pref;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to container here; attachToRoot is false and the returned view
        // is attached by the fragment machinery.
        View v = inflater.inflate(R.layout.fragment_ministatement_report,container,false);
        ministatementreportModelArrayList=new ArrayList<>();
        // Credentials are read from the "Register Details" store; a missing key yields an empty
        // string, which is still sent with every request.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id= prefs_register.getString("USER_ID", "");
        log_code=prefs_register.getString("LOGIN_CODE", "");
        from_date=(EditText)v.findViewById(R.id.from_date);
        to_date=(EditText)v.findViewById(R.id.to_date);
        search_btn=(Button)v.findViewById(R.id.search_btn);
        total_amount=(EditText)v.findViewById(R.id.total_amount);
        rv_mini_commission=(RecyclerView)v.findViewById(R.id.rv_mini_commission);
        total_lay=(LinearLayout)v.findViewById(R.id.total_lay);

        spnFilter=(Spinner)v.findViewById(R.id.spnFilter);
        // Calendar.MONTH is zero-based, which is why the date callbacks add one before showing it.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // This format has zero-padded month and day, unlike the text the pickers write into the
        // date fields.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and stored in the shared field, replacing the
                // previous one.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The picker's month is zero-based, so month+1 gives the calendar month.
                        // Neither month nor day is padded, so the first day of the first month
                        // prints as year-1-1.
                        from_date.setText(year + "-" + (month+ 1)  + "-" + dayOfMonth);
                        // Re-enables search, which a successful range or filter response turns
                        // off; picking either date is enough.
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();

            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same unpadded year-month-day text as the from date.
                        to_date.setText(year + "-" + (month+1)  + "-" + dayOfMonth);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        // Items come straight from filter, so each list position matches the same index in filter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilter.setAdapter(adapter);

        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is matched by its label, not by the position argument, so each
                // label tested below must stay equal to an entry in filter.
                txnType=spnFilter.getSelectedItem().toString();

                // The placeholder only resets the stored status and shows a toast; no request is
                // sent and the current list stays as it is.
                if (txnType.equals("Select Option")) {
                   selectedUserType="";
                    if (selectedUserType.equals("")){
                        Toast.makeText(getActivity(), "Selected Your Option", Toast.LENGTH_SHORT).show();
                    }

                }
                // The three status branches do the same thing: store the label and request the
                // report filtered by it, with no date range.
                if (txnType.equals("Success")) {
                    selectedUserType=txnType;
                    getMiniStatementFilter(u_id,log_code,selectedUserType);
                }
                if (txnType.equals("On Process")) {
                    selectedUserType=txnType;
                    getMiniStatementFilter(u_id,log_code,selectedUserType);
                }
                if (txnType.equals("Failed")) {
                    selectedUserType=txnType;
                    getMiniStatementFilter(u_id,log_code,selectedUserType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmDate=from_date.getText().toString();
                toDate=to_date.getText().toString();
                // Both dates must be non-empty; otherwise the tap does nothing and shows no
                // message. A successful search clears both fields, so a new range must be picked
                // before searching again.
                if (!frmDate.equals("") && !toDate.equals("")){
                    getMiniStatementHistory(u_id,log_code,frmDate,toDate);
                }
            }
        });

        // Loads today's records, with the same date as both from and to, as soon as the view is
        // built and before the user touches anything.
        getMiniStatementHistorySecond(u_id,log_code,cuurentdate,cuurentdate);


        return v;
    }

    /**
     * Posts the chosen range. On success it replaces the list, shows the total row with amt,
     * disables search and clears both date fields, so the next search needs fresh dates.
     */
    private void getMiniStatementHistory(String user_id,String login_code,String frmdat,String t_date) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The dialog is not cancelable, so it stays until onResponse or onError dismisses it; each
        // of those paths dismisses it first.
        mDialog.setCancelable(false);
        mDialog.show();
        // Form body with UserId, LoginCode, fromDate and toDate; the dates go exactly as the
        // fields show them, unpadded.
        AndroidNetworking.post(Config.MINISTATEMENT_REPORT)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        // Once the dialog is gone, a response for a fragment no longer attached is
                        // ignored, because the code below needs getActivity() for resources and
                        // the adapter.
                        if (getActivity() == null) return;
                        try {
                            String status = response.getString("status");
                            // This is read before the status check, so a reply without "amt"
                            // throws JSONException even when status is not "success"; the catch
                            // below then only prints it.
                            amt = response.getString("amt");
                            if (status.equals("success")) {
                                mDialog.dismiss();
                                // The list is cleared in place before parsing, so rows from any
                                // earlier response are gone even if parsing stops partway.
                                ministatementreportModelArrayList.clear();
                                search_btn.setEnabled(false);
                                from_date.getText().clear();
                                to_date.getText().clear();
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);
                                // Each item must carry every key read below, because getString
                                // throws on a missing one. That ends the loop and skips the total
                                // and adapter updates.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    MinistatementreportModel miniStatementModel = new MinistatementreportModel();
                                    miniStatementModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    miniStatementModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    miniStatementModel.setWalletP(jsonObject1.getString("walletP"));
                                    miniStatementModel.setAmount(jsonObject1.getString("amount"));
                                    miniStatementModel.setComm(jsonObject1.getString("comm"));
                                    miniStatementModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    miniStatementModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    miniStatementModel.setSource(jsonObject1.getString("source"));
                                    miniStatementModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    miniStatementModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    miniStatementModel.setReqOP(jsonObject1.getString("reqOP"));
                                    miniStatementModel.setTxnType(jsonObject1.getString("txnType"));
                                    miniStatementModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    miniStatementModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    miniStatementModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    miniStatementModel.setReqAID(jsonObject1.getString("reqAID"));
                                    miniStatementModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                    ministatementreportModelArrayList.add(miniStatementModel);
                                }
                                // The currency symbol comes from a string resource; for example,
                                // amt "150" with symbol S gives "Total Amount :S150".
                                total_amount.setText("Total Amount :"+getActivity().getResources().getString(R.string.currency)+amt);
                                // On each success, a new adapter over the same list object
                                // replaces any previous adapter.
                                ministatemenReportAdapter = new MiniStatementReportAdapter(ministatementreportModelArrayList, getActivity());
                                rv_mini_commission.setAdapter(ministatemenReportAdapter);
                                ministatemenReportAdapter.notifyDataSetChanged();
                                // The layout manager, animator and nested scrolling are set again
                                // on every success. RecyclerView lays out no rows until a layout
                                // manager is set, so the first success is what makes rows appear.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_mini_commission.setLayoutManager(manager);
                                rv_mini_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_mini_commission.setNestedScrollingEnabled(true);
                            }
                            else {
                                // A non-success status leaves the list, the fields and the total
                                // untouched, and shows no message.
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or server errors only close the dialog; the list keeps its
                        // previous contents.
                        mDialog.dismiss();
                    }
                });

    }

    /**
     * Sends the same request as getMiniStatementHistory for today's range. It hides the total row
     * and leaves search and the date fields alone.
     */
    private void getMiniStatementHistorySecond(String user_id,String login_code,String frmdat,String t_date) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.MINISTATEMENT_REPORT)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        // Same detach guard as the range request.
                        if (getActivity() == null) return;
                        try {
                            // Unlike the other two responses, "amt" is not read here, so a reply
                            // without it still parses.
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                mDialog.dismiss();
                                ministatementreportModelArrayList.clear();
                                total_amount.getText().clear();
                                // GONE rather than INVISIBLE, so the hidden total row takes no
                                // space in the layout.
                                total_lay.setVisibility(View.GONE);
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    MinistatementreportModel miniStatementModel = new MinistatementreportModel();
                                    miniStatementModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    miniStatementModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    miniStatementModel.setWalletP(jsonObject1.getString("walletP"));
                                    miniStatementModel.setAmount(jsonObject1.getString("amount"));
                                    miniStatementModel.setComm(jsonObject1.getString("comm"));
                                    miniStatementModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    miniStatementModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    miniStatementModel.setSource(jsonObject1.getString("source"));
                                    miniStatementModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    miniStatementModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    miniStatementModel.setReqOP(jsonObject1.getString("reqOP"));
                                    miniStatementModel.setTxnType(jsonObject1.getString("txnType"));
                                    miniStatementModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    miniStatementModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    miniStatementModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    miniStatementModel.setReqAID(jsonObject1.getString("reqAID"));
                                    miniStatementModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                    ministatementreportModelArrayList.add(miniStatementModel);
                                }
                                // The text uses the amt field left by the last range or filter
                                // response; the row itself stays hidden.
                                total_amount.setText("Total Amount :"+getActivity().getResources().getString(R.string.currency)+amt);
                                ministatemenReportAdapter = new MiniStatementReportAdapter(ministatementreportModelArrayList, getActivity());
                                rv_mini_commission.setAdapter(ministatemenReportAdapter);
                                ministatemenReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_mini_commission.setLayoutManager(manager);
                                rv_mini_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_mini_commission.setNestedScrollingEnabled(true);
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
     * Posts a status instead of a date range. On success it replaces the list and shows the total,
     * and it disables search but leaves the date fields as they are.
     */
    private void getMiniStatementFilter(String user_id,String login_code,String adminStatus) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // The body has only UserId, LoginCode and AdminStatus, where the status is one of
        // "Success", "On Process" or "Failed" from the spinner.
        AndroidNetworking.post(Config.MINISTATEMENT_REPORT)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("AdminStatus",adminStatus)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        if (getActivity() == null) return;
                        try {
                            String status = response.getString("status");
                            // As in the range request, a reply without "amt" throws here, before
                            // the status is checked.
                            amt = response.getString("amt");
                            if (status.equals("success")) {
                                mDialog.dismiss();
                                ministatementreportModelArrayList.clear();
                                // Search stays off until a date is picked again, even though the
                                // date fields are not cleared here.
                                search_btn.setEnabled(false);
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    MinistatementreportModel miniStatementModel = new MinistatementreportModel();
                                    miniStatementModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    miniStatementModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    miniStatementModel.setWalletP(jsonObject1.getString("walletP"));
                                    miniStatementModel.setAmount(jsonObject1.getString("amount"));
                                    miniStatementModel.setComm(jsonObject1.getString("comm"));
                                    miniStatementModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    miniStatementModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    miniStatementModel.setSource(jsonObject1.getString("source"));
                                    miniStatementModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    miniStatementModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    miniStatementModel.setReqOP(jsonObject1.getString("reqOP"));
                                    miniStatementModel.setTxnType(jsonObject1.getString("txnType"));
                                    miniStatementModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    miniStatementModel.setRESP_CODE(jsonObject1.getString("RESP_CODE"));
                                    miniStatementModel.setRESP_MSG(jsonObject1.getString("RESP_MSG"));
                                    miniStatementModel.setReqAID(jsonObject1.getString("reqAID"));
                                    miniStatementModel.setReqAadharNumber(jsonObject1.getString("reqAadharNumber"));
                                    ministatementreportModelArrayList.add(miniStatementModel);
                                }
                                total_amount.setText("Total Amount :"+getActivity().getResources().getString(R.string.currency)+amt);
                                ministatemenReportAdapter = new MiniStatementReportAdapter(ministatementreportModelArrayList, getActivity());
                                rv_mini_commission.setAdapter(ministatemenReportAdapter);
                                ministatemenReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_mini_commission.setLayoutManager(manager);
                                rv_mini_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_mini_commission.setNestedScrollingEnabled(true);
                            }
                            else {
                                // Non-success leaves the previous list and total in place.
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Errors only dismiss the dialog. The spinner keeps the chosen status, and
                        // picking the same option again does not call onItemSelected, so a
                        // different option must be picked to retry.
                        mDialog.dismiss();
                    }
                });

    }
}
