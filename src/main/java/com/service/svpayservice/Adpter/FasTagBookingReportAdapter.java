/*
 * Renders a booking report as a scrolling list in which each row shows fifteen labeled fields of
 * one FastagBookingModel. For each inflated fastag_booking_report_view, the holder looks up all
 * fifteen TextViews once. onBindViewHolder then writes a label plus a value into every one of them
 * on each bind. The rows only display data: nothing sets listeners or changes visibility, so the
 * next bind fully overwrites a recycled row.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.FastagBookingModel;
import com.service.svpayservice.R;

import java.util.List;

public class FasTagBookingReportAdapter extends RecyclerView.Adapter<FasTagBookingReportAdapter.MyViewHolder> {


    private List<FastagBookingModel> fastagBookingModels;
    private Context context;

    /**
     * Each field is named like the view id it is read from, which makes the setText calls below
     * easy to match with the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, userName, userType, mobile_num, customer_name, wallet_p, amount, comm, afterwallet, operator_name, apiOprid, adminstatus, source, txnAmount, txnDate;

        /**
         * Every id must exist in the inflated layout. If one is missing, its field stays null and
         * binding that row throws NullPointerException when setText is called on it.
         */
        public MyViewHolder(View view) {
            super(view);

            txnNo = view.findViewById(R.id.txnNo);
            userName = view.findViewById(R.id.userName);
            userType = view.findViewById(R.id.userType);
            mobile_num = view.findViewById(R.id.mobile_num);
            customer_name = view.findViewById(R.id.customer_name);
            wallet_p = view.findViewById(R.id.wallet_p);
            amount = view.findViewById(R.id.amount);
            comm = view.findViewById(R.id.comm);
            afterwallet = view.findViewById(R.id.afterwallet);
            operator_name = view.findViewById(R.id.operator_name);
            apiOprid = view.findViewById(R.id.apiOprid);
            adminstatus = view.findViewById(R.id.adminstatus);
            source = view.findViewById(R.id.source);
            txnAmount = view.findViewById(R.id.txnAmount);
            txnDate = view.findViewById(R.id.txnDate);


        }
    }


    public FasTagBookingReportAdapter(List<FastagBookingModel> fastagBookingModels, Context context) {
        this.fastagBookingModels = fastagBookingModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fastag_booking_report_view, parent, false);

        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final FastagBookingModel fastagBookingModel = fastagBookingModels.get(position);

        // Each text is rebuilt as label plus value by string concatenation, so a null value prints
        // as "null". For example, a transaction number of 1023 becomes "Transaction Id:1023", with
        // no space after the colon, unlike the other labels.
        holder.txnNo.setText("Transaction Id:" + fastagBookingModel.getTxnNo());
        holder.userName.setText("User Name :" + fastagBookingModel.getUserName());
        holder.userType.setText("UserType :" + fastagBookingModel.getUserType());
        holder.mobile_num.setText("Mobile Number :" + fastagBookingModel.getMobileNo());
        holder.customer_name.setText("Customer Name :" + fastagBookingModel.getCustomerName());
        holder.wallet_p.setText("Past Wallet Balance :" + fastagBookingModel.getWallet_p());
        holder.amount.setText("Amount :" + fastagBookingModel.getAmount());
        holder.comm.setText("Commission :" + fastagBookingModel.getComm());
        holder.afterwallet.setText("After Wallet Balance :" + fastagBookingModel.getAfterwallet());
        holder.operator_name.setText("Operator Name :" + fastagBookingModel.getOperatorName());

        // The value from getApiOprID appears here under the label "Operator ID".
        holder.apiOprid.setText("Operator ID :" + fastagBookingModel.getApiOprID());
        holder.adminstatus.setText("AdminStatus :" + fastagBookingModel.getAdminStatus());
        holder.source.setText("Source :" + fastagBookingModel.getSource());
        holder.txnAmount.setText("Transaction Amount :" + fastagBookingModel.getTxnAmount());
        // The date is shown exactly as the model returns it; no formatting happens here.
        holder.txnDate.setText("Date And Time :" + fastagBookingModel.getTxnDate());

    }


    @Override
    public int getItemCount() {
        // Reports the list's current size; an empty list shows no rows.
        return fastagBookingModels.size();
    }
}
