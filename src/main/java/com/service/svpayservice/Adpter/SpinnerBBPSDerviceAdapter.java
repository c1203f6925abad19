package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.service.svpayservice.Model.BBPSELECTRICMODEL;

import java.util.List;

/**
 * Spinner adapter over BBPSELECTRICMODEL items: each row, closed or dropped down, shows the BBPS biller's
 * name; the spinner's selected item is the BBPSELECTRICMODEL itself.
 */
public class SpinnerBBPSDerviceAdapter extends ArrayAdapter<BBPSELECTRICMODEL> {

    public SpinnerBBPSDerviceAdapter(Context context, int resource, List<BBPSELECTRICMODEL> bbpsServiceModels) {
        super(context, resource, bbpsServiceModels);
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
