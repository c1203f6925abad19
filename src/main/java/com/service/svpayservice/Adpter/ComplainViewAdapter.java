/*
 * Shows a list of complaint records in a RecyclerView, one complain_view row for each
 * ComplainViewModel. RecyclerView calls onCreateViewHolder to inflate a row and look up its views
 * once in MyViewHolder. It then calls onBindViewHolder for each position to fill those views from
 * the model at that index. The list passed to the constructor is the only data source and
 * getItemCount reports its size, so changes to that list appear only after the adapter is
 * notified.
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

import com.service.svpayservice.Model.ComplainViewModel;
import com.service.svpayservice.R;

import java.util.List;

public class ComplainViewAdapter extends RecyclerView.Adapter<ComplainViewAdapter.MyViewHolder> {
    private List<ComplainViewModel> complainViewModels;
    /**
     * Replaced by the parent's context whenever a row is inflated, so after the first row it holds
     * the RecyclerView's context rather than the one given to the constructor.
     */
    Context context;
    public ComplainViewAdapter(List<ComplainViewModel> complainViewModels, Context context){
        this.complainViewModels=complainViewModels;
        this.context=context;
    }


    @Override
    public ComplainViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is passed only so the layout's own layout params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.complain_view, parent, false);
        context=parent.getContext();
        return new ComplainViewAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ComplainViewAdapter.MyViewHolder holder, final int position) {
        final ComplainViewModel complainViewModel =complainViewModels.get(position);
        // Each status view is shown only when the status matches and hidden otherwise, so a
        // recycled holder keeps no marker from an earlier row, and any status other than these
        // three hides all three views.
        holder.success_view.setVisibility(complainViewModel.getAdminStatus().equals("Solved") ? View.VISIBLE : View.GONE);
        holder.pending_view.setVisibility(complainViewModel.getAdminStatus().equals("Processing") ? View.VISIBLE : View.GONE);
        holder.fail_view.setVisibility(complainViewModel.getAdminStatus().equals("Reopen") ? View.VISIBLE : View.GONE);
        // Each text field is rewritten on every bind as a label plus its value, so a recycled row
        // does not show text left over from an earlier position.
        holder.txnNo.setText("TXN No. :" + complainViewModel.getTxnNo());
        holder.userName.setText("User Name :" + complainViewModel.getUserName());
        holder.userType.setText("User Type :" + complainViewModel.getUserType());

        holder.complainto.setText("Complaib To :" + complainViewModel.getComplain_to());
        holder.complainType.setText("Complain Type :" + complainViewModel.getComplainType());
        holder.complainSubject.setText("Complain Subject :" + complainViewModel.getComplainSubject());
        holder.complainNotes.setText("Complain Note :" + complainViewModel.getComplainNotes());
        holder.txnDate.setText("Date And Time :" + complainViewModel.getTxnDate());
        // An empty admin note hides the whole note layout, and any other value shows it with the
        // label; the explicit GONE branch clears a layout that a recycled row may have left
        // visible.
        if (!complainViewModel.getComplainAdminNotes().equals("")) {
            holder.complain_admin_not_layout.setVisibility(View.VISIBLE);
            holder.complainAdminNotes.setText("Admin Note :" + complainViewModel.getComplainAdminNotes());
        }else {
            holder.complain_admin_not_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return complainViewModels.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,userName,userType,complainType,complainSubject,complainNotes,complainAdminNotes,
                        txnDate,complainto,uplineNotes;
        LinearLayout complain_admin_not_layout,upline_not_layout;
        RelativeLayout success_view,pending_view,fail_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            success_view=(RelativeLayout) itemView.findViewById(R.id.success_view);
            pending_view=(RelativeLayout) itemView.findViewById(R.id.pending_view);
            fail_view=(RelativeLayout) itemView.findViewById(R.id.fail_view);

            txnNo=(TextView)itemView.findViewById(R.id.txnNo);
            userName=(TextView)itemView.findViewById(R.id.userName);
            userType=(TextView)itemView.findViewById(R.id.userType);
            complainType=(TextView)itemView.findViewById(R.id.complainType);
            complainSubject=(TextView)itemView.findViewById(R.id.complainSubject);
            complainNotes=(TextView)itemView.findViewById(R.id.complainNotes);
            txnDate=(TextView)itemView.findViewById(R.id.txnDate);
            complainAdminNotes=(TextView)itemView.findViewById(R.id.complainAdminNotes);
            complainto=(TextView)itemView.findViewById(R.id.complainto);
            uplineNotes=(TextView)itemView.findViewById(R.id.uplineNotes);


            complain_admin_not_layout=(LinearLayout)itemView.findViewById(R.id.complain_admin_not_layout);
            upline_not_layout=(LinearLayout)itemView.findViewById(R.id.upline_not_layout);

        }
    }
}
