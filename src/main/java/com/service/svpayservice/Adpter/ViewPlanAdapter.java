/*
 * Lists recharge plans from a list of ViewPlan_Model objects. Each row is inflated from
 * view_plan_list, its views are found once in MyViewHolder, and onBindViewHolder writes the plan
 * values into them, putting the currency string resource and a space before two of the fields.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.ViewPlan_Model;
import com.service.svpayservice.R;

import java.util.List;

public class ViewPlanAdapter extends RecyclerView.Adapter<ViewPlanAdapter.MyViewHolder> {

    private List<ViewPlan_Model> viewPlan_models;
    Context context;

    public ViewPlanAdapter(List<ViewPlan_Model> view_Plan_models, Context context) {
        this.viewPlan_models = view_Plan_models;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_plan_list, parent, false);
        // Binding reads the currency string through this context, so it is taken from the parent
        // each time a holder is created.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so that the click listener below can capture it.
        final ViewPlan_Model viewPlan_model = viewPlan_models.get(position);

        holder.offertalktimevalid.setText(context.getResources().getString(R.string.currency) + " " + viewPlan_model.getLast_update());
        holder.rs.setText(context.getResources().getString(R.string.currency) + " " + viewPlan_model.getRs());
        holder.viewpland_details.setText(viewPlan_model.getDesc());
        holder.last_update.setText("Validity : " + viewPlan_model.getValidity());

        holder.offer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPlan_model.getRs();
            }
        });

    }

    @Override
    public int getItemCount() {
        return viewPlan_models.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView viewpland_validity, offertalktimevalid, desc, viewpland_details, rs, last_update;
        LinearLayout offer_layout;

        public MyViewHolder(View view) {
            super(view);
            // desc and viewpland_details are looked up with the same id, so both refer to one
            // view; only viewpland_details is written in onBindViewHolder.
            offertalktimevalid = view.findViewById(R.id.validity);
            desc = view.findViewById(R.id.desc);
            viewpland_details = view.findViewById(R.id.desc);
            rs = view.findViewById(R.id.rs);
            last_update = view.findViewById(R.id.last_update);
            offer_layout = view.findViewById(R.id.offer_layout);
        }
    }
}
