/*
 * Lets the user pick a date range and a report category, then fetches the matching TDS rows from
 * Config.TDS_SERVICE and lists them in a RecyclerView. The two date fields open DatePickerDialogs
 * that start at the current date and write the picked date into the field as text. The spinner
 * maps its label to a code kept in selectedUserType. The search button sends the field texts and
 * that code to getTDS, which shows a spinner, parses the reply's "main_array" with Gson and
 * installs a fresh adapter.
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
import android.widget.TextView;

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
import com.service.svpayservice.Adpter.TDSReportAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.TDSReportModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TDSReport extends Fragment {

    SharedPreferences prefs_register;
    /**
     * cuurentdate holds the current date as yyyy-MM-dd, computed in onCreateView. frmDate and
     * toDate hold whatever the date fields contain when search is tapped.
     */
    String u_id, log_code, cuurentdate, frmDate, toDate;

    private EditText from_date, to_date;
    private Button search_btn;
    private RecyclerView rv_tds;
    private Spinner spnFilter;
    private TextView total_amount;
    LinearLayout total_lay;


    TDSReportAdapter tdsReportAdapter;
    ArrayList<TDSReportModel> tdsReportModels;

    Calendar calendar;
    /**
     * Captured once when the view is built. Each date picker opens at this date, not at the date
     * its field already shows.
     */
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;

    double tot, total = 0.00;
    String amt, pref, txnType, servicType;
    /**
     * The spinner's labels, in display order. The listener below compares against these exact
     * strings to pick the category code.
     */
    String[] filter = {"Recharge", "AEPS", "MicroATM"};

    /**
     * Stays empty until the spinner reports a selection; a search before that sends "comt" as an
     * empty string.
     */
    String selectedUserType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t_d_s_report, container, false);

        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        tdsReportModels = new ArrayList<>();
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        // The cast requires the view with this id to be an EditText; it is then stored as a plain
        // TextView.
        total_amount = (EditText) view.findViewById(R.id.total_amount);
        spnFilter = view.findViewById(R.id.spnFilter);
        total_lay = view.findViewById(R.id.total_lay);
        rv_tds = view.findViewById(R.id.rv_tds);


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        // Formats with the device's default locale and time zone.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);


        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(TDSReport.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1. Day and month are not
                        // zero-padded, so month index 2 and day 5 give "<year>-3-5", unlike the
                        // padded yyyy-MM-dd used for cuurentdate.
                        from_date.setText(year + "-" + (month + 1) + "-" + day);
                        // Picking either date enables search, even while the other field is still
                        // empty.
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(TDSReport.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        to_date.setText(year + "-" + (month + 1) + "-" + day);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });


        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item,
                        filter);
        adapter.setDropDownViewResource(
                android.R.layout
                        .simple_spinner_dropdown_item);
        spnFilter.setAdapter(adapter);


        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner maps each label to a category code: "Recharge" to "1", "AEPS" to "2"
                // and "MicroATM" to "3".
                txnType = spnFilter.getSelectedItem().toString();

                // These are exact, case-sensitive matches against the strings in filter. If a
                // label there changes without a matching change here, selectedUserType keeps its
                // previous value.
                if (txnType.equals("Recharge")) {
                    selectedUserType = "1";
                }
                if (txnType.equals("AEPS")) {
                    selectedUserType = "2";
                }

                if (txnType.equals("MicroATM")) {
                    selectedUserType = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dates are sent exactly as the fields show them, so empty fields or a from date
                // after the to date go to the server unchanged.
                frmDate = from_date.getText().toString();
                toDate = to_date.getText().toString();

                getTDS(u_id, log_code, frmDate, toDate, selectedUserType);
            }
        });


        return view;
    }


    /**
     * Posts the user id, login code, date range and category code as form fields; tds_type goes
     * out under the name "comt". On success it replaces the list and adapter outright rather than
     * updating the old ones.
     */
    private void getTDS(String user_id, String login_code, String frmdat, String t_date, String tds_type) {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.TDS_SERVICE)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("comt", tds_type)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Only an exact "success" shows rows; a missing "status" key throws
                            // and is handled in the catch.
                            if (response.getString("status").equals("success")) {

                                mDialog.dismiss();

                                // Empties the list the previous adapter holds. Gson then returns a
                                // new list object, which is assigned over this field.
                                tdsReportModels.clear();

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<TDSReportModel>>() {}.getType();
                                // "main_array" is read as a string and parsed as a JSON array of
                                // TDSReportModel. If the key is missing, JSONException skips the
                                // update and the old adapter stays attached to the now-emptied
                                // list.
                                tdsReportModels = gson.fromJson(response.getString("main_array"), listType);

                                // A new adapter is built on every successful search, so the old
                                // rows are dropped all at once rather than diffed.
                                tdsReportAdapter = new TDSReportAdapter(tdsReportModels,getActivity());
                                rv_tds.setAdapter(tdsReportAdapter);
                                tdsReportAdapter.notifyDataSetChanged();
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_tds.setLayoutManager(layoutManager);
                                rv_tds.setItemAnimator(new DefaultItemAnimator());
                                rv_tds.setNestedScrollingEnabled(false);
                            } else {
                                // Any other status closes the spinner and leaves the current rows
                                // on screen.
                                mDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            mDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network errors only close the spinner; the previous rows stay.
                        mDialog.dismiss();
                    }
                });


    }

}
