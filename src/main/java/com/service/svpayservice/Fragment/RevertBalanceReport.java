/*
 * Lists balance-revert transactions for the logged-in user between two dates and shows their
 * summed amount. onCreateView reads the user id and login code from the "Register Details"
 * preferences. It wires two date pickers that write their choice into the date fields, then
 * requests today's entries at once through getRevertSecond. The search button sends whatever text
 * the two fields hold through getRevert. Both request methods post the same form. On a success
 * reply each one rebuilds the shared addRevertModels list and the total field, then attaches a
 * fresh adapter and layout manager to the RecyclerView.
 */
package com.service.svpayservice.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.AddRevertAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.AddRevertModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevertBalanceReport extends Fragment {
    private RecyclerView rv_transaction;
    private EditText from_date, to_date;
    /**
     * Backing list for every adapter created here. Each success reply clears and refills this same
     * list object, so both request methods write into it.
     */
    ArrayList<AddRevertModel> addRevertModels;
    DatePickerDialog datePickerDialog;
    SharedPreferences prefs_register;
    String log_code;
    String u_id;
    AddRevertAdapter addRevertAdapter;
    private Button search_btn;
    private TextView total_amount;
    /**
     * Sum of txnAmount over the rows of the latest success reply. It is reset to 0 before each
     * parse.
     */
    double total = 0;
    String amt;
    Calendar calendar;
    /**
     * Today's year, month and day, captured once in onCreateView and used as the starting
     * selection of both pickers. The month is zero-based, as Calendar returns it.
     */
    int year, month, dayOfMonth;
    /**
     * Today as yyyy-MM-dd in the device's default time zone. It is used as both ends of the
     * initial query.
     */
    String cuurentdate;
    String pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_revert_balance_report, container, false);

        addRevertModels = new ArrayList<>();
        // Missing keys become empty strings and are posted as they are.
        prefs_register = getActivity().getSharedPreferences("Register Details",
                Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        rv_transaction = (RecyclerView) view.findViewById(R.id.rv_transaction);
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        search_btn = (Button) view.findViewById(R.id.search_btn);
        total_amount = (TextView) view.findViewById(R.id.total_amount);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and stored in the shared datePickerDialog
                // field. The callback's year, month and day parameters shadow the fields of the
                // same names.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1. Months and days below 10
                        // are written without a leading zero: month index 2 and day 5 give the
                        // suffix "-3-5". The initial load uses the zero-padded yyyy-MM-dd form
                        // instead.
                        from_date.setText(year + "-" + (month + 1) + "-" + day);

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
                        // Same unpadded year-month-day text as the from field.
                        to_date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field text is sent exactly as shown. If no date was picked, this is the empty
                // string.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                getRevert(u_id,log_code,frmDate,toDate);

            }
        });
        // initial load shows today's entries
        getRevertSecond(u_id,log_code,cuurentdate,cuurentdate);

        return view;
    }
    /**
     * Posts the date range to the revert history endpoint. On a success reply it replaces the list
     * and the total with the rows in main_array. Any other status leaves the earlier rows and
     * total on screen.
     */
    private void getRevert(String user_id, String login_code, String frmdat, String t_date) {

        AndroidNetworking.post(Config.VIEW_REVERT_HISTORY)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing status or main_array, or a row without any one of the six
                            // fields, throws JSONException. It is caught below, and the update
                            // stops before the total label and adapter are refreshed.
                            String statuAlart = response.getString("status");
                            if (statuAlart.equals("success")) {
                                // Clearing first drops the rows from the earlier query. Resetting
                                // total keeps sums from carrying over between searches.
                                addRevertModels.clear();
                                total = 0;
                                JSONArray jsonArray = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AddRevertModel addRevertModel = new AddRevertModel();
                                    addRevertModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    addRevertModel.setUserName(jsonObject1.getString("userName"));
                                    addRevertModel.setUserType(jsonObject1.getString("userType"));
                                    addRevertModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    addRevertModel.setRemarks(jsonObject1.getString("remarks"));
                                    addRevertModel.setTxnDate(jsonObject1.getString("txnDate"));

                                    // Each amount is parsed and added as a double. For example,
                                    // amounts "100.50" and "20" give a total of 120.5.
                                    String amt = jsonObject1.getString("txnAmount");
                                    if (amt != null) {
                                        double d = Double.parseDouble(amt);
                                        total = total + d;
                                    }
                                    addRevertModels.add(addRevertModel);
                                }
                                // Checked after parsing but before any view or resource is
                                // touched, since the reply can come back after the fragment has
                                // left its activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The label is "Total Amount :" followed by the currency string
                                // resource and the double's default text. A total of 120 prints as
                                // 120.0.
                                total_amount.setText("Total Amount :" + getActivity().getResources().
                                        getString(R.string.currency) + total);
                                // A fresh adapter wraps the same shared list on each success. The
                                // vertical layout manager and default item animator are then set
                                // on the list.
                                addRevertAdapter = new AddRevertAdapter(addRevertModels, getActivity());
                                rv_transaction.setAdapter(addRevertAdapter);
                                addRevertAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                                        LinearLayoutManager.VERTICAL, false);
                                rv_transaction.setLayoutManager(manager);
                                rv_transaction.setItemAnimator(new DefaultItemAnimator());
                                rv_transaction.setNestedScrollingEnabled(true);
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
     * Same request, parsing and display as getRevert, for the initial load.
     */
    private void getRevertSecond(String user_id, String login_code, String frmdat, String t_date) {

        // Called once from onCreateView with today's date as both bounds, so the first screen
        // lists only today's reverts.
        AndroidNetworking.post(Config.VIEW_REVERT_HISTORY)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)

                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String statuAlart = response.getString("status");
                            if (statuAlart.equals("success")) {
                                // Both methods replace the same list and total. If a search
                                // overlaps the initial load, whichever success reply is handled
                                // last decides what is shown.
                                addRevertModels.clear();
                                total = 0;
                                JSONArray jsonArray = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    AddRevertModel addRevertModel = new AddRevertModel();
                                    addRevertModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    addRevertModel.setUserName(jsonObject1.getString("userName"));
                                    addRevertModel.setUserType(jsonObject1.getString("userType"));
                                    addRevertModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    addRevertModel.setRemarks(jsonObject1.getString("remarks"));
                                    addRevertModel.setTxnDate(jsonObject1.getString("txnDate"));

                                    String amt = jsonObject1.getString("txnAmount");
                                    if (amt != null) {
                                        double d = Double.parseDouble(amt);
                                        total = total + d;
                                    }
                                    addRevertModels.add(addRevertModel);
                                }
                                // Same activity check as in getRevert, before the currency
                                // resource is read.
                                if (getActivity() == null) {
                                    return;
                                }
                                total_amount.setText("Total Amount :" + getActivity().getResources().
                                        getString(R.string.currency) + total);
                                addRevertAdapter = new AddRevertAdapter(addRevertModels, getActivity());
                                rv_transaction.setAdapter(addRevertAdapter);
                                addRevertAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                                        LinearLayoutManager.VERTICAL, false);
                                rv_transaction.setLayoutManager(manager);
                                rv_transaction.setItemAnimator(new DefaultItemAnimator());
                                rv_transaction.setNestedScrollingEnabled(true);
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

}
