/*
 * Shows a date-ranged transfer report fetched by POST from Config.VIEW_DMT_REPORT, listing each
 * record in a RecyclerView with a rounded total of the amounts. On view creation it reads the
 * stored user id and login code, wires two date pickers, fills the status and source spinners, and
 * immediately requests today's records with no filter parameters. The Search button repeats the
 * request with the picked range plus the current spinner values, which the spinner listeners keep
 * in selectedStatus and selectedSource. Both request methods share dmrExpressModels, total and
 * tot, so whichever successful response arrives last decides what is shown.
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
import com.service.svpayservice.Adpter.DMRExpressAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.DMRExpressModel;
import com.service.svpayservice.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMRExpressReport extends Fragment {
    private RecyclerView rv_dmrreport;
    /**
     * Single list reused by every successful response: it is cleared, refilled and then handed to
     * a newly built DMRExpressAdapter.
     */
    ArrayList<DMRExpressModel> dmrExpressModels;
    DMRExpressAdapter dmrExpressAdapter;
    private EditText from_date,to_date,referance_number;
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    /**
     * Captured once in onCreateView, so both date pickers always open on the day the view was
     * created, not on the last picked date.
     */
    int year,month,dayOfMonth;
    /**
     * selectedSource and selectedStatus are the filter values sent by Search; an empty string
     * stands for the "All" entry of each spinner.
     */
    String u_id,log_code,amt,cuurentdate,selectedSource,selectedStatus;
    SharedPreferences prefs_register;
    private TextView total_amount;
    /**
     * Display copy of total rounded to at most two decimals; only this value is shown.
     */
    double tot;
    private Button search_btn;
    private Spinner spnsource,spnStatus;
    /**
     * Unrounded running sum of the amounts in the current response, reset to 0.0 before each
     * parse.
     */
    double total = 0.0000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_d_m_r_express_report, container, false);
        dmrExpressModels = new ArrayList<>();
        // Credentials come from the "Register Details" preferences; a missing key yields "" and is
        // posted as-is.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        rv_dmrreport = (RecyclerView) view.findViewById(R.id.rv_dmrreport);
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        referance_number = (EditText) view.findViewById(R.id.referance_number);
        spnsource = (Spinner)view.findViewById(R.id.spnsource);
        spnStatus=(Spinner)view.findViewById(R.id.spnStatus);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
