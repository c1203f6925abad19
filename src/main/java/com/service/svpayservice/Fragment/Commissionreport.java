/*
 * Shows a commission report: it loads transaction rows from the server into a list view and, for
 * date-range searches, a total amount. When the view is created it reads the user id and login
 * code from shared preferences, loads the service names into the service spinner and requests
 * today's commissions. Date pickers fill the two date fields, and the spinners store the chosen
 * service and transaction type in the fields `servicType` and `selectedTxnType`. The search button
 * sends the dates and whatever those fields hold at click time to the same history endpoint. Each
 * successful response empties the shared model list, refills it and binds a new adapter to it.
 */
package com.service.svpayservice.Fragment;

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
import com.service.svpayservice.Adpter.ComissionListAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ComissionListModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references and request state are kept as fields because the anonymous click, spinner and
 * network listeners run after onCreateView has returned, and they read and write them then.
 */
public class Commissionreport extends Fragment {
    private RecyclerView rv_commission;
    String u_id;
    SharedPreferences prefs_register;
    String log_code;
    ComissionListAdapter comissionListAdapter;

    /**
     * All three history requests share this one list. Each success clears it before refilling it,
     * and the adapter built afterwards wraps this same list.
     */
    ArrayList<ComissionListModel> comissionListModels;

    String pref;
    private EditText from_date;
    private EditText to_date;

    DatePickerDialog datePickerDialog;
    /**
     * These are captured once in onCreateView, so every date picker opens on the day the view was
     * created, not on the last date picked. month is zero-based, as Calendar returns it.
     */
    int year, dayOfMonth, month;
    Calendar calendar;

    /**
     * Today in the zero-padded yyyy-MM-dd form. It is used as both bounds of the first request, so
     * that request covers a single day.
     */
    String cuurentdate;

    private Button search_btn;

    /**
     * Copied from the date fields at the moment the search button is clicked.
     */
    String frmDate, toDate;

    double tot, total = 0;
    /**
     * Raw total string from the last response that carried one. It is shown after the currency
     * symbol.
     */
    String amt;
    private EditText total_amount;
    private Spinner spnFilter;
    String txnType;
    /**
     * Starts empty, so a search made before any spinner selection sends an empty txnType.
     */
    String selectedTxnType = "";
    /**
     * Index 0 is a placeholder. The spinner listener maps it to an empty transaction type, not to
     * a filter value.
     */
    String[] filter = {"Select Option", "Commission", "Refund Commission"};

    private Spinner spnFilterService;
    /**
     * Filled by getService from the relCom values and used as the service spinner's data.
     */
    ArrayList<String> getServiceList = new ArrayList<>();
    /**
     * Stays null until the service spinner's listener has fired, and that listener is only
     * attached after a successful getService response.
     */
    String servicType;
    LinearLayout total_lay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment attaches the
        // returned view to its container itself.
        View view = inflater.inflate(R.layout.fragment_commissionreport, container, false);
        // The list is created before any request is started, so the network callbacks never find
        // it null.
        comissionListModels = new ArrayList<>();
        // Missing keys default to "", so the requests then go out with empty UserId and LoginCode
        // values.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");


