/*
 * Shows a paged, filterable list of recharge transactions fetched from one server endpoint and
 * displays their total amount. The stored login details decide which user-type choices the spinner
 * offers. A date-range search and a by-name search each start again at page 0, save their filters
 * in the "Pagination Details" preferences and load a fresh list. The more button reads those saved
 * filters back, advances the shared page counter and appends the next page to the rows already
 * shown. Every response handler rebuilds the adapter and layout manager, sets the total text, and
 * uses the "arreyBlank" flag to show or hide the more button.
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
import android.view.inputmethod.InputMethodManager;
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
import com.service.svpayservice.Adpter.RechargeHistoryListAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.RechargeHistoryModel;
import com.service.svpayservice.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoenlineRechargeReport extends Fragment {

    private TextView total_amount;
    private Button search_btn;
    private Button search_byuser_btn;
    private EditText from_date;
    private EditText to_date;
    private EditText full_name;
    private EditText disttributer_full_name;
    private EditText retailer_full_name;
    private RecyclerView rv_dowmlinerch_history;

    /**
     * Holds the login details; USER_ID, LOGIN_CODE and USER_TYPE are read from it once per view
     * creation.
     */
    SharedPreferences prefs_register;
    /**
     * Holds the filters of the last search, so the more button can repeat them for later pages;
     * onCreateView and both search buttons clear it before writing.
     */
    SharedPreferences prefs_paginationdata_Downline;
    String u_id;
    String log_code;
    RechargeHistoryListAdapter rechargeHistoryListAdapter;
    /**
     * The one list shared by every request handler; the date and name searches empty and refill
     * it, while goNewxt adds to it.
     */
    ArrayList<RechargeHistoryModel> rechargeHistoryModels;
    /**
     * Text of the last by-name search; search_btn also passes it on, so it can carry a name typed
     * earlier.
     */
    String filterData = "";

    /**
     * Zero-based page index sent as PegNo by every request; both searches reset it to 0 and each
     * tap on more adds 1, so a search then two taps send 0, 1 and 2.
     */
    private int page = 0;
    private int limit = 15;
    private int previousTotal = 0;
    private int visibleThreshold = 10;
    private boolean load = true;

    String frmDate;
    String toDate;
    String FROMDT;
    String TODT;
    String MOBPref;
    String MOBPref2;
    String pref;
    String user_type;
    String amt;
    /**
     * Read once in onCreateView, so both date pickers open on the day the view was created, not on
     * the last date picked.
     */
    Calendar calendar;
    int year;
    int month;
    int dayOfMonth;

    String USERTYPE = "";
    String USERDISRTRIBUTOR = "";
    String USERRETAILER = "";

    private Button more_fragment;

    private int totalItemCount, visibleItemCount, firstVisibleItem;
    DatePickerDialog datePickerDialog;
    String cuurentdate;
    /**
     * The spinner labels also act as keys: the listeners compare the selected label text, so
     * "Distributor" maps to type "4", "Retailer" to "5" and "All" to "0"; renaming a label here
     * breaks that mapping.
     */
    String[] uType = {"All", "Distributor", "Retailer"};
    String[] uType2 = {"All", "Retailer"};
    String userType;
    String OPERRATOR;
    String User_ID;
    String SOURCE;
    String log_ID;
    /**
     * Server code for the chosen downline type; it stays null until a spinner listener sets it,
     * and no listener is installed unless USER_TYPE is "3" or "4".
     */
    String selectedUserType;
    /**
     * Last "arreyBlank" value from the server: "0" shows the more button, "1" hides it, and any
     * other value leaves it as it was.
     */
    private String arreyBlank;
    private Spinner spnsearchUser;
    private LinearLayout prefer_section;
    private String distributerUerName = "";
    private String retailerUsrName = "";

    LinearLayoutManager manager;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view, loads the login details, fills the spinner according to the user type and
     * wires the date pickers and the three buttons; nothing is fetched until a button is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.float_downline_report, container, false);

        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        // These preferences are cleared on every view creation, so a more tap before any search
        // reads empty strings for every filter.
        prefs_paginationdata_Downline = getActivity().getSharedPreferences("Pagination Details", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs_paginationdata_Downline.edit();
        editor.clear();
        editor.commit();


        // Missing keys come back as "", so with no stored USER_TYPE neither spinner branch below
        // runs and the spinner stays without items.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        user_type = prefs_register.getString("USER_TYPE", "");


        rechargeHistoryModels = new ArrayList<>();

        // view allocation
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        search_byuser_btn = view.findViewById(R.id.search_byuser_btn);
        total_amount = view.findViewById(R.id.total_amount);
        more_fragment = view.findViewById(R.id.more_fragment);
        rv_dowmlinerch_history = view.findViewById(R.id.rv_dowmlinerch_history);
        spnsearchUser = view.findViewById(R.id.spnsearchUser);
        disttributer_full_name = view.findViewById(R.id.disttributer_full_name);
        retailer_full_name = view.findViewById(R.id.retailer_full_name);
        full_name = view.findViewById(R.id.full_name);
        prefer_section = view.findViewById(R.id.prefer_section);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        //              user type session

        if (user_type.equals("3")) {
            // Type "3" may filter by distributor or retailer; the "4" branch below offers only
            // retailer, so each user can narrow the list only to the types below it.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, uType);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnsearchUser.setAdapter(adapter);
            spnsearchUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Read from the spinner rather than from position, so the branches below match
                    // on label text.
                    userType = spnsearchUser.getSelectedItem().toString();
                    if (userType.equals("All")) {
                        selectedUserType = "0";
                        prefer_section.setVisibility(View.GONE);
                        // The name fields are emptied when hidden, because search_btn reads both
                        // of them whether or not they are visible.
                        disttributer_full_name.getText().clear();
                        retailer_full_name.getText().clear();
                    }
                    if (userType.equals("Distributor")) {
                        selectedUserType = "4";
                        prefer_section.setVisibility(View.VISIBLE);
                        disttributer_full_name.setVisibility(View.VISIBLE);
                        retailer_full_name.setVisibility(View.GONE);
                        // Only the field that matches the chosen type keeps its text, so at most
                        // one of the two username filters is sent.
                        retailer_full_name.getText().clear();
                    }
                    if (userType.equals("Retailer")) {
                        selectedUserType = "5";
                        prefer_section.setVisibility(View.VISIBLE);
                        disttributer_full_name.setVisibility(View.GONE);
                        retailer_full_name.setVisibility(View.VISIBLE);
                        disttributer_full_name.getText().clear();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if (user_type.equals("4")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, uType2);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnsearchUser.setAdapter(adapter);
            spnsearchUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    userType = spnsearchUser.getSelectedItem().toString();
                    // Same handling as the type "3" listener, but with no distributor choice.
                    if (userType.equals("All")) {
                        selectedUserType = "0";
                        prefer_section.setVisibility(View.GONE);
                        disttributer_full_name.getText().clear();
                        retailer_full_name.getText().clear();
                    }
                    if (userType.equals("Retailer")) {
                        selectedUserType = "5";
                        prefer_section.setVisibility(View.VISIBLE);
                        disttributer_full_name.setVisibility(View.GONE);
                        retailer_full_name.setVisibility(View.VISIBLE);
                        disttributer_full_name.getText().clear();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap; the picker always starts at the date taken
                // from calendar in onCreateView.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int current_year, int month, int dayOfMonth) {

                        // The picker month is zero-based and nothing is zero-padded, so month
                        // index 2 and day 5 give text ending in "-3-5".
                        from_date.setText(current_year + "-" + (month + 1) + "-" + dayOfMonth);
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
                    public void onDateSet(DatePicker datePicker, int current_year, int month, int dayOfMonth) {

                        to_date.setText(current_year + "-" + (month + 1) + "-" + dayOfMonth);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();


            }
        });

        more_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getString falls back to "", so filters that the last search never saved are sent
                // as empty strings.
                FROMDT = prefs_paginationdata_Downline.getString("FROMDT", "");
                TODT = prefs_paginationdata_Downline.getString("TODT", "");
                MOBPref2 = prefs_paginationdata_Downline.getString("MOBPref2", "");
                USERTYPE = prefs_paginationdata_Downline.getString("SELECTED TYPE", "");
                USERDISRTRIBUTOR = prefs_paginationdata_Downline.getString("DISTRIBUTOR USERNAME", "");
                USERRETAILER = prefs_paginationdata_Downline.getString("RETAILER USERNAME", "");


                // Both branches add 1 to page and call goNewxt with the same saved values, so only
                // the filters saved by the last search decide what the next page contains.
                if (FROMDT.equals("") && TODT.equals("") && MOBPref2.equals("")) {
                    page = page + 1;
                    goNewxt(u_id, log_code, FROMDT, TODT, MOBPref2, USERTYPE, USERDISRTRIBUTOR, USERRETAILER);
                } else {
                    page = page + 1;
                    goNewxt(u_id, log_code, FROMDT, TODT, MOBPref2, USERTYPE, USERDISRTRIBUTOR, USERRETAILER);
                }

            }
        });


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // These locals hide the fields of the same names; only the text read here is sent
                // and saved.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                distributerUerName = disttributer_full_name.getText().toString();
                retailerUsrName = retailer_full_name.getText().toString();
                // A new date search always starts from the first page, whatever page the more
                // button had reached.
                page = 0;


                SharedPreferences.Editor editor = prefs_paginationdata_Downline.edit();
                // Clearing first drops any MOBPref2 left by a by-name search, so a later more tap
                // does not mix that name into the date filters.
                editor.clear();
                editor.putString("FROMDT", frmDate);
                editor.putString("TODT", toDate);
                editor.putString("SELECTED TYPE", selectedUserType);
                editor.putString("DISTRIBUTOR USERNAME", distributerUerName);
                editor.putString("RETAILER USERNAME", retailerUsrName);
                editor.apply();


                // filterData is sent as us_alter, but getDownlineRecharge does not put that argument
                // in the request.
                getDownlineRecharge(u_id, log_code, frmDate, toDate, filterData, selectedUserType, distributerUerName, retailerUsrName);

                // hide keyboard

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard left open by the name fields once the request has been sent.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


            }
        });

        search_byuser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same reset as search_btn: the by-name list also starts at page 0.
                page = 0;
                filterData = full_name.getText().toString();


                SharedPreferences.Editor editor = prefs_paginationdata_Downline.edit();
                // Only MOBPref2 survives here, so a later more tap sends this name with empty
                // dates, an empty type and empty usernames.
                editor.clear();
                editor.putString("MOBPref2", filterData);
                editor.apply();


                getDownlineRechargeByName(u_id, log_code, filterData);
            }
        });


        return view;
    }

    /**
     * Replaces the list with the results for a date range, downline type and username, behind a
     * modal progress dialog. PegNo comes from the page field, not from a parameter.
     */
    private void getDownlineRecharge(String user_id, String login_code, String frmdat, String t_date, String us_alter, String usertype
            , String userDistri, String userRetailer) {


        // The dialog cannot be cancelled, so every path below (non-success status, JSON error,
        // network error) must dismiss it or it stays on screen.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.GET_DOWNLINE_RECHARGE_URL)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("PegNo", String.valueOf(page))
                .addBodyParameter("downlineUserType", usertype)
                .addBodyParameter("UserAlterSuperDistributor", userDistri)
                .addBodyParameter("UserAlterRetailer", userRetailer)


                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getString throws JSONException when status, amt or arreyBlank is
                            // missing. The catch then prints the trace and closes the dialog.
                            String status = response.getString("status");
                            String amt = response.getString("amt");
                            arreyBlank = response.getString("arreyBlank");

                            if (status.equals("success")) {

                                // Dismissed before the activity check, so the dialog is closed
                                // even when the fragment has been detached by the time the
                                // response arrives.
                                mDialog.dismiss();
                                if (getActivity() == null) return;
                                // A new search replaces the rows instead of adding to them; the
                                // date fields are also emptied, so pressing search again without
                                // picking dates sends empty dates.
                                rechargeHistoryModels.clear();
                                from_date.getText().clear();
                                to_date.getText().clear();

                                // Every row must carry all ten keys read below; a missing key
                                // throws JSONException and leaves the rows parsed so far in the
                                // list.
                                JSONArray jsonArray = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();


                                    rechargeHistoryModel.setOperatorName(jsonObject1.getString("operatorName"));
                                    rechargeHistoryModel.setApiOprID(jsonObject1.getString("apiOprID"));
                                    rechargeHistoryModel.setUserName(jsonObject1.getString("userName"));
                                    rechargeHistoryModel.setUserType(jsonObject1.getString("userType"));
                                    rechargeHistoryModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    rechargeHistoryModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    rechargeHistoryModel.setTxnAmount(jsonObject1.getString("amount"));
                                    rechargeHistoryModel.setComm(jsonObject1.getString("comm"));
                                    rechargeHistoryModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    rechargeHistoryModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));

                                    rechargeHistoryModels.add(rechargeHistoryModel);

                                }

                                // The total is the server's "amt" value with the currency string
                                // in front; it is not summed from the rows.
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + amt);

                                // A new adapter and layout manager are built on every response, so
                                // the view is redrawn from the whole list each time.
                                rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                                rv_dowmlinerch_history.setAdapter(rechargeHistoryListAdapter);
                                rechargeHistoryListAdapter.notifyDataSetChanged();


                                manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_dowmlinerch_history.setLayoutManager(manager);
                                rv_dowmlinerch_history.setItemAnimator(new DefaultItemAnimator());
                                rv_dowmlinerch_history.setNestedScrollingEnabled(true);


                                // The server's flag decides whether more pages exist; this code
                                // does not compare the row count with the limit field.
                                if (arreyBlank.equals("0")) {
                                    more_fragment.setVisibility(View.VISIBLE);
                                }
                                if (arreyBlank.equals("1")) {
                                    more_fragment.setVisibility(View.GONE);
                                }

                            } else {
                                // On a non-success status only the dialog is closed; the previous
                                // rows, total and more button stay as they were.
                                mDialog.dismiss();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network errors only close the dialog; nothing is shown to the user and
                        // the list is unchanged.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Like getDownlineRecharge, but without a dialog and without the type and username filters. It
     * sends UserAlter instead, and ignores errors.
     */
    private void getDownlineRechargeSecond(String user_id, String login_code, String frmdat, String t_date, String us_alter) {

        // Sends the dates, UserAlter and the current page, but not downlineUserType or the two
        // username filters.
        AndroidNetworking.post(Config.GET_DOWNLINE_RECHARGE_URL)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("UserAlter", us_alter)
                .addBodyParameter("PegNo", String.valueOf(page))

                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            String amt = response.getString("amt");
                            arreyBlank = response.getString("arreyBlank");

                            if (status.equals("success")) {
                                // There is no dialog to close here, so the activity check is the
                                // only step before the list is touched.
                                if (getActivity() == null) return;

                                // Replaces the list like getDownlineRecharge, but leaves the date
                                // fields as they are.
                                rechargeHistoryModels.clear();

                                JSONArray jsonArray = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();


                                    // Unlike the other three handlers, this one never reads
                                    // "userType", so these rows keep whatever user type the model
                                    // starts with.
                                    rechargeHistoryModel.setOperatorName(jsonObject1.getString("operatorName"));
                                    rechargeHistoryModel.setApiOprID(jsonObject1.getString("apiOprID"));
                                    rechargeHistoryModel.setUserName(jsonObject1.getString("userName"));
                                    rechargeHistoryModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    rechargeHistoryModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    rechargeHistoryModel.setTxnAmount(jsonObject1.getString("amount"));
                                    rechargeHistoryModel.setComm(jsonObject1.getString("comm"));
                                    rechargeHistoryModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    rechargeHistoryModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));

                                    rechargeHistoryModels.add(rechargeHistoryModel);

                                }

                                // Same total text as the other handlers: the server's amount with
                                // the currency string in front.
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + amt);

                                rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                                rv_dowmlinerch_history.setAdapter(rechargeHistoryListAdapter);
                                rechargeHistoryListAdapter.notifyDataSetChanged();


                                manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_dowmlinerch_history.setLayoutManager(manager);
                                rv_dowmlinerch_history.setItemAnimator(new DefaultItemAnimator());
                                rv_dowmlinerch_history.setNestedScrollingEnabled(true);


                                // Same more-button rule as the other handlers: "0" shows it, "1"
                                // hides it.
                                if (arreyBlank.equals("0")) {
                                    more_fragment.setVisibility(View.VISIBLE);
                                }
                                if (arreyBlank.equals("1")) {
                                    more_fragment.setVisibility(View.GONE);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * Replaces the list with the results for one downline name; only the user id, login code, the
     * name as UserAlter and the current page are sent, with no dates or type.
     */
    private void getDownlineRechargeByName(String user_id, String login_code, final String downline) {

        // A modal, non-cancellable dialog, so each response path below must dismiss it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.GET_DOWNLINE_RECHARGE_URL)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("UserAlter", downline)
                .addBodyParameter("PegNo", String.valueOf(page))


                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            String amt = response.getString("amt");
                            arreyBlank = response.getString("arreyBlank");

                            if (status.equals("success")) {

                                // Closed before the activity check, as in getDownlineRecharge, so
                                // a detached fragment does not leave the dialog showing.
                                mDialog.dismiss();
                                if (getActivity() == null) return;
                                // Replaces the rows; the date fields are not cleared here.
                                rechargeHistoryModels.clear();

                                JSONArray jsonArray = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();


                                    rechargeHistoryModel.setOperatorName(jsonObject1.getString("operatorName"));
                                    rechargeHistoryModel.setApiOprID(jsonObject1.getString("apiOprID"));
                                    rechargeHistoryModel.setUserName(jsonObject1.getString("userName"));
                                    rechargeHistoryModel.setUserType(jsonObject1.getString("userType"));
                                    rechargeHistoryModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    rechargeHistoryModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    rechargeHistoryModel.setTxnAmount(jsonObject1.getString("amount"));
                                    rechargeHistoryModel.setComm(jsonObject1.getString("comm"));
                                    rechargeHistoryModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    rechargeHistoryModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));

                                    rechargeHistoryModels.add(rechargeHistoryModel);

                                }

                                // The total comes from this response alone.
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + amt);

                                rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                                rv_dowmlinerch_history.setAdapter(rechargeHistoryListAdapter);
                                rechargeHistoryListAdapter.notifyDataSetChanged();


                                manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_dowmlinerch_history.setLayoutManager(manager);
                                rv_dowmlinerch_history.setItemAnimator(new DefaultItemAnimator());
                                rv_dowmlinerch_history.setNestedScrollingEnabled(true);


                                // Decides whether the more button can fetch a further page of this
                                // name search.
                                if (arreyBlank.equals("0")) {
                                    more_fragment.setVisibility(View.VISIBLE);
                                }
                                if (arreyBlank.equals("1")) {
                                    more_fragment.setVisibility(View.GONE);
                                }

                            } else {
                                // On a non-success status the dialog is closed and the earlier
                                // rows stay on screen.
                                mDialog.dismiss();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request only closes the dialog.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Loads the page in the page field for the filters saved by the last search and adds those
     * rows to the list. The more button is its only caller and raises page before calling it.
     */
    private void goNewxt(String user_id, String login_code, String frmdat, String t_date, String us_alter, String usertype,
                         String userDistri, String userRetailer) {


        // Same modal, non-cancellable dialog as the search requests; every outcome below dismisses
        // it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // Sends every filter at once, the name as UserAlter along with dates, type and usernames;
        // whichever search ran last left the others as empty strings.
        AndroidNetworking.post(Config.GET_DOWNLINE_RECHARGE_URL)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("UserAlter", us_alter)
                .addBodyParameter("PegNo", String.valueOf(page))
                .addBodyParameter("downlineUserType", usertype)
                .addBodyParameter("UserAlterSuperDistributor", userDistri)
                .addBodyParameter("UserAlterRetailer", userRetailer)

                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            String amt = response.getString("amt");
                            arreyBlank = response.getString("arreyBlank");


                            if (status.equals("success")) {
                                mDialog.dismiss();
                                // The list is not cleared here; clearing it would drop the earlier
                                // pages.
                                if (getActivity() == null) return;

                                // next page is appended to the rows already shown
                                JSONArray jsonArray = response.getJSONArray("main_array");

                                // With 12 rows already shown and 8 in this response, the list
                                // holds 20 rows afterwards.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();


                                    rechargeHistoryModel.setOperatorName(jsonObject1.getString("operatorName"));
                                    rechargeHistoryModel.setApiOprID(jsonObject1.getString("apiOprID"));
                                    rechargeHistoryModel.setUserName(jsonObject1.getString("userName"));
                                    rechargeHistoryModel.setUserType(jsonObject1.getString("userType"));
                                    rechargeHistoryModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    rechargeHistoryModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    rechargeHistoryModel.setTxnAmount(jsonObject1.getString("amount"));
                                    rechargeHistoryModel.setComm(jsonObject1.getString("comm"));
                                    rechargeHistoryModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    rechargeHistoryModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));

                                    rechargeHistoryModels.add(rechargeHistoryModel);

                                }

                                // The total is overwritten with this response's "amt", not added
                                // to the total shown for earlier pages.
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + amt);

                                // A new adapter is built over the whole list, so no notify call is
                                // needed; the new layout manager has none of the old scroll state,
                                // so the list is shown from its first row.
                                rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                                rv_dowmlinerch_history.setAdapter(rechargeHistoryListAdapter);


                                manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_dowmlinerch_history.setLayoutManager(manager);
                                rv_dowmlinerch_history.setItemAnimator(new DefaultItemAnimator());
                                rv_dowmlinerch_history.setNestedScrollingEnabled(true);


                                // When the server sends "1", the more button is hidden, so no
                                // further page can be asked for until a new search runs.
                                if (arreyBlank.equals("0")) {
                                    more_fragment.setVisibility(View.VISIBLE);
                                }
                                if (arreyBlank.equals("1")) {
                                    more_fragment.setVisibility(View.GONE);
                                }

                            } else {
                                // On a non-success status the dialog is closed and page keeps its
                                // raised value, so the next tap asks for the page after it.
                                mDialog.dismiss();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request also leaves page raised, so the next tap skips the page
                        // that failed.
                        mDialog.dismiss();
                    }
                });
    }


}
