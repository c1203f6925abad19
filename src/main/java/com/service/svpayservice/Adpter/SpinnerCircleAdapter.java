package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.service.svpayservice.Model.CircleModel;

import java.util.List;

/**
 * Spinner adapter over CircleModel items: each row, closed or dropped down, shows the telecom circle's
 * name; the spinner's selected item is the CircleModel itself.
 */
public class SpinnerCircleAdapter extends ArrayAdapter<CircleModel> {

    public SpinnerCircleAdapter(Context context, int resource, List<CircleModel> circleModels) {
        super(context, resource, circleModels);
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
