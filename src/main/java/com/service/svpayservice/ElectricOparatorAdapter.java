/*
 * Shows a list of operators in a RecyclerView, one oparator_view row each. onCreateViewHolder
 * inflates the row and MyHolder finds its icon and title views. onBindViewHolder then fills them
 * from the model at that position, loading the logo with Picasso from Config.BASE_URL_IMAGE plus
 * the model's image name.
 */
package com.service.svpayservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.ElectricOpertorModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ElectricOparatorAdapter extends RecyclerView.Adapter<ElectricOparatorAdapter.MyHolder>
{
    /**
     * Kept by reference, so changes to the caller's list show in the rows once the adapter is
     * notified.
     */
    private ArrayList<ElectricOpertorModel> electricOpertorModels;
    Context context;
    public ElectricOparatorAdapter(ArrayList<ElectricOpertorModel> electricOpertorModels,Context context) {
        this.electricOpertorModels=electricOpertorModels;
        this.context=context;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oparator_view, parent, false);
        // Replaces the constructor's context with the parent's, which Picasso then uses for every
        // bind.
        this.context = parent.getContext();
        return new MyHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        ElectricOpertorModel electricOpertorModel = electricOpertorModels.get(position);
        // The logo URL is the root plus getImg, so root .../operator-logo/thumb/ and image name
        // a.png give .../thumb/a.png. A null image name is appended as the text null.
        Picasso.with(context).load(Config.BASE_URL_IMAGE+electricOpertorModel.getImg()).into(holder.item_icon);
        holder.item_title.setText(electricOpertorModel.getName());
    }


    @Override
    public int getItemCount() {
        // Counts the same list that is bound above, so a null list passed to the constructor fails
        // here.
        return electricOpertorModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView item_title;

        public MyHolder(View itemView) {
            super(itemView);
            item_icon = itemView.findViewById(R.id.item_icon);
            item_title = itemView.findViewById(R.id.item_title);

        }
    }
}
