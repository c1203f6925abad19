/*
 * Shows a report of fund transfers made to downline users between two dates, optionally narrowed
 * by text from the user name or mobile box. When the view is created it reads the user id and
 * login code from the "Register Details" preferences and loads today's report through
 * getDownLineFundReportTwo; the two search buttons later call getDownLineFundReport with the
 * chosen dates and filter text. Both request methods post to the same Config endpoint, sum each
 * row's txnAmount into the total_amount box, parse main_array into DownlineFundTransferModel
 * objects with Gson and set a new adapter on the RecyclerView. The fields total, tot and
 * downlineFundTransferModels are shared by both methods and reset on each successful response. A
 * successful filtered search also clears the date and filter boxes and disables search_btn until a
 * date is picked again.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.DownlineFundTransferAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.DownlineFundTransferModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownlineFundTranferReport extends Fragment {
    private EditText from_date, to_date;
    private EditText total_amount, search_for_user_name_mobile;
    private Button search_btn, search_btn_filter;
    private RecyclerView rv_funddownline;
    DownlineFundTransferAdapter downlineFundTransferAdapter;
    ArrayList<DownlineFundTransferModel> downlineFundTransferModels;

    /**
     * Read from preferences in onCreateView and sent as UserId and LoginCode on every request;
     * each is an empty string when its key is absent.
     */
    String u_id;
    String log_code;
    String pref;
    SharedPreferences prefs_register;
    /**
     * Replaced by a new dialog on each tap of either date box.
     */
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    /**
     * Today's date, used as the starting selection of both pickers; month is zero-based, as
     * Calendar returns it.
     */
    int year, month, dayOfMonth;
    /**
     * Today as yyyy-MM-dd, sent as both ends of the range on the first load.
     */
    String cuurentdate;
    String amt;
    String filterOption;
    /**
     * total is the raw running sum of txnAmount; tot is total rounded by DecimalFormat, and only
     * tot is shown.
     */
    double total = 0;
    double tot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downline_fund_tranfer_report, container, false);
        downlineFundTransferModels = new ArrayList<>();
        // Both values fall back to an empty string and are sent as they are, with no check that a
        // user is logged in.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        search_btn = (Button) view.findViewById(R.id.search_btn);

        search_btn_filter = (Button) view.findViewById(R.id.search_btn_filter);
        total_amount = (EditText) view.findViewById(R.id.total_amount);
        rv_funddownline = (RecyclerView) view.findViewById(R.id.rv_funddownline);
        search_for_user_name_mobile = (EditText) view.findViewById(R.id.search_for_user_name_mobile);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // This pattern zero-pads month and day, so month 3 day 5 gives "03-05", while the picker
        // text on the date boxes gives "3-5".
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at today's date, not at the date already in the box.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {


                        // The picker's month is zero-based, hence the +1: month index 2 and day 5
                        // give "-3-5", with no zero padding.
                        from_date.setText(year + "-" + (month + 1) + "-" + day);
                        // Re-enables search_btn, which a successful filtered response disables.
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


                        to_date.setText(year + "-" + (month + 1) + "-" + day);
                        search_btn.setEnabled(true);

                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        search_btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_btn_filter.setEnabled(true);
                // The old total is cleared before the request, so if the request fails the box
                // stays empty.
                total_amount.getText().clear();
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                // filterOption is stored in a field; search_btn reads the box again, so a filter
                // cleared by a successful search is not sent with a later date-only search.
                filterOption = search_for_user_name_mobile.getText().toString();
                // Unlike search_btn, this sends the dates even when one or both boxes are empty.
                getDownLineFundReport(u_id, log_code, frmDate, toDate, filterOption);

            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total_amount.getText().clear();
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();

                // A request needs both dates; with either missing nothing is sent, but the
                // keyboard is still hidden below.
                if (!frmDate.equals("") && !toDate.equals("")) {
                    filterOption = search_for_user_name_mobile.getText().toString();
                    getDownLineFundReport(u_id, log_code, frmDate, toDate, filterOption);


                }
                // Closes the soft keyboard, using the clicked button's window token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });
        // The first load covers today only and sends no UserAlter parameter.
        getDownLineFundReportTwo(u_id, log_code, cuurentdate, cuurentdate);
        return view;
    }

    /**
     * Shows a spinner that cannot be cancelled and posts the dates and the filter as UserAlter.
     * The dialog is dismissed on success, on a non-success status and on a network error.
     */
    private void getDownLineFundReport(String user_id, String login_code, String frmdat, String t_date, String userFlt) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.DOWNLINE_FUND_TRANSFER_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("UserAlter", userFlt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the status "success" goes on; any other status just dismisses
                            // the dialog, leaving the old list, total and inputs as they were.
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                // Empties the list object that the current adapter holds before
                                // the field is pointed at a new list further down.
                                downlineFundTransferModels.clear();
                                // After a successful search the filter and both dates are cleared,
                                // so the next date search must pick both dates again.
                                search_for_user_name_mobile.getText().clear();
                                search_btn.setEnabled(false);
                                from_date.getText().clear();
                                to_date.getText().clear();
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                // Reset so that a repeated search does not add onto the previous
                                // total.
                                total = 0;
                                tot = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getString returns the text of the value whether the server
                                    // sent it as a number or a string, and parseDouble turns it
                                    // into a double.
                                    String amt = jsonObject.getString("txnAmount");
                                    if(amt!=null) {
                                        double d = Double.parseDouble(amt);
                                        total = total + d;
                                        // "##.##" keeps at most two decimals and drops trailing
                                        // zeros: a total of 1234.5 gives "1234.5", and 10.005
                                        // gives "10". The symbols are fixed to Locale.US, so the
                                        // string always has a dot decimal mark for Double.valueOf.
                                        DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                        // tot is recomputed from the running total on each row, so
                                        // after the loop it holds the rounded sum of all rows.
                                        // Rows 100 and 50 give total 150, the format gives "150"
                                        // and tot is 150.0; an empty array leaves tot at 0.
                                        tot = Double.valueOf(decimalFormat.format(total));
                                    }


                                }

                                // The label joins the currency string resource with tot. Adding a
                                // double to a string shows at least one decimal, so a total of 150
                                // shows as "150.0".
                                total_amount.setText("Total Amount :" + total_amount.getResources().getString(R.string.currency)+tot);
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DownlineFundTransferModel>>() {
                                }.getType();


                                // The same array is parsed a second time, this time into model
                                // objects; the field now refers to a new list from Gson.
                                downlineFundTransferModels = gson.fromJson(response.getString("main_array"), listType);

                                // Each response gets a new adapter, and the layout manager and
                                // animator are set again each time.
                                downlineFundTransferAdapter = new DownlineFundTransferAdapter(downlineFundTransferModels, getActivity());
                                rv_funddownline.setAdapter(downlineFundTransferAdapter);
                                downlineFundTransferAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_funddownline.setLayoutManager(manager);
                                rv_funddownline.setItemAnimator(new DefaultItemAnimator());
                                rv_funddownline.setNestedScrollingEnabled(true);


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
     * Same request and display as getDownLineFundReport, but with no UserAlter. It does not clear
     * the inputs or disable search_btn, so dates typed before the first load returns are kept.
     */
    private void getDownLineFundReportTwo(String user_id, String login_code, String frmdat, String t_date) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.DOWNLINE_FUND_TRANSFER_REPORT)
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
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                // Empties the list held by the previous adapter, if any, before
                                // the field is replaced at the Gson parse.
                                downlineFundTransferModels.clear();

                                JSONArray jsonArray = response.getJSONArray("main_array");
                                // Reset before summing, as in getDownLineFundReport.
                                total = 0;
                                tot = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String amt = jsonObject.getString("txnAmount");
                                    if(amt!=null) {
                                        double d = Double.parseDouble(amt);
                                        total = total + d;
                                        DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                        tot = Double.valueOf(decimalFormat.format(total));
                                    }


                                }
                                // Same label format as in getDownLineFundReport: the currency
                                // string followed by tot with at least one decimal.
                                total_amount.setText("Total Amount :" + total_amount.getResources().getString(R.string.currency)+tot);

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DownlineFundTransferModel>>() {
                                }.getType();


                                downlineFundTransferModels = gson.fromJson(response.getString("main_array"), listType);

                                // The adapter shows the list Gson just built, not the list cleared
                                // above.
                                downlineFundTransferAdapter = new DownlineFundTransferAdapter(downlineFundTransferModels, getActivity());
                                rv_funddownline.setAdapter(downlineFundTransferAdapter);
                                downlineFundTransferAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_funddownline.setLayoutManager(manager);
                                rv_funddownline.setItemAnimator(new DefaultItemAnimator());
                                rv_funddownline.setNestedScrollingEnabled(true);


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


}
