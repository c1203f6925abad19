/*
 * Shows a list of DTH packages, each row with its id, operator, name, details, package amount and
 * pay amount, plus a button that opens a customer details dialog. The dialog's OK button reads the
 * four text fields and hands them to sendDTHBooking, together with the row's package fields and
 * the user's stored id, login code and type. sendDTHBooking posts everything to the booking
 * endpoint and reacts to the JSON reply. The open dialog is kept in the shared viwdialog field so
 * the reply handler can dismiss it. The user fields are reread from the "Register Details"
 * preferences on every bind, so they hold whatever the latest bind read.
 */
package com.service.svpayservice.Adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.DTHBookingModel;
import com.service.svpayservice.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DTHBookingAdapter extends RecyclerView.Adapter<DTHBookingAdapter.MyViewHolder> {
    private List<DTHBookingModel> dthBookingModels;
    Context context;
    SharedPreferences prefs_register;
    /**
     * Filled from the "Register Details" preferences in onBindViewHolder. A missing key gives an
     * empty string, which is sent in the booking request as it is.
     */
    String user_type, u_id, log_code;
    /**
     * Holds only the most recently opened customer dialog, and the success handler in
     * sendDTHBooking dismisses whichever dialog this refers to when the reply arrives.
     */
    Dialog viwdialog;
    String amt;
    public DTHBookingAdapter(List<DTHBookingModel> dthBookingModels, Context context) {
        this.dthBookingModels = dthBookingModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dth_booking_details_list, parent, false);
        // Replaces the constructor's context with the RecyclerView's context, which the
        // preferences, dialog, toast and alert calls below then use.
        context = parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Read again on every bind, so the listeners below send the values stored at the time of
        // the latest bind.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        user_type = prefs_register.getString("USER_TYPE", "");
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // Declared final so the click listeners below capture this row's model rather than the
        // model at another position.
        final DTHBookingModel dthBookingModel = dthBookingModels.get(position);

        holder.package_id.setText("Package Id:" + dthBookingModel.getPackageId());

        holder.operator_name.setText("Operator Name:" + dthBookingModel.getOperatorName());

        holder.package_name.setText("Package Name:" + dthBookingModel.getPackageName());

        holder.package_details.setText("Package Details:" + dthBookingModel.getDetails());

        // The currency string from resources is placed directly before the amount with no space,
        // and the amount is shown as the model returns it, without formatting.
        holder.package_amount.setText("Package Amount:" + context.getResources().getString(R.string.currency)+ dthBookingModel.getPackageAmount());

        holder.pay_amount.setText("Pay Amount:" + context.getResources().getString(R.string.currency)+ dthBookingModel.getPayAmount());
        holder.book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap of the row's book button, using the popup
                // overlay theme, and it replaces the previous reference in viwdialog.
                viwdialog = new Dialog(DTHBookingAdapter.this.context, R.style.AppTheme_PopupOverlay);
                viwdialog.setContentView(R.layout.dth_booking_customer_details);
                final EditText customer_name = viwdialog.findViewById(R.id.customer_name);
                final EditText customer_phone = viwdialog.findViewById(R.id.customer_phone);
                final EditText customer_address = viwdialog.findViewById(R.id.customer_address);
                final EditText customer_pincode = viwdialog.findViewById(R.id.customer_pincode);

                final Button buttonOk = viwdialog.findViewById(R.id.buttonOk);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four fields are read without any checks, so blank inputs go to the
                        // server as empty strings.
                        String cust_name = customer_name.getText().toString();
                        String cust_number = customer_phone.getText().toString();
                        String cust_add = customer_address.getText().toString();
                        String cust_pin = customer_pincode.getText().toString();
                        // The amounts are passed on as the model's strings, unparsed, in the order
                        // sendDTHBooking expects: package amount first, then pay amount.
                        sendDTHBooking(u_id, log_code, user_type, dthBookingModel.getPackageAmount(), dthBookingModel.getPayAmount(), cust_name, cust_add, cust_pin, cust_number,
                                dthBookingModel.getOperatorName(), dthBookingModel.getPackageId(), dthBookingModel.getPackageName(), dthBookingModel.getDetails());


                    }
                });
                viwdialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dthBookingModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView package_id, operator_name, package_name, package_details, package_amount, pay_amount;
        Button book_now;

        public MyViewHolder(View itemView) {
            super(itemView);
            package_id = (TextView) itemView.findViewById(R.id.package_id);
            operator_name = (TextView) itemView.findViewById(R.id.operator_name);
            package_name = (TextView) itemView.findViewById(R.id.package_name);
            package_details = (TextView) itemView.findViewById(R.id.package_details);
            package_amount = (TextView) itemView.findViewById(R.id.package_amount);
            pay_amount = (TextView) itemView.findViewById(R.id.pay_amount);
            book_now = (Button) itemView.findViewById(R.id.book_now);
        }
    }

    /**
     * Sends one form-encoded POST to Config.DTH_BOOKING_CONFIRM. The request runs asynchronously,
     * and the listener reads viwdialog and context when the reply arrives, not when the request is
     * sent.
     */
    private void sendDTHBooking(String user_id, String log_code, String user_type,String phg_amnt,String payAmount,
                                String cus_name,String cus_address,String pin,String mobile,
                                String oper_name,String pkg_id,String pkg_name,String pkg_details) {
        AndroidNetworking.post(Config.DTH_BOOKING_CONFIRM)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("UserType", user_type)
                .addBodyParameter("packageAmount", phg_amnt)
                .addBodyParameter("payAmount", payAmount)
                .addBodyParameter("yourName", cus_name)
                .addBodyParameter("address", cus_address)
                .addBodyParameter("pincode", pin)
                .addBodyParameter("mobile", mobile)
                .addBodyParameter("operatorName", oper_name)
                .addBodyParameter("packageId", pkg_id)
                .addBodyParameter("packageName", pkg_name)
                .addBodyParameter("details", pkg_details)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // Only a "success" status closes the dialog and shows a toast; any other
                    // status shows the server's message and leaves the dialog open.
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "status" is missing, getString throws JSONException. The catch
                            // below only logs it, so the user sees neither a toast nor an alert.
                            String status = response.getString("status");
                            if (status.equals("success")) {
                                viwdialog.dismiss();
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            } else {
                                // When the reply has no "statusMsg", optString falls back to the
                                // status text, so the alert always has a title.
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(response.optString("statusMsg", status))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network and HTTP errors show a toast so the user knows the request failed;
                    // the dialog stays open so the booking can be retried.
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        Toast.makeText(context, "Booking failed, please try again", Toast.LENGTH_LONG).show();
                    }
                });

    }
}
