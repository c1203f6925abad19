/*
 * Shows a list of beneficiary transactions in a RecyclerView, with one beneficiary_list row per
 * BeneficiaryModel. onCreateViewHolder inflates a row, and MyViewHolder looks up its views once.
 * onBindViewHolder then fills those views with labelled values from the model at that position.
 * getItemCount reports the size of the list given to the constructor, which is kept by reference
 * rather than copied, so the caller must notify the adapter after changing it.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.BeneficiaryModel;
import com.service.svpayservice.R;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.MyViewHolder> {

    Context context;
    private List<BeneficiaryModel> beneficiaryModels;

    public BeneficiaryAdapter(List<BeneficiaryModel> beneficiaryModels, Context context) {
        this.beneficiaryModels = beneficiaryModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_list, parent, false);
        // The row's own context replaces the one passed to the constructor once the first holder
        // is created.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position comes from the adapter's last known count, so get throws
        // IndexOutOfBoundsException if the list shrank without the adapter being notified.
        final BeneficiaryModel beneficiaryModel = beneficiaryModels.get(position);
        // Each value is appended to its label by string concatenation, so a null getter result is
        // shown as the text "null".
        holder.txn_id.setText("TXN ID :" + beneficiaryModel.getTXN_ID());
        holder.bene_id.setText("BENE ID :" + beneficiaryModel.getBENE_ID());
        holder.bene_name.setText("BENE NAME :" + beneficiaryModel.getBENE_NAME());
        holder.bene_paid_amt.setText("PAID AMOUNT :" + beneficiaryModel.getPAID_AMOUNT());
        holder.bene_tr_amt.setText("TRANSFER AMOUNT :" + beneficiaryModel.getTRANSFER_AMOUNT());
        holder.bene_charge_amt.setText("CHARGE AMOUNT :" + beneficiaryModel.getCHARGE_AMOUNT());
        holder.bene_tr_date.setText("TRANSACTION DATE:" + beneficiaryModel.getTRANSACTION_DATE());
        holder.bene_tr_status.setText("TRANSACTION STATUS :" + beneficiaryModel.getTRANSACTION_STATUS());

        // A new listener is attached on every bind because a recycled holder may now show a
        // different position.
        holder.transaction_details_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per holder, so rebinding a recycled row only sets text.
         */
        TextView txn_id, bene_id, bene_name, bene_paid_amt, bene_tr_amt, bene_charge_amt, bene_tr_date, bene_tr_status;
        LinearLayout transaction_details_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            txn_id = (TextView) itemView.findViewById(R.id.txn_id);
            bene_name = (TextView) itemView.findViewById(R.id.bene_name);
            bene_id = (TextView) itemView.findViewById(R.id.bene_id);
            bene_paid_amt = (TextView) itemView.findViewById(R.id.bene_paid_amt);
            bene_tr_amt = (TextView) itemView.findViewById(R.id.bene_tr_amt);
            bene_charge_amt = (TextView) itemView.findViewById(R.id.bene_charge_amt);
            bene_tr_date = (TextView) itemView.findViewById(R.id.bene_tr_date);
            bene_tr_status = (TextView) itemView.findViewById(R.id.bene_tr_status);
            transaction_details_view = (LinearLayout) itemView.findViewById(R.id.transaction_details_view);
        }
    }

    @Override
    public int getItemCount() {
        return beneficiaryModels.size();
    }
}
