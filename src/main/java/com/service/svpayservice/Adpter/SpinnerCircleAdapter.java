package com.service.svpayservice.Adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.service.svpayservice.Model.CircleModel;

import java.util.List;

/**
 * Spinner adapter over CircleModel items: each row, closed or dropped down, shows the telecom circle's
 * name (the model's toString); the spinner's selected item is the CircleModel itself.
 */
public class SpinnerCircleAdapter extends ArrayAdapter<CircleModel> {

    public SpinnerCircleAdapter(Context context, int resource, List<CircleModel> circleModels) {
        // The resource must be a single TextView layout, or ArrayAdapter fails when binding a row.
        super(context, resource, circleModels);
    }
}
