/*
 * Lists users from a list of ViewUserModel objects, with a status marker and labelled profile and
 * wallet details on each row. MyViewHolder finds the row's views once after onCreateViewHolder
 * inflates view_user_list; onBindViewHolder then chooses which status view to show from the user's
 * status string and fills the text views. Wallet balances are prefixed with the currency string
 * resource, read through the context taken from the parent.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.ViewUserModel;
import com.service.svpayservice.R;

import java.util.List;

public class ViewUserAdapter extends RecyclerView.Adapter<ViewUserAdapter.MyViewHolder> {
    private List<ViewUserModel> viewUserModels;
    Context context;

    public ViewUserAdapter(List<ViewUserModel> viewUserModels, Context context) {

        this.viewUserModels = viewUserModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_user_list,parent,false);
        // Binding reads the currency string through this context, so it is refreshed from the
        // parent whenever a holder is created.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ViewUserModel viewUserModel=viewUserModels.get(position);
        // Status is matched exactly and case-sensitively: "Active" shows success_view and hides
        // fail_view, "Block" does the reverse, and any other value changes neither view, so both
        // keep whatever state the holder last had. A null status throws a NullPointerException
        // here.
        if (viewUserModel.getStatus().equals("Active")){
            holder.success_view.setVisibility(View.VISIBLE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (viewUserModel.getStatus().equals("Block")){
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.success_view.setVisibility(View.GONE);
        }
        holder.name.setText("Name :"+viewUserModel.getName());
        holder.mobile.setText("Mobile :"+viewUserModel.getMobile());
        holder.email.setText("Email :"+viewUserModel.getEmail());
        holder.userType.setText("User Type :"+viewUserModel.getUserType());
        // No space separates the currency text from the balance, so a balance of 250 shows as the
        // currency text immediately followed by 250.
        holder.main_wallet.setText("MainWallet Balance :"+context.getResources().getString(R.string.currency)+ viewUserModel.getMainWallet());
        holder.shopping_wallet.setText("Shopping Balance :"+context.getResources().getString(R.string.currency)+ viewUserModel.getShoppingWallet());
        holder.address.setText("Address :"+viewUserModel.getAddress());
        holder.uplineId.setText("Upline Id:"+viewUserModel.getUplineId());
        holder.dateAndtime.setText("Date and Time :"+viewUserModel.getDateAndTime());

        holder.pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return viewUserModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,mobile,email,userType,address,uplineId,dateAndtime,main_wallet,shopping_wallet;
        /**
         * pending_view is found but never changed by onBindViewHolder, so its visibility comes
         * only from the layout.
         */
        RelativeLayout success_view,pending_view,fail_view,pay_btn;
        public MyViewHolder(View view) {
            super(view);

            success_view = view.findViewById(R.id.success_view);
            pending_view = view.findViewById(R.id.pending_view);
            fail_view = view.findViewById(R.id.fail_view);
            name =view.findViewById(R.id.name);
            mobile =view.findViewById(R.id.mobile);
            email =view.findViewById(R.id.email);
            userType =view.findViewById(R.id.userType);
            address =view.findViewById(R.id.address);
            uplineId =view.findViewById(R.id.uplineId);
            dateAndtime =view.findViewById(R.id.dateAndtime);
            main_wallet =view.findViewById(R.id.main_wallet);
            shopping_wallet =view.findViewById(R.id.shopping_wallet);
            pay_btn = view.findViewById(R.id.pay_btn);
        }
    }
}
