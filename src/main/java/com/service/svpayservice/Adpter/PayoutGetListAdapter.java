/*
 * Lists payout beneficiary bank accounts from PayoutGetListModel entries, and lets each row open
 * either a document upload screen or a settlement request screen. Binding fills labelled text
 * views, sets the upload button's visibility from the status, and installs two click listeners.
 * Each listener builds a Bundle with an "id" argument and swaps a fragment into the hosting
 * activity's contentPanel container. Upload passes the beneficiary id, while transfer passes the
 * record's own id.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Fragment.AepsSettelmentRequest;
import com.service.svpayservice.Fragment.UploadDocPayout;
import com.service.svpayservice.Model.PayoutGetListModel;
import com.service.svpayservice.R;

import java.util.List;

public class PayoutGetListAdapter extends RecyclerView.Adapter<PayoutGetListAdapter.MyViewHolder> {
    Context context;

    /**
     * Kept by reference; callers must notify the adapter after changing it, and it must not be
     * null.
     */
    private List<PayoutGetListModel> payoutGetListModels;

    public PayoutGetListAdapter(List<PayoutGetListModel> payoutGetListModels, Context context) {
        this.payoutGetListModels = payoutGetListModels;
        this.context = context;
    }

    @NonNull
    @Override
    public PayoutGetListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_out_get_list_view, parent, false);
        context = parent.getContext();
        return new PayoutGetListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayoutGetListAdapter.MyViewHolder holder, int position) {
        final PayoutGetListModel payoutGetListModel = payoutGetListModels.get(position);
        holder.account_holder.setText("Account holder :" + payoutGetListModel.getAccount_holder());
        holder.account_no.setText("Account Number :" + payoutGetListModel.getAccount_no());
        holder.bank_name.setText("Bank Name :" + payoutGetListModel.getBank_name());
        holder.txnDateTime.setText("Date & Time :" + payoutGetListModel.getTxnDateTime());
        holder.ifsc.setText("IFSC :" + payoutGetListModel.getIfsc());
        holder.status.setText("Status :" + payoutGetListModel.getStatus());
        holder.BenId.setText("Bene ID :" + payoutGetListModel.getBenId());

        // getStatus must not be null here, since equals is called on it. "1" hides the upload
        // button and "2" shows it, while any other value leaves the button's visibility as the
        // holder last had it.
        if(payoutGetListModel.getStatus().equals("1")) {
            holder.btn_upload.setVisibility(View.GONE);
        }
        if(payoutGetListModel.getStatus().equals("2")) {
            holder.btn_upload.setVisibility(View.VISIBLE);
        }

        holder.btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The upload screen receives the beneficiary id under the key "id".
                bundle.putString("id",payoutGetListModel.getBenId());
                // The cast needs the row's context to be an AppCompatActivity itself; any other
                // context type throws ClassCastException here.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                Fragment fm = new UploadDocPayout();
                fm.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // replace removes whatever fragment currently sits in contentPanel. No back stack
                // entry is added, so Back does not return to this list through the fragment
                // manager. commit is scheduled rather than run at once.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                Bundle bundle = new Bundle();
                // The transfer screen gets the record id under the same "id" key that the upload
                // screen uses for the beneficiary id, so each fragment must read "id" knowing
                // which of the two it receives.
                bundle.putString("id",payoutGetListModel.getId());
                Fragment fm = new AepsSettelmentRequest();
                fm.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Both handlers use the tag "Mobile_post_fragment", so a lookup by that tag finds
                // whichever fragment was committed last.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return payoutGetListModels.size();
    }

    /**
     * Caches the row's text views and both buttons. Every id must exist in pay_out_get_list_view
     * with the matching view type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView account_holder, account_no,bank_name,txnDateTime,ifsc, status,BenId;
        Button btn_upload,btn_transfer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            account_holder = (TextView) itemView.findViewById(R.id.account_holder);
            account_no = (TextView) itemView.findViewById(R.id.account_no);
            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
            txnDateTime = (TextView) itemView.findViewById(R.id.txnDateTime);
            ifsc = (TextView) itemView.findViewById(R.id.ifsc);
            status = (TextView) itemView.findViewById(R.id.status);
            BenId = (TextView) itemView.findViewById(R.id.BenId);
            btn_upload=(Button) itemView.findViewById(R.id.btn_upload);
            btn_transfer=(Button) itemView.findViewById(R.id.btn_transfer);
        }
    }
}
