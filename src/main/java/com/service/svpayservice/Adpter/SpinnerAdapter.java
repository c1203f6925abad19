package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.service.svpayservice.Model.OperatorModel;

import java.util.List;

/**
 * Spinner adapter over OperatorModel items: each row, closed or dropped down, shows the item's
 * name; the spinner's selected item is the OperatorModel itself.
 */
public class SpinnerAdapter extends ArrayAdapter<OperatorModel> {

    public SpinnerAdapter(Context context, int resource, List<OperatorModel> operatorModels) {
        super(context, resource, operatorModels);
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
