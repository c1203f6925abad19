/*
 * Lists downline users with their user name, full name, mobile number and wallet balance, and
 * gives each row an add-fund button. Binding fills the four text views from the model at that
 * position. It also attaches a click listener that opens the FundTransferDownline fragment for
 * that user. The fragment receives the row's user name under the "user_id" key and takes the place
 * of whatever the host activity's contentPanel container holds.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Fragment.FundTransferDownline;
import com.service.svpayservice.Model.DownlineMultiTranferModel;
import com.service.svpayservice.R;

import java.util.List;

public class DownlineMultiTranferAdapter extends RecyclerView.Adapter<DownlineMultiTranferAdapter.MyViewHolder> {


    private List<DownlineMultiTranferModel> downlineMultiTranferModels;
    Context context;

    /**
     * Holds the four text views and the add-fund button found in the list_of_wallet_downline
     * layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView user_name, full_name, mobile_name, wallet_bal;

        Button button_add_fund;


        public MyViewHolder(View view) {
            super(view);

            button_add_fund = view.findViewById(R.id.button_add_fund);
            user_name = view.findViewById(R.id.user_name);
            full_name = view.findViewById(R.id.full_name);
            mobile_name = view.findViewById(R.id.mobile_name);
            wallet_bal = view.findViewById(R.id.wallet_bal);


        }
    }


    public DownlineMultiTranferAdapter(List<DownlineMultiTranferModel> downlineMultiTranferModels, Context context) {
        this.downlineMultiTranferModels = downlineMultiTranferModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_of_wallet_downline, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DownlineMultiTranferModel downlineMultiTranferModel = downlineMultiTranferModels.get(position);
        // The values go in as they are, with no label text in front, unlike the labeled rows of
        // the report lists.
        holder.user_name.setText(downlineMultiTranferModel.getUserName());
        holder.full_name.setText(downlineMultiTranferModel.getFullName());
        holder.mobile_name.setText(downlineMultiTranferModel.getMobileNo());
        holder.wallet_bal.setText(downlineMultiTranferModel.getWallet());


        // Every bind sets a new listener, which replaces the one left from the holder's previous
        // row, so a click always acts on the model captured for the current position.
        holder.button_add_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast needs the button's context to be an AppCompatActivity, which means the
                // list must be inflated inside such an activity; any other context makes this line
                // throw ClassCastException.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                Bundle bundle = new Bundle();
                // The fragment reads the user name as "user_id", since the model's user name is
                // the value sent.
                bundle.putString("user_id", downlineMultiTranferModel.getUserName());
                Fragment fm = new FundTransferDownline();
                fm.setArguments(bundle);

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // replace removes the fragment now in contentPanel and adds the new one under the
                // tag "Mobile_post_fragment". The transaction is never added to the back stack, so
                // pressing Back does not return to this list.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reports the list's current size; an empty list shows no rows.
        return downlineMultiTranferModels.size();
    }
}
