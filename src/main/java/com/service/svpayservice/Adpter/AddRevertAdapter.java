/*
 * Shows revert transaction records in a RecyclerView, one add_revert_list row per record, through
 * the usual create-holder, bind and count cycle. Each MyViewHolder caches six TextViews, and
 * onBindViewHolder writes labelled text from the record at that position into them.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.AddRevertModel;
import com.service.svpayservice.R;

import java.util.List;

public class AddRevertAdapter extends RecyclerView.Adapter<AddRevertAdapter.MyViewHolder> {
    /**
     * Held by reference; getItemCount returns its size, and bind positions index into it.
     */
    private List<AddRevertModel> addRevertModels;
    Context context;

    public AddRevertAdapter(List<AddRevertModel> addRevertModels, Context context) {
        this.addRevertModels = addRevertModels;
        this.context = context;
    }

    @Override
    public AddRevertAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_revert_list, parent, false);
        // Set from the parent before any bind happens, so the resource lookup in onBindViewHolder
        // has a context even if the constructor received none.
        context=parent.getContext();
        return new AddRevertAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddRevertAdapter.MyViewHolder holder, int position) {
        final AddRevertModel addRevertModel=addRevertModels.get(position);
        holder.txnNo.setText("TXN No. :" + addRevertModel.getTxnNo());
        holder.userName.setText("User Name :" + addRevertModel.getUserName());
        holder.userType.setText("User Type :" + addRevertModel.getUserType());
        // The currency symbol comes from the string resource, so an amount of 250 displays as
        // Amount : followed by that symbol and then 250.
        holder.txnAmount.setText("Amount : "+ (context.getResources().getString(R.string.currency))+ addRevertModel.getTxnAmount());
        holder.remarks.setText("Remarks :" + addRevertModel.getRemarks());
        holder.txnDate.setText("Date and Time :" + addRevertModel.getTxnDate());
    }

    @Override
    public int getItemCount() {
        return addRevertModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView   txnNo, userName, userType,txnAmount,remarks,txnDate;
        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo = (TextView) itemView.findViewById(R.id.txnNo);
            userName = (TextView) itemView.findViewById(R.id.userName);
            userType = (TextView) itemView.findViewById(R.id.userType);
            txnAmount = (TextView) itemView.findViewById(R.id.txnAmount);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            txnDate = (TextView) itemView.findViewById(R.id.txnDate);
        }
    }

}