// you can get seconds by adding  "...:ss" to it
        Date date = new Date();

        // Today in zero-padded yyyy-MM-dd form, used as both ends of the initial range so the
        // first load covers a single day.
        cuurentdate = simpleDateFormat.format(date);
        search_btn = (Button) view.findViewById(R.id.search_btn);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        // A new dialog is built on each click and stored in the shared datePickerDialog field,
        // which the to_date picker also overwrites.
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence month+1; neither month nor day is
                // zero-padded, so picker month index 2 and day 7 give "-3-7", unlike the padded
                // cuurentdate.
                from_date.setText(year+ "-"+(month+1)+"-"+day);
                // Enables Search once a date is picked, though the click handler still requires
                // both fields to be non-empty.
                search_btn.setEnabled(true);
            }
        },year,month,dayOfMonth);
        datePickerDialog.show();

    }
});
        to_date.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Same unpadded year-month-day text as the from_date picker.
                to_date.setText(year+ "-"+(month+1)+"-"+day);
                search_btn.setEnabled(true);
            }
        },year,month,dayOfMonth);
        datePickerDialog.show();
    }
});
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields hold whatever the pickers wrote; nothing checks that the from date is
                // not after the to date.
                String frmDate = from_date.getText().toString();

                String toDate = to_date.getText().toString();

                if (!frmDate.equals("") && !toDate.equals("")){
                    // selectedStatus and selectedSource are null until each spinner's
                    // onItemSelected has run. Spinners report their initial "All" selection after
                    // layout, which turns both into "".
                    getDmrTrport(u_id, log_code, frmDate, toDate,selectedStatus,selectedSource);
                }

            }
        });

        // Must run after spnStatus and spnsource are looked up above, since both methods attach
        // adapters and listeners to them.
        getStatus();
        getSource();

        // Initial load for today only, sent without source or adminStatus parameters, before any
        // filter has been chosen.
        getDmrrportSecond(u_id, log_code, cuurentdate,cuurentdate);

        return  view;
    }
    /**
     * Posts the range plus the source and adminStatus filters, then rebuilds the shared list, the
     * total label and the adapter from the response.
     */
    private void getDmrTrport(String user_id, String login_code, String frmdat,
                              String t_date,String adminStatus,String source) {
        //Using ProgressDialog
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
//Set Progress style
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The dialog can't be dismissed by the user; the success branch, the else branch, the
        // JSONException handler and onError each dismiss it themselves.
        mDialog.setCancelable(false);
        mDialog.show();
        // Null source or adminStatus values are passed straight to addBodyParameter; how the
        // library sends them is left to it.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("source",source)
                .addBodyParameter("adminStatus",adminStatus)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {


                            // A missing "status" key throws JSONException and lands in the catch
                            // block, which only dismisses the dialog.
                            if (response.getString("status").equals("success")) {
                                mDialog.dismiss();
                                // Clearing before the loop means a JSONException partway through
                                // leaves the list holding only the records parsed so far.
                                dmrExpressModels.clear();
                                total = 0.0;
                                tot = 0.0;

                                // "main_array" must be present; an empty array leaves the list
                                // empty and the label showing a total of 0.0.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                    DMRExpressModel dmrExpressModel = new DMRExpressModel();


                                    // Each getString throws JSONException if its key is absent,
                                    // aborting the rest of the parse and skipping the label and
                                    // adapter updates.
                                    dmrExpressModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    dmrExpressModel.setUserName(jsonObject1.getString("userName"));
                                    dmrExpressModel.setTransferId(jsonObject1.getString("TransferId"));
                                    dmrExpressModel.setTransferName(jsonObject1.getString("TransferToName"));
                                    dmrExpressModel.setTransferAcccountNo(jsonObject1.getString("TransferToAcccountNo"));
                                    dmrExpressModel.setTransferToBankName(jsonObject1.getString("TransferToBankName"));
                                    dmrExpressModel.setTransferToIfsc(jsonObject1.getString("TransferToIfsc"));
                                    dmrExpressModel.setTransferFromName(jsonObject1.getString("TransferFromName"));
                                    dmrExpressModel.setTransferFromMobile(jsonObject1.getString("TransferFromMobile"));
                                    dmrExpressModel.setWalletP(jsonObject1.getString("walletP"));
                                    dmrExpressModel.setTxnAmount(jsonObject1.getString("amount"));
                                    dmrExpressModel.setComm(jsonObject1.getString("comm"));
                                    dmrExpressModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    dmrExpressModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    dmrExpressModel.setSource(jsonObject1.getString("source"));
                                    dmrExpressModel.setRRN(jsonObject1.getString("RRN"));
                                    dmrExpressModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    dmrExpressModel.setTransferAckno(jsonObject1.getString("TransferAckno"));

                                    String amt =jsonObject1.getString("amount");
                                    if (amt != null){
                                        // Parses the amount string to a double; the running total
                                        // stays unrounded and only the displayed copy is rounded.
                                        double d = Double.parseDouble(amt);
                                        total = total + d;
                                        // Locale.US forces a '.' decimal separator so parseDouble
                                        // can read the formatted text back. Example: 150.5 +
                                        // 99.999 = 250.499, formatted "250.5", giving tot 250.5.
                                        DecimalFormat df = new DecimalFormat( "##.##", DecimalFormatSymbols.getInstance(Locale.US) );
                                        tot = Double.parseDouble( df.format( total ) );
                                    }
                                    dmrExpressModels.add(dmrExpressModel);
                                }

                                // tot is concatenated as a double, so a whole sum such as 250
                                // appears as 250.0 after the currency string.
                                total_amount.setText("Total Amount :" + total_amount.getResources().getString(R.string.currency) + tot);
                                // A fresh adapter is created per response over the same list
                                // object, so the RecyclerView always shows the latest parse.
                                dmrExpressAdapter= new DMRExpressAdapter(dmrExpressModels, getActivity());
                                rv_dmrreport.setAdapter(dmrExpressAdapter);
                                dmrExpressAdapter.notifyDataSetChanged();
                                // The layout manager and animator are replaced on every successful
                                // response; without a layout manager the RecyclerView lays out no
                                // items.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_dmrreport.setLayoutManager(layoutManager);
                                rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                                rv_dmrreport.setNestedScrollingEnabled(true);



                            } else {
                                // A non-success status only closes the dialog, so the previous
                                // list and total stay on screen.
                                mDialog.dismiss();

                            }

                        } catch (
                                JSONException e) {
                            mDialog.dismiss();
                            // JSON errors are only printed to the log; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures also leave the previous report unchanged.
                        mDialog.dismiss();
                    }
                });

    }
    /**
     * Same request and parsing as getDmrTrport but with only the date range, used for the initial
     * same-day load.
     */
    private void getDmrrportSecond(String user_id, String login_code, String frmdat,
                                   String t_date) {
        //Using ProgressDialog
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
//Set Progress style
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Omits the source and adminStatus parameters entirely rather than sending empty values.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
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
                                // Shares dmrExpressModels, total and tot with getDmrTrport, so a
                                // Search response arriving after this one replaces its results,
                                // and vice versa.
                                dmrExpressModels.clear();
                                total = 0.0;
                                tot = 0.0;

                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                    DMRExpressModel dmrExpressModel = new DMRExpressModel();


                                    dmrExpressModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    dmrExpressModel.setUserName(jsonObject1.getString("userName"));
                                    dmrExpressModel.setTransferId(jsonObject1.getString("TransferId"));
                                    dmrExpressModel.setTransferName(jsonObject1.getString("TransferToName"));
                                    dmrExpressModel.setTransferAcccountNo(jsonObject1.getString("TransferToAcccountNo"));
                                    dmrExpressModel.setTransferToBankName(jsonObject1.getString("TransferToBankName"));
                                    dmrExpressModel.setTransferToIfsc(jsonObject1.getString("TransferToIfsc"));
                                    dmrExpressModel.setTransferFromName(jsonObject1.getString("TransferFromName"));
                                    dmrExpressModel.setTransferFromMobile(jsonObject1.getString("TransferFromMobile"));
                                    dmrExpressModel.setWalletP(jsonObject1.getString("walletP"));
                                    dmrExpressModel.setTxnAmount(jsonObject1.getString("amount"));
                                    dmrExpressModel.setComm(jsonObject1.getString("comm"));
                                    dmrExpressModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    dmrExpressModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    dmrExpressModel.setSource(jsonObject1.getString("source"));
                                    dmrExpressModel.setRRN(jsonObject1.getString("RRN"));
                                    dmrExpressModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    dmrExpressModel.setTransferAckno(jsonObject1.getString("TransferAckno"));

                                    // Same rounding as in getDmrTrport: total accumulates exact
                                    // sums and tot holds the two-decimal display value.
                                    String amt =jsonObject1.getString("amount");
                                    if (amt != null){
                                        double d = Double.parseDouble(amt);
                                        total = total + d;
                                        DecimalFormat df = new DecimalFormat( "##.##", DecimalFormatSymbols.getInstance(Locale.US) );
                                        tot = Double.parseDouble( df.format( total ) );
                                    }
                                    dmrExpressModels.add(dmrExpressModel);
                                }

                                total_amount.setText("Total Amount :" + total_amount.getResources().getString(R.string.currency) + tot);
                                dmrExpressAdapter= new DMRExpressAdapter(dmrExpressModels, getActivity());
                                rv_dmrreport.setAdapter(dmrExpressAdapter);
                                dmrExpressAdapter.notifyDataSetChanged();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_dmrreport.setLayoutManager(layoutManager);
                                rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                                rv_dmrreport.setNestedScrollingEnabled(true);



                            } else {
                                // Leaves the label and list as they were, which on the first load
                                // means the layout's initial contents.
                                mDialog.dismiss();

                            }

                        } catch (
                                JSONException e) {
                            mDialog.dismiss();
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
     * Builds the status choices on spnStatus and keeps selectedStatus in sync with the selection.
     */
    private void getStatus() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("All");
        categories.add("Success");
        categories.add("On process");
        categories.add("Failed");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter makes the spinner select position 0, "All", which is later reported
        // through onItemSelected.
        spnStatus.setAdapter(dataAdapter);


        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The labels here must match the strings added above exactly, or selectedStatus
                // keeps its previous value.
                String status = adapterView.getItemAtPosition(i).toString();
                // "All" becomes an empty string so the request carries an empty adminStatus; the
                // other three labels are sent unchanged.
                if (status.equals("All")){
                    selectedStatus="";
                }
                if (status.equals("Success")){
                    selectedStatus="Success";
                }
                if (status.equals("On process")){
                    selectedStatus="On process";
                }
                if (status.equals("Failed")){
                    selectedStatus="Failed";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds the source choices on spnsource and keeps selectedSource in sync, mapping "All" to an
     * empty string and sending "Web" or "App" as-is.
     */
    private void getSource() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("All");
        categories.add("Web");
        categories.add("App");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsource.setAdapter(dataAdapter);


        spnsource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label text itself is the value sent as the source parameter, so renaming an
                // entry changes what the server receives.
                selectedSource = adapterView.getItemAtPosition(i).toString();
                if (selectedSource.equals("All")) {
                    selectedSource = "";
                } else {
                    selectedSource = adapterView.getItemAtPosition(i).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

}
