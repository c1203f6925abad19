/*
 * Each grid tile binds an ItemModel's image resource and name. Holders look up their two views
 * once and are reused as tiles scroll.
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

import com.service.svpayservice.Model.ItemModel;
import com.service.svpayservice.R;

import java.util.List;

/**
 * The dashboard's service grid: each tile shows its icon and name. Taps are handled by the
 * RecyclerTouchListener DashBoard adds.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Myholder> {

    Context context;
    /**
     * The caller's list itself; getItemCount and binding read it live, so it must not change
     * without notifying the adapter.
     */
    private List<ItemModel> itemModels;

    public ItemAdapter(List<ItemModel> itemModels, Context context) {
        this.itemModels = itemModels;
        this.context = context;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent
        // only supplies layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new Myholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {
        ItemModel itemModel = itemModels.get(position);
        // getItem_img is used as a drawable resource id, not a URL or path, so it must name a
        // resource in this app.
        holder.item_img.setImageResource(itemModel.getItem_img());
        holder.item_name.setText(itemModel.getItem_Name());
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }

    public class Myholder extends RecyclerView.ViewHolder {
        ImageView item_img;
        TextView item_name;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            item_img = (ImageView) itemView.findViewById(R.id.item_img);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
