package com.service.svpayservice.Adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.service.svpayservice.Model.OperatorModel;

import java.util.List;

/**
 * Spinner adapter over OperatorModel items: each row, closed or dropped down, shows the item's
 * name (its toString); the spinner's selected item is the OperatorModel itself.
 */
public class SpinnerAdapter extends ArrayAdapter<OperatorModel> {

    public SpinnerAdapter(Context context, int resource, List<OperatorModel> operatorModels) {
        // The resource must be a layout whose root is a single TextView, or ArrayAdapter cannot
        // bind the rows.
        super(context, resource, operatorModels);
    }
}