        rv_commission = view.findViewById(R.id.rv_commission);

        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn=view.findViewById(R.id.search_btn);
        total_amount=view.findViewById(R.id.total_amount);
        spnFilter=view.findViewById(R.id.spnFilter);
        total_lay=view.findViewById(R.id.total_lay);
        spnFilterService=view.findViewById(R.id.spnFilterService);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // This format pads month and day with zeros. The pickers below do not: month index 2 and
        // day 5 produce "-3-5", while cuurentdate would end in "-03-05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date todayDate = new Date();
         cuurentdate = simpleDateFormat.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and replaces the shared field. Its initial
                // date comes from the year, month and dayOfMonth fields, not from the text already
                // in the box.
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // One is added to month because DatePicker reports months from 0
                                // to 11.
                                from_date.setText(year + "-"
                                        + (month + 1) + "-" + day);
                                // Choosing a date enables search again after getComissionFilter
                                // has disabled it.
                                search_btn.setEnabled(true);
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                to_date.setText(year + "-"
                                        + (month + 1) + "-" + day);
                                // Picking either bound enables search on its own, so a search can
                                // go out with one date field still empty.
                                search_btn.setEnabled(true);
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        // The spinner's adapter is backed directly by the fixed filter array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, filter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilter.setAdapter(adapter);
        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is made by comparing the label text, not the position. Renaming an
                // entry in filter therefore also changes what is matched here and what is sent.
                txnType = spnFilter.getSelectedItem().toString();
                if (txnType.equals("Select Option")) {
                    selectedTxnType = "";
                    // This check always passes, because selectedTxnType was set to "" on the line
                    // above.
                    if (selectedTxnType.equals("")) {
                        Toast.makeText(getActivity(), "Selected Your Option", Toast.LENGTH_SHORT).show();
                    }
                }
                // Both real options copy their label unchanged, so the server receives exactly
                // "Commission" or "Refund Commission" as txnType.
                if (txnType.equals("Commission")) {
                    selectedTxnType = txnType;
                }
                if (txnType.equals("Refund Commission")) {
                    selectedTxnType = txnType;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful search clears both fields. A second search made without picking
                // dates again therefore sends empty strings.
                frmDate=from_date.getText().toString();
                toDate=to_date.getText().toString();
                // servicType is passed in from the field. The transaction type is read from
                // selectedTxnType inside the method.
                getComissionHistory(u_id,log_code,frmDate,toDate,servicType);

            }
        });

       // The service list request and today's history request run at the same time. Their
       // responses may arrive in either order, and they touch separate state.
       getService(u_id,log_code);

           // initially show today's commissions
           getComissionHistorySecond(u_id,log_code,cuurentdate,cuurentdate);


        return view;

    }


    /**
     * Runs a filtered search. It shows a blocking dialog, posts the dates, service and type, and
     * on success replaces the rows, clears the input fields and shows the total row.
     */
    private void getComissionHistory(String u_id, String log_code, String frmDate, String toDate, String servicType) {
        // The dialog is set as not cancelable, so only the dismiss calls in the callbacks remove
        // it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // txnType is taken from the selectedTxnType field, not from a parameter. It is "" while
        // the spinner is on "Select Option", so the request goes out with an empty type rather
        // than without one.
        AndroidNetworking.post(Config.VIEW_COMMISSION_HISTORY)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmDate)
                .addBodyParameter("toDate", toDate)
                .addBodyParameter("serv", servicType)
                .addBodyParameter("txnType", selectedTxnType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // status is required. If it is missing, getString throws and control
                            // jumps to the catch block.
                            String status = response.getString("status");
                             // optString yields "" when amt is absent. The total then reads as the
                             // label and the currency symbol with nothing after them.
                             amt = response.optString("amt");
                            if (status.equals("success")) {
                                mDialog.dismiss();

                                // The list is cleared before parsing, so the new rows replace the
                                // old ones instead of being added to them.
                                comissionListModels.clear();
                                // The date fields are emptied only after a successful response. A
                                // failed search keeps the dates the user picked.
                                from_date.getText().clear();
                                to_date.getText().clear();
                                total_amount.getText().clear();

                                // The total row is made visible here. getComissionHistorySecond
                                // hides it for the initial list of today's rows.
                                total_lay.setVisibility(View.VISIBLE);

                                JSONArray jsonArray = response.getJSONArray("main_array");
                                // Every row field is read with getString. A row missing any key
                                // throws, which ends the loop and leaves the list holding only the
                                // rows parsed before it.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ComissionListModel comissionListModel = new ComissionListModel();
                                    comissionListModel.setTxnNo(jsonObject.getString("txnNo"));
                                    comissionListModel.setUserName(jsonObject.getString("userName"));
                                    comissionListModel.setUserType(jsonObject.getString("userType"));
                                    comissionListModel.setOperator(jsonObject.getString("serviceCode"));
                                    comissionListModel.setAmount_com(jsonObject.getString("amount"));
                                    comissionListModel.setTxnDateTime(jsonObject.getString("txnDateTime"));
                                    comissionListModel.setRelTxn(jsonObject.getString("relTxnNo"));
                                    comissionListModel.setRelationDetails(jsonObject.getString("txnType"));
                                    comissionListModels.add(comissionListModel);
                                }
                                // getActivity is null once the fragment is detached while the
                                // request is in flight. Returning here avoids the getResources
                                // call, although the list has already been refilled.
                                if (getActivity() == null) {
                                    return;
                                }
                                total_amount.setText("Total Amount :"+getActivity().getResources().getString(R.string.currency)+amt);
                                // A fresh adapter is built around the same list on every success
                                // and bound with setAdapter.
                                comissionListAdapter = new ComissionListAdapter(comissionListModels, getActivity());
                                rv_commission.setAdapter(comissionListAdapter);
                                comissionListAdapter.notifyDataSetChanged();
                                // The layout manager is reset after each load. RecyclerView needs
                                // it in order to lay out any rows.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_commission.setLayoutManager(linearLayoutManager);
                                rv_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_commission.setNestedScrollingEnabled(true);
                            }else {
                                // On a non-success status only the dialog is dismissed. The
                                // previous rows, total and dates stay as they were.
                                mDialog.dismiss();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error only the dialog is dismissed, and the previous
                        // results stay on screen.
                        mDialog.dismiss();
                    }
                });
    }



    /**
     * Loads the initial list. It posts only the user, login code and the two dates, with no serv
     * or txnType parameters. It neither reads amt nor clears the date fields, and it hides the
     * total row.
     */
    private void getComissionHistorySecond(String u_id, String log_code, String frmDate, String toDate) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_COMMISSION_HISTORY)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmDate)
                .addBodyParameter("toDate", toDate)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");

                            if (status.equals("success")) {
                                mDialog.dismiss();

                                comissionListModels.clear();
                                total_amount.getText().clear();
                                // GONE removes the total row from the layout, so no empty gap is
                                // left above the list.
                                total_lay.setVisibility(View.GONE);

                                // The rows are parsed the same way as in getComissionHistory. A
                                // missing key in any row stops the loop with the rows read so far.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ComissionListModel comissionListModel = new ComissionListModel();
                                    comissionListModel.setTxnNo(jsonObject.getString("txnNo"));
                                    comissionListModel.setUserName(jsonObject.getString("userName"));
                                    comissionListModel.setUserType(jsonObject.getString("userType"));
                                    comissionListModel.setOperator(jsonObject.getString("serviceCode"));
                                    comissionListModel.setAmount_com(jsonObject.getString("amount"));
                                    comissionListModel.setTxnDateTime(jsonObject.getString("txnDateTime"));
                                    comissionListModel.setRelTxn(jsonObject.getString("relTxnNo"));
                                    comissionListModel.setRelationDetails(jsonObject.getString("txnType"));
                                    jsonObject.getString("amount");
                                    comissionListModels.add(comissionListModel);
                                }
                                comissionListAdapter = new ComissionListAdapter(comissionListModels, getActivity());
                                rv_commission.setAdapter(comissionListAdapter);
                                comissionListAdapter.notifyDataSetChanged();
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_commission.setLayoutManager(linearLayoutManager);
                                rv_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_commission.setNestedScrollingEnabled(true);

                            } else {
                                // On a non-success status the list keeps whatever it held before,
                                // which is an empty list on the first load.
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
     * Filters by transaction type alone, without dates or service. On success it disables search,
     * so a date must be picked before the next search, and it shows the total row.
     */
    private void getComissionFilter(String u_id, String log_code, String selectedTxnType) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_COMMISSION_HISTORY)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("txnType", selectedTxnType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // amt is read with getString before the status check. A response
                            // without amt therefore goes straight to the catch block, whatever its
                            // status.
                            amt = response.getString("amt");
                            if (status.equals("success")) {
                                mDialog.dismiss();

                                comissionListModels.clear();
                                // Search stays disabled until a date picker sets a date and
                                // enables it again.
                                search_btn.setEnabled(false);
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ComissionListModel comissionListModel = new ComissionListModel();
                                    comissionListModel.setTxnNo(jsonObject.getString("txnNo"));
                                    comissionListModel.setUserName(jsonObject.getString("userName"));
                                    comissionListModel.setUserType(jsonObject.getString("userType"));
                                    comissionListModel.setOperator(jsonObject.getString("serviceCode"));
                                    comissionListModel.setAmount_com(jsonObject.getString("amount"));
                                    comissionListModel.setTxnDateTime(jsonObject.getString("txnDateTime"));
                                    comissionListModel.setRelTxn(jsonObject.getString("relTxnNo"));
                                    comissionListModel.setRelationDetails(jsonObject.getString("txnType"));

                                    comissionListModels.add(comissionListModel);
                                }
                                // The total is built as the label, then the currency string
                                // resource, then amt as received, with no number formatting.
                                total_amount.setText("Total Amount :"+getActivity().getResources().getString(R.string.currency)+amt);
                                comissionListAdapter = new ComissionListAdapter(comissionListModels, getActivity());
                                rv_commission.setAdapter(comissionListAdapter);
                                comissionListAdapter.notifyDataSetChanged();
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_commission.setLayoutManager(linearLayoutManager);
                                rv_commission.setItemAnimator(new DefaultItemAnimator());
                                rv_commission.setNestedScrollingEnabled(true);

                            } else {
                                // A non-success status leaves the button state and the current
                                // rows unchanged.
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
     * Fills the service spinner. It runs without a progress dialog and attaches the selection
     * listener only after a successful response, so servicType is never set if this request fails.
     */
    private void getService(String u_id, String log_code) {
        AndroidNetworking.post(Config.COMMISSION_SERVICE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success_code = response.getString("status");
                            if (success_code.equals("success")) {
                                // The list is cleared first, so a repeated successful call
                                // replaces the service names instead of adding duplicates.
                                getServiceList.clear();

                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject relCom = jsonArray.getJSONObject(i);
                                    // Each entry contributes its relCom string as the spinner
                                    // label. A missing key throws and stops the loop.
                                    String serviceName = relCom.getString("relCom");
                                    getServiceList.add(serviceName);
                                }
                                // A new adapter wraps getServiceList. The list is not changed
                                // after this point.
                                ArrayAdapter<String> serviceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getServiceList);
                                serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnFilterService.setAdapter(serviceAdapter);
                                spnFilterService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The selected label is stored as-is and later sent as the
                                        // serv parameter by the search button.
                                        servicType = spnFilterService.getSelectedItem().toString();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves the service spinner without an adapter, and
                    // servicType stays null.
                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }
}
