/*
 * Displays commission transactions, with one comission_list_view row per ComissionListModel.
 * Holders look up their nine text views once, and each bind sets them to labelled values from the
 * model at that position. The item count follows the list passed to the constructor, which is held
 * by reference, so the caller must notify the adapter after changing it.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.ComissionListModel;
import com.service.svpayservice.R;

import java.util.List;

public class ComissionListAdapter extends RecyclerView.Adapter<ComissionListAdapter.MyViewHolder> {

Context context;
  private List<ComissionListModel> comissionListModels;

  public ComissionListAdapter(List<ComissionListModel> comissionListModels,Context context){
      this.comissionListModels=comissionListModels;
      this.context=context;
  }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.comission_list_view,parent,false);
        // The bind step reads the currency string from this context's resources, so it is set
        // before any row is bound.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list must still hold this position; one that shrank without notifying the adapter
        // throws IndexOutOfBoundsException.
        final ComissionListModel comissionListModel =comissionListModels.get(position);

        // Values are concatenated after their labels, so a null getter result shows as the text
        // "null".
        holder.txn_no.setText("TX No. "+comissionListModel.getTxnNo());
        holder.userName.setText("User Name :"+comissionListModel.getUserName());
        holder.user_type.setText("User Type :"+comissionListModel.getUserType());
        holder.service_user.setText("Service User :"+comissionListModel.getService_user());
        holder.service_operator.setText("Operator :"+comissionListModel.getOperator());
        // The amount text is the label, the currency string resource, one space, then the value; a
        // value of 50 appears after the currency text as " 50".
        holder.amount.setText("Amount : "+context.getResources().getString(R.string.currency)+" "+comissionListModel.getAmount_com());
        holder.relTxnNo.setText("Relation Txn No."+comissionListModel.getRelTxn());
        holder.relationDetails.setText("TXN Type :"+comissionListModel.getRelationDetails());
        holder.date_time.setText("Date and Time :"+comissionListModel.getTxnDateTime());

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txn_no,userName,user_type,service_user,amount,date_time,relTxnNo,relationDetails,service_operator;

        /**
         * Looks up each view once so binding only sets text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txn_no=(TextView)itemView.findViewById(R.id.txn_no);
            userName=(TextView)itemView.findViewById(R.id.userName);
            user_type=(TextView)itemView.findViewById(R.id.user_type);
            service_user=(TextView)itemView.findViewById(R.id.service_user);
            amount=(TextView)itemView.findViewById(R.id.amount);
            date_time=(TextView)itemView.findViewById(R.id.date_time);
            relTxnNo=(TextView)itemView.findViewById(R.id.relTxnNo);
            relationDetails=(TextView)itemView.findViewById(R.id.relationDetails);
            service_operator=(TextView)itemView.findViewById(R.id.service_operator);
        }
    }

    @Override
    public int getItemCount() {
        return comissionListModels.size();
    }
}
