package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.service.svpayservice.Model.FastTagrechargeModel;

import java.util.List;

/**
 * Spinner adapter over FastTagrechargeModel items: each row, closed or dropped down, shows the landline / FASTag operator's
 * name; the spinner's selected item is the FastTagrechargeModel itself.
 */
public class SpinnerFasTagRecharge extends ArrayAdapter<FastTagrechargeModel> {

    public SpinnerFasTagRecharge(Context context, int resource, List<FastTagrechargeModel> fastTagOpratorModels) {
        super(context, resource, fastTagOpratorModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getName());
        return label;
    }
}
