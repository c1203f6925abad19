/*
 * Lists package entries, showing each PackageModel's service, provider, commission and commission
 * type in a mypackage_list row. onCreateViewHolder inflates the row and caches its four text views
 * in MyViewHolder. onBindViewHolder copies one model's values into them by position, and
 * getItemCount returns the list size.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.PackageModel;
import com.service.svpayservice.R;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {
    Context context;

    /**
     * Any List implementation is accepted and is kept by reference, so edits the caller makes
     * later show only after a notify call.
     */
    private List<PackageModel> packageModels;

    public PackageAdapter(List<PackageModel> packageModels, Context context) {
        this.packageModels = packageModels;
        this.context = context;
    }

    @NonNull
    @Override
    public PackageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypackage_list, parent, false);
        context = parent.getContext();
        return new PackageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageAdapter.MyViewHolder holder, int position) {
        final PackageModel packageModel = packageModels.get(position);
        // The four values are written as is, with no label prefix; the other report adapters here
        // add one.
        holder.service.setText(packageModel.getService());
        holder.service_provider.setText(packageModel.getServiceProvider());
        holder.commission.setText(packageModel.getCommission());
        holder.commission_type.setText(packageModel.getCommissionType());


    }

    @Override
    public int getItemCount() {
        return packageModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView commission, commission_type, service, service_provider;

        /**
         * Each id must name a TextView in mypackage_list, or the cast or a later setText fails.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            commission = (TextView) itemView.findViewById(R.id.commission);
            commission_type = (TextView) itemView.findViewById(R.id.commission_type);
            service = (TextView) itemView.findViewById(R.id.service);
            service_provider = (TextView) itemView.findViewById(R.id.service_provider);
        }
    }
}
