/*
 * Shows the balance additions made for the logged-in user between two dates, fetched from a server
 * endpoint. On view creation it reads the user id and login code from the "Register Details"
 * preferences, fills both date fields with today's date and at once requests today's records
 * through getAddBalanceSecond. Tapping a date field opens a picker that rewrites that field, and
 * the search button sends whatever text both fields hold to getAddBalance. Both request methods
 * post the same four parameters, parse the "main_array" response into AddRevertModel rows, refill
 * the shared addRevertModels list and attach a new AddRevertAdapter to the RecyclerView.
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

public class AddBalanceReport extends Fragment {

    private RecyclerView rv_addbalance;
    private EditText from_date,to_date;
    /**
     * Credentials read once in onCreateView; a missing preference key yields an empty string,
     * which is then posted unchanged.
     */
    String u_id, log_code,amt;
    /**
     * Backing list shared by both request methods; each successful response clears it before
     * adding rows, so it holds only the latest result.
     */
    ArrayList<AddRevertModel> addRevertModels;
    AddRevertAdapter addRevertAdapter;
    private Button search_btn;
    SharedPreferences prefs_register;
    /**
     * Running sum that both response handlers add each parsed txnAmount onto.
     */
    double total=0.0;
    private TextView total_amount;
    /**
     * Today in yyyy-MM-dd form, used as the initial text of both date fields and as both ends of
     * the first request.
     */
    String cuurentdate;
    DatePickerDialog datePickerDialog;
    /**
     * Date the pickers open on, captured once when the view is built, so a picker starts at that
     * day rather than at the date already in its field.
     */
    int year;
    int month;
    int dayOfMonth;
    Calendar calendar;
    String pref;

    public AddBalanceReport() {
        // Required empty public constructor
    }

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_add_balance_report, container, false);
       // MODE_PRIVATE store shared by name with whatever code wrote the USER_ID and LOGIN_CODE
       // keys.
       prefs_register=getActivity().getSharedPreferences("Register Details",Context.MODE_PRIVATE);
       u_id=prefs_register.getString("USER_ID","");
       log_code=prefs_register.getString("LOGIN_CODE","");
       addRevertModels=new ArrayList<>();
       rv_addbalance=(RecyclerView)view.findViewById(R.id.rv_addbalance);
       from_date=(EditText)view.findViewById(R.id.from_date);
       to_date=(EditText)view.findViewById(R.id.to_date);
       total_amount=(TextView)view.findViewById(R.id.total_amount);
       search_btn=(Button)view.findViewById(R.id.search_btn);

       calendar = Calendar.getInstance();
       year = calendar.get(Calendar.YEAR);
       month = calendar.get(Calendar.MONTH);
       dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

       // Uses the default locale and pads month and day to two digits, matching the form the
       // server receives on the first load.
       SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
       Date todayDate = new Date();
       cuurentdate = currentDate.format(todayDate);
       from_date.setText(cuurentdate);
       to_date.setText(cuurentdate);
       from_date.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // The listener's year, month and day parameters shadow the fields of the same name,
               // so a pick leaves the fields at their initial values.
               datePickerDialog = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
                   @Override
                   public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                       // DatePicker months are zero-based, hence the +1; no padding is added, so
                       // month index 2 and day 5 end in "-3-5" rather than the "-03-05" of the
                       // default text.
                       from_date.setText(year +"-"+ (month+1) +"-"+ day);
                   }
               }
                       ,year,month,dayOfMonth);
               datePickerDialog.show();
           }
       });
       to_date.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Same picker setup as the from date, starting at the same captured day.
               datePickerDialog = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
                   @Override
                   public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                       to_date.setText(year +"-"+ (month+1) +"-"+ day);

                   }
               }
                       ,year,month,dayOfMonth);
               datePickerDialog.show();
           }
       });
       search_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Both strings are sent exactly as the fields show them, whether they came from the
               // default text or a picker.
               String frmDate=from_date.getText().toString();
               String toDate=to_date.getText().toString();

               getAddBalance(u_id,log_code,frmDate,toDate);
           }
       });
       // Loads today's records as soon as the view is built, so the list is filled before any
       // search.
       getAddBalanceSecond(u_id,log_code,cuurentdate,cuurentdate);
       return view;
    }
    /**
     * Runs a search for the given range and, on success, replaces the list contents and rebinds
     * the RecyclerView.
     */
    private void getAddBalance(String user_id,String login_code,String frmdat,String t_date)
    {
        // Non-cancelable, so the spinner blocks the screen until one of the dismiss calls below
        // runs: success, other status, JSON error or network error.
        final ProgressDialog mDialog=new ProgressDialog(getActivity());

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // Sends the four values as form body parameters; the response body is parsed as a JSON
        // object and handed to the listener.
        AndroidNetworking.post(Config.VIEW_ADD_BALANCE_HISTORY)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when "status" is absent, which lands
                            // in the catch below.
                            String status=response.getString("status");

                            // Any other status only closes the dialog, leaving the list and
                            // adapter as they were.
                            if (status.equals("success"))
                            {
                                mDialog.dismiss();
                                // Cleared before the rebuild so rows from the previous search do
                                // not remain; if an entry then fails to parse, the list keeps only
                                // the rows added before it.
                                addRevertModels.clear();
                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for (int i=0;i<jsonArray.length();i++)
                                {

                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    AddRevertModel addRevertModel=new AddRevertModel();
                                    addRevertModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    addRevertModel.setUserName(jsonObject1.getString("userName"));
                                    addRevertModel.setUserType(jsonObject1.getString("userType"));
                                    addRevertModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    addRevertModel.setRemarks(jsonObject1.getString("remarks"));
                                    addRevertModel.setTxnDate(jsonObject1.getString("txnDate"));

                                    // Example: entries with txnAmount "100" and "250.50" add 350.5
                                    // to total across the loop.
                                    String amt=jsonObject1.getString("txnAmount");
                                    if (amt!=null)
                                    {
                                        double d=Double.parseDouble(amt);
                                        total=total+d;

                                    }
                                    addRevertModels.add(addRevertModel);
                                }
                                // A fresh adapter is bound on every success, so the RecyclerView
                                // always shows this response's list.
                                addRevertAdapter=new AddRevertAdapter(addRevertModels,getActivity());
                                rv_addbalance.setAdapter(addRevertAdapter);
                                addRevertAdapter.notifyDataSetChanged();
                                // false keeps the normal top-to-bottom order.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_addbalance.setLayoutManager(manager);
                                rv_addbalance.setItemAnimator(new DefaultItemAnimator());
                                // Lets the list pass scroll events to an enclosing scrolling
                                // parent.
                                rv_addbalance.setNestedScrollingEnabled(true);
                            }else {
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                            // The adapter is null when no earlier response has built one;
                            // otherwise the refresh shows whatever rows the loop added before the
                            // failing entry.
                            if (addRevertAdapter != null) {
                                addRevertAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures only close the dialog; rows already shown stay
                        // on screen.
                        mDialog.dismiss();
                    }
                });
    }


    /**
     * Same request and parsing as getAddBalance, used for the initial load with today as both
     * dates.
     */
    private void getAddBalanceSecond(String user_id,String login_code,String frmdat,String t_date)
    {
        final ProgressDialog mDialog=new ProgressDialog(getActivity());

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.VIEW_ADD_BALANCE_HISTORY)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status=response.getString("status");

                            if (status.equals("success"))
                            {
                                mDialog.dismiss();
                                // Same clearing step as in getAddBalance, so the first load starts
                                // from an empty list.
                                addRevertModels.clear();
                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for (int i=0;i<jsonArray.length();i++)
                                {

                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    AddRevertModel addRevertModel=new AddRevertModel();
                                    addRevertModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    addRevertModel.setUserName(jsonObject1.getString("userName"));
                                    addRevertModel.setUserType(jsonObject1.getString("userType"));
                                    addRevertModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    addRevertModel.setRemarks(jsonObject1.getString("remarks"));
                                    addRevertModel.setTxnDate(jsonObject1.getString("txnDate"));
                                    // The date setter runs twice with the same value, so the row
                                    // ends with that one txnDate.
                                    addRevertModel.setTxnDate(jsonObject1.getString("txnDate"));
                                    // Parsed and summed into total just as in getAddBalance.
                                    String amt=jsonObject1.getString("txnAmount");
                                    if (amt!=null)
                                    {
                                        double d=Double.parseDouble(amt);
                                        total=total+d;

                                    }
                                    addRevertModels.add(addRevertModel);
                                }
                                // Binding here is the first time the RecyclerView gets an adapter
                                // and layout manager, since this load runs during view creation.
                                addRevertAdapter=new AddRevertAdapter(addRevertModels,getActivity());
                                rv_addbalance.setAdapter(addRevertAdapter);
                                addRevertAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_addbalance.setLayoutManager(manager);
                                rv_addbalance.setItemAnimator(new DefaultItemAnimator());
                                rv_addbalance.setNestedScrollingEnabled(true);
                            }else {
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only dismisses the dialog; unlike getAddBalance, the adapter is not
                            // notified on a JSON error.
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // Leaves the list empty on failure, because no earlier request has filled
                        // it when this initial load runs.
                        mDialog.dismiss();
                    }
                });
    }
}
