/*
 * Shows a list of other services, each row pairing an icon with a name taken from an
 * OtherServiceModel entry. onCreateViewHolder inflates otherservice_list_view and caches its two
 * views in Myholder. onBindViewHolder sets them from the entry at each position, and getItemCount
 * gives the list size. No tap handling is set here.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.OtherServiceModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

public class OtherServiceAdapter extends RecyclerView.Adapter<OtherServiceAdapter.Myholder> {
    Context context;

    /**
     * Held by reference, so changes made by the caller need a notify call before rows update.
     */
    private ArrayList<OtherServiceModel> otherServiceModels;

    public OtherServiceAdapter(ArrayList<OtherServiceModel> otherServiceModels, Context context) {
        this.otherServiceModels = otherServiceModels;
        this.context = context;
    }
    @NonNull
    @Override
    public OtherServiceAdapter.Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.otherservice_list_view, parent, false);
        context = parent.getContext();
        return new OtherServiceAdapter.Myholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherServiceAdapter.Myholder holder, int position) {
        final OtherServiceModel otherServiceModel = otherServiceModels.get(position);
        // setImageResource takes a drawable resource id, so getFront_img must return one; the name
        // comes from getHistory_name and is shown as plain text.
        holder.f_icon.setImageResource(otherServiceModel.getFront_img());
        holder.othersrvice_name.setText(otherServiceModel.getHistory_name());
    }

    @Override
    public int getItemCount() {
        return otherServiceModels.size();
    }

    public class Myholder extends RecyclerView.ViewHolder {
        TextView othersrvice_name;
        ImageView f_icon;
        public Myholder(@NonNull View itemView) {
            super(itemView);
            othersrvice_name = (TextView) itemView.findViewById(R.id.othersrvice_name);
            f_icon = (ImageView) itemView.findViewById(R.id.f_icon);
        }
    }
}
