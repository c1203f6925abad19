/*
 * Each card turns one PlacedOrderModel into eight labelled strings of the form Label :value. The
 * price carries the currency string, the name is joined with the mobile, and the address with the
 * pin.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.PlacedOrderModel;
import com.service.svpayservice.R;

import java.util.List;

/**
 * Shows one card per placed order: order and transaction numbers, price, delivery address, status
 * and the admin's remarks.
 */
public class OderPalceAdapter extends RecyclerView.Adapter<OderPalceAdapter.MyViewHolder> {
    /**
     * The caller's list, read live by binding and getItemCount.
     */
    private List<PlacedOrderModel> placedOrderModels;
    Context context;

    public OderPalceAdapter(List<PlacedOrderModel> placedOrderModels, Context context) {
        this.placedOrderModels = placedOrderModels;
        this.context = context;
    }

    @Override
    public OderPalceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_place_list, parent, false);
        // Binding reads context for the currency string, and it is reset here from the parent
        // before any row is bound.
        context = parent.getContext();
        return new OderPalceAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OderPalceAdapter.MyViewHolder holder, int position) {
        final PlacedOrderModel placedOrderModel = placedOrderModels.get(position);
        // Values are joined with +, so a null field shows as the text null instead of failing.
        holder.order_id.setText("Order Id :" + placedOrderModel.getOrder_id());
        holder.txnNo.setText("TXN No. :" + placedOrderModel.getTxnNo());
        // For example price 250 becomes Price : then the currency string then 250, with no space
        // between.
        holder.price.setText("Price :" + context.getResources().getString(R.string.currency) + placedOrderModel.getPrice());
        // Name and mobile are joined with a comma and space, and on the next line address and pin
        // with a spaced dash.
        holder.name.setText("Name :" + placedOrderModel.getName() + ", " + placedOrderModel.getMobile());
        holder.address.setText("Address :" + placedOrderModel.getAddress() + " - " + placedOrderModel.getPin());
        holder.status.setText("Status :" + placedOrderModel.getStatus());
        holder.remarks.setText("Remarks :" + placedOrderModel.getRemarks());
        holder.date_time.setText("Date And Time :" + placedOrderModel.getDate_time());
    }

    @Override
    public int getItemCount() {
        return placedOrderModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Eight fields, one per labelled line set in onBindViewHolder.
         */
        TextView order_id, txnNo, price, name, address, status, remarks, date_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each view is found once per holder; binding only sets text.
            order_id = (TextView) itemView.findViewById(R.id.order_id);
            txnNo = (TextView) itemView.findViewById(R.id.txnNo);
            price = (TextView) itemView.findViewById(R.id.price);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            status = (TextView) itemView.findViewById(R.id.status);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            date_time = (TextView) itemView.findViewById(R.id.date_time);
        }
    }
}
