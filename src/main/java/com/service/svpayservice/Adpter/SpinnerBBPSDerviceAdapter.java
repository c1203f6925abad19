package com.service.svpayservice.Adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.service.svpayservice.Model.BBPSELECTRICMODEL;

import java.util.List;

/**
 * Spinner adapter over BBPSELECTRICMODEL items: each row, closed or dropped down, shows the BBPS biller's
 * name (the model's toString); the spinner's selected item is the BBPSELECTRICMODEL itself.
 */
public class SpinnerBBPSDerviceAdapter extends ArrayAdapter<BBPSELECTRICMODEL> {

    public SpinnerBBPSDerviceAdapter(Context context, int resource, List<BBPSELECTRICMODEL> bbpsServiceModels) {
        // The resource must be a layout that is a single TextView, since ArrayAdapter writes each
        // biller's toString into it.
        super(context, resource, bbpsServiceModels);
    }
}
