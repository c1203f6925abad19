/*
 * Shows the signed-in user's placed orders for a chosen date range and admin status. onCreateView
 * reads the user id and login code from the "Register Details" preferences. It wires the two date
 * fields to date pickers and a status spinner that maps its label to a code, and makes the search
 * button post those values to the order-list endpoint. getPlacedOrder parses the reply into
 * PlacedOrderModel rows and hands them to a fresh adapter on the RecyclerView, so each successful
 * search replaces what was shown.
 */
package com.service.svpayservice.Fragment;

import android.app.DatePickerDialog;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.OderPalceAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.PlacedOrderModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPlaceView extends Fragment {
    private RecyclerView rv_order_list;
    private Spinner spnStatus;
    /**
     * Status code sent as AdminStatus, set only by the spinner listener: Success gives "1", On
     * Process "0" and Reject "-1". It stays null until a selection event has fired.
     */
    String sts;
    private EditText from_date,to_date;
    private Button search_btn;
    private ArrayList<PlacedOrderModel> placedOrderModels;
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    int year,month,dayOfMonth;
    String cuurentdate;
    /**
     * These labels set the dropdown order, and the listener below matches on these exact strings.
     * Renaming one here without changing the listener leaves sts unchanged for that choice.
     */
    String[] status={"Success","On Process","Reject"};
    String statusto;
    OderPalceAdapter oderPalceAdapter;
    String amt;
    SharedPreferences prefs_register;
    String u_id;
    String log_code;
    public OrderPlaceView() {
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
        View view=inflater.inflate(R.layout.fragment_order_place_view, container, false);
        rv_order_list=(RecyclerView)view.findViewById(R.id.rv_order_list);
        spnStatus=(Spinner)view.findViewById(R.id.spnStatus);
        to_date=(EditText)view.findViewById(R.id.to_date);
        from_date=(EditText)view.findViewById(R.id.from_date);
        search_btn=(Button)view.findViewById(R.id.search_btn);

        // Both values default to an empty string when their keys are absent, and they are sent
        // unchanged with every search.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id= prefs_register.getString("USER_ID","");
         log_code= prefs_register.getString("LOGIN_CODE","");

        placedOrderModels=new ArrayList<>();
        // Today's year, month and day seed both date pickers, so each picker opens on the current
        // date rather than on the last chosen one.
        calendar= Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");
        Date dateobj=new Date();
        cuurentdate=df.format(dateobj);
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener's year, month and day parameters shadow the fields of the same
                // names, so picking a date never changes the pickers' starting date.
                datePickerDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1. Neither part is
                        // zero-padded, so month index 2 with day 5 is written as year-3-5.
                        String month_format=String.valueOf(month+1);
                        String date_format=String.valueOf(day);
                        from_date.setText(year+"-"+month_format+"-"+date_format);

                    }
                },year,month,dayOfMonth);
                datePickerDialog.show();

            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String month_format=String.valueOf(month+1);
                        String date_format=String.valueOf(day);
                        to_date.setText(year+"-"+month_format+"-"+date_format);
                    }
                },year,month,dayOfMonth);
                datePickerDialog.show();

            }
        });

        //.............spinner code .........
        ArrayAdapter<String>adapter2=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,status);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnStatus.setAdapter(adapter2);
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Maps the chosen label to the server's status code by exact string comparison.
                // The three ifs never overlap, since a label can match at most one of them.
                statusto=spnStatus.getSelectedItem().toString();
                if (statusto.equals("Success"))
                {
                    sts="1";
                }
                if (statusto.equals("On Process"))
                {
                    sts="0";
                }
                if (statusto.equals("Reject"))
                {
                    sts="-1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates are taken from whatever the text fields hold, which may be empty if no
                // date was picked.
                String frmDate=from_date.getText().toString();
                String toDate=to_date.getText().toString();
                getPlacedOrder(u_id,log_code,frmDate,toDate,statusto);

            }
        });

        return view;
    }

    /**
     * Posts the filter to Config.PLACE_ORDER_LIST, with AdminStatus read from the sts field that
     * the spinner sets. The reply reaches the listener asynchronously, and only a reply whose
     * status is "success" changes the list.
     */
    private void getPlacedOrder(String userId, String LoginCode, String frmdt, String todt,String status) {
        AndroidNetworking.post(Config.PLACE_ORDER_LIST)
                .addBodyParameter("UserId",userId)
                .addBodyParameter("LoginCode",LoginCode)
                .addBodyParameter("frm_dt",frmdt)
                .addBodyParameter("to_dt",todt)
                .addBodyParameter("AdminStatus",sts)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("status").equals("success")){
                                // The shared list is cleared before refilling so that repeated
                                // searches do not append to earlier results. A missing main_array
                                // or field throws JSONException, which is caught before the
                                // adapter is replaced.
                                placedOrderModels.clear();
                                JSONArray jsonArray=response.getJSONArray("main_array");
                                for (int i=0;i < jsonArray.length();i++)
                                {
                                    // Each element must carry all eleven string fields, because
                                    // getString throws on any field that is missing.
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    PlacedOrderModel placedOrderModel=new PlacedOrderModel();
                                    placedOrderModel.setDate_time(jsonObject1.getString("date_time"));
                                    placedOrderModel.setUser_id(jsonObject1.getString("user_id"));
                                    placedOrderModel.setOrder_id(jsonObject1.getString("order_id"));
                                    placedOrderModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    placedOrderModel.setPrice(jsonObject1.getString("price"));
                                    placedOrderModel.setRemarks(jsonObject1.getString("remarks"));
                                    placedOrderModel.setName(jsonObject1.getString("name"));
                                    placedOrderModel.setMobile(jsonObject1.getString("mobile"));
                                    placedOrderModel.setPin(jsonObject1.getString("pin"));
                                    placedOrderModel.setAddress(jsonObject1.getString("address"));
                                    placedOrderModel.setStatus(jsonObject1.getString("status"));
                                    placedOrderModels.add(placedOrderModel);
                                }
                                // Every successful search wraps the same list instance in a new
                                // adapter. The vertical layout manager and animator are set right
                                // after it, before the next layout pass draws the rows.
                                oderPalceAdapter =new OderPalceAdapter(placedOrderModels, getActivity());
                                rv_order_list.setAdapter(oderPalceAdapter);
                                oderPalceAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                rv_order_list.setLayoutManager(manager);
                                rv_order_list.setItemAnimator(new DefaultItemAnimator());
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
