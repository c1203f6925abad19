/*
 * Shows the user's complaint history for a date range in a list. When the view is created, it
 * reads the stored user id and login code and loads today's complaints, with today formatted as
 * yyyy-MM-dd for both ends of the range. Two date fields open pickers that start at today and
 * write the picked date back into the field, and the search button sends whatever text those
 * fields hold. Both loaders post the same request and show a non-cancellable progress dialog. On
 * success they rebuild complainViewModels from the reply and attach a new adapter to the recycler
 * view.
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
import com.service.svpayservice.Adpter.ComplainViewAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ComplainViewModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainStory extends Fragment {

    private RecyclerView rv_complain;
    private Button search_btn;
    /**
     * u_id and log_code come from shared preferences. cuurentdate is today as yyyy-MM-dd and is
     * used only for the first load; amt and pref are not assigned here.
     */
    String u_id, log_code, amt, pref, cuurentdate;
    private EditText from_date, to_date;
    SharedPreferences prefs_register;
    /**
     * One list is shared by both loaders. Each successful load clears it and refills it, and the
     * adapter built afterwards shows it.
     */
    ArrayList<ComplainViewModel> complainViewModels;
    ComplainViewAdapter complainViewAdapter;
    Calendar calendar;
    /**
     * Replaced by a new dialog on every tap of either date field.
     */
    DatePickerDialog datePickerDialog;
    /**
     * year, month and dayOfMonth are captured once in onCreateView, with month zero-based as
     * Calendar gives it. They are the initial picker date, so the pickers always open at today
     * rather than at the date already in the field.
     */
    int year;
    int month;
    int dayOfMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_complain_story, container, false);
        complainViewModels = new ArrayList<>();
        prefs_register = this.getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        rv_complain = (RecyclerView) view.findViewById(R.id.rv_complain);
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        search_btn = (Button) view.findViewById(R.id.search_btn);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The pattern gives four-digit year and two-digit month and day, and formats in the
        // default time zone and locale.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = currentDate.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1. There is no zero
                        // padding, so year Y, month index 2 and day 5 give "Y-3-5", while the
                        // first load sends two-digit parts.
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
                        to_date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        // The first load asks for complaints from today to today.
        getComplainHistorySecond(u_id, log_code, cuurentdate, cuurentdate);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A field never filled is "", and it is sent to the server as it is.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                getComplainHistory(u_id, log_code, frmDate, toDate);
            }
        });

        return view;
    }

    /**
     * Posts user id, login code and the two date strings, then turns each element of "main_array"
     * into a ComplainViewModel row.
     */
    private void getComplainHistory(String user_id, String login_code, String frmdat, String t_date) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The dialog cannot be cancelled, so the screen stays blocked until the reply or error
        // handler dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_COMPLAIN_HISTORY).addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code).addBodyParameter("fromDate", frmdat).addBodyParameter("toDate", t_date).setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String st = response.getString("status");
                    if (st.equals("success")) {
                        mDialog.dismiss();
                        // The list is cleared before refilling, so repeated searches replace rows
                        // instead of appending them.
                        complainViewModels.clear();
                        JSONArray jsonArray = response.getJSONArray("main_array");
                        // getString throws JSONException when any listed key is absent, which
                        // stops the loop at that entry and skips the adapter steps below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ComplainViewModel complainViewModel = new ComplainViewModel();
                            complainViewModel.setTxnNo(jsonObject1.getString("txnNo"));
                            complainViewModel.setUserName(jsonObject1.getString("userName"));
                            complainViewModel.setUserType(jsonObject1.getString("userType"));
                            complainViewModel.setComplainType(jsonObject1.getString("complainType"));
                            complainViewModel.setComplainSubject(jsonObject1.getString("complainSubject"));
                            complainViewModel.setComplainNotes(jsonObject1.getString("complainNotes"));
                            complainViewModel.setTxnDate(jsonObject1.getString("txnDate"));
                            complainViewModel.setComplainAdminNotes(jsonObject1.getString("complainAdminNotes"));
                            complainViewModel.setAdminStatus(jsonObject1.getString("adminStatus"));

                            complainViewModels.add(complainViewModel);
                        }

                        // A new adapter is created over the same list on every successful load.
                        complainViewAdapter = new ComplainViewAdapter(complainViewModels, getActivity());
                        rv_complain.setAdapter(complainViewAdapter);
                        complainViewAdapter.notifyDataSetChanged();
                        // The list is laid out vertically, top to bottom, once it has both adapter
                        // and layout manager.
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv_complain.setLayoutManager(manager);
                        rv_complain.setItemAnimator(new DefaultItemAnimator());
                        rv_complain.setNestedScrollingEnabled(true);

                    } else {
                        // On a non-success status only the dialog is closed, and the rows from the
                        // previous load stay on screen.
                        mDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError anError) {
                // A network error closes the dialog and leaves the list unchanged.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Sends the same request and handles the reply the same way as getComplainHistory. It is
     * called once from onCreateView with today's range.
     */
    private void getComplainHistorySecond(String user_id, String login_code, String frmdat, String t_date) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_COMPLAIN_HISTORY).addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code).addBodyParameter("fromDate", frmdat).addBodyParameter("toDate", t_date).setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String st = response.getString("status");
                    if (st.equals("success")) {
                        // Dismissed before parsing, as in getComplainHistory, so the dialog closes
                        // even if parsing then throws.
                        mDialog.dismiss();
                        // Clears the rows of any earlier load before the reply's rows are added.
                        complainViewModels.clear();
                        JSONArray jsonArray = response.getJSONArray("main_array");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ComplainViewModel complainViewModel = new ComplainViewModel();
                            complainViewModel.setTxnNo(jsonObject1.getString("txnNo"));
                            complainViewModel.setUserName(jsonObject1.getString("userName"));
                            complainViewModel.setUserType(jsonObject1.getString("userType"));
                            complainViewModel.setComplainType(jsonObject1.getString("complainType"));
                            complainViewModel.setComplainSubject(jsonObject1.getString("complainSubject"));
                            complainViewModel.setComplainNotes(jsonObject1.getString("complainNotes"));
                            complainViewModel.setTxnDate(jsonObject1.getString("txnDate"));
                            complainViewModel.setComplainAdminNotes(jsonObject1.getString("complainAdminNotes"));
                            complainViewModel.setAdminStatus(jsonObject1.getString("adminStatus"));

                            complainViewModels.add(complainViewModel);
                        }

                        // Attaches a new adapter and layout manager, exactly as the search path
                        // does.
                        complainViewAdapter = new ComplainViewAdapter(complainViewModels, getActivity());
                        rv_complain.setAdapter(complainViewAdapter);
                        complainViewAdapter.notifyDataSetChanged();
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv_complain.setLayoutManager(manager);
                        rv_complain.setItemAnimator(new DefaultItemAnimator());
                        rv_complain.setNestedScrollingEnabled(true);

                    } else {
                        // A non-success status only closes the dialog, so the first screen stays
                        // empty.
                        mDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError anError) {
                // A failed first load closes the dialog and leaves the list empty.
                mDialog.dismiss();
            }
        });
    }

}
