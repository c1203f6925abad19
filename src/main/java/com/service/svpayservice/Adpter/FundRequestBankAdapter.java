/*
 * Shows the history of bank fund requests, one row per BankFundRequestModel. Binding first decides
 * which of three status panels (success, pending or fail) is visible, based on the admin status
 * string. It then fills the labeled text fields, and shows the admin transaction line only when
 * that id is not empty. The amount is prefixed with the R.string.currency resource, which is read
 * through the context that onCreateViewHolder stores. This works because RecyclerView always
 * creates a row before binding it.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.BankFundRequestModel;
import com.service.svpayservice.R;

import java.util.List;

public class FundRequestBankAdapter extends RecyclerView.Adapter<FundRequestBankAdapter.MyViewHolder> {


    private List<BankFundRequestModel> bankFundRequestModels;
    Context context ;

    /**
     * Besides the text views, the holder keeps one RelativeLayout for each status and the
     * LinearLayout that wraps the admin transaction id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,userName,userType,amount,remarks,txnDate,adminTxnId;
        RelativeLayout success_view, pending_view, fail_view;
        LinearLayout admin_txn_layout;
        public MyViewHolder(View view)
        {
            super(view);
            admin_txn_layout=view.findViewById(R.id.admin_txn_layout);
            success_view=view.findViewById(R.id.success_view);
            pending_view=view.findViewById(R.id.pending_view);
            fail_view=view.findViewById(R.id.fail_view);

            txnNo=view.findViewById(R.id.txnNo);
            userName=view.findViewById(R.id.userName);
            userType=view.findViewById(R.id.userType);
            amount=view.findViewById(R.id.amount);
            remarks=view.findViewById(R.id.remarks);
            txnDate=view.findViewById(R.id.txnDate);
            adminTxnId=view.findViewById(R.id.adminTxnId);

        }
    }


    public FundRequestBankAdapter(List<BankFundRequestModel> bankFundRequestModels, Context context) {
        this.bankFundRequestModels = bankFundRequestModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fund_request_history_list, parent, false);
        // Stores the RecyclerView's context in place of the constructor's; onBindViewHolder reads
        // the currency string through it.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BankFundRequestModel bankFundRequestModel=bankFundRequestModels.get(position);

        // The comparisons are exact and case-sensitive, so "success" or "FAILED" match none of the
        // branches. Calling equals on the returned status means it must not be null. Each branch
        // hides the other two panels, so a reused holder does not keep the panel shown for its
        // previous row.
        if (bankFundRequestModel.getAdminStatus().equals("Success")) {
            holder.success_view.setVisibility(View.VISIBLE);
            holder.pending_view.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);

        }
        if (bankFundRequestModel.getAdminStatus().equals("Pending")) {
            holder.pending_view.setVisibility(View.VISIBLE);
            holder.success_view.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);
        }

        if (bankFundRequestModel.getAdminStatus().equals("Failed")) {
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.pending_view.setVisibility(View.GONE);
            holder.success_view.setVisibility(View.GONE);
        }
        holder.txnNo.setText("TXN NO. :"+bankFundRequestModel.getTxnNo());
        holder.userName.setText("User Name :"+bankFundRequestModel.getUserName());
        holder.userType.setText("User Type :"+bankFundRequestModel.getUserType());
        // The currency symbol goes between the label and the value. For example, an amount of 500
        // becomes "Amount :", then the currency string, then "500".
        holder.amount.setText("Amount :"+context.getResources().getString(R.string.currency)+bankFundRequestModel.getAmount());
        holder.txnDate.setText("Date and Time :"+bankFundRequestModel.getTxnDate());

        // Both branches set the visibility, because holders are reused and the layout may have
        // been hidden or shown by an earlier row. An empty id hides the whole line instead of
        // showing a bare label. Calling equals on the id means the model's value must not be null.
        if (!bankFundRequestModel.getAdminTxnId().equals("")) {
            holder.admin_txn_layout.setVisibility(View.VISIBLE);
            holder.adminTxnId.setText("AdminTXN No.:" + bankFundRequestModel.getAdminTxnId());
        } else {
            holder.admin_txn_layout.setVisibility(View.GONE);
        }
        // Remarks are always shown; an empty remark leaves only the label.
        holder.remarks.setText("Remarks :"+bankFundRequestModel.getRemark());
    }

    @Override
    public int getItemCount() {
        // Reports the list's current size; an empty list shows no rows.
        return bankFundRequestModels.size();
    }
}
