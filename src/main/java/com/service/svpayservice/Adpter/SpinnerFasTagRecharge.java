package com.service.svpayservice.Adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.service.svpayservice.Model.FastTagrechargeModel;

import java.util.List;

/**
 * Spinner adapter over FastTagrechargeModel items: each row, closed or dropped down, shows the landline / FASTag operator's
 * name (the model's toString); the spinner's selected item is the FastTagrechargeModel itself.
 */
public class SpinnerFasTagRecharge extends ArrayAdapter<FastTagrechargeModel> {

    public SpinnerFasTagRecharge(Context context, int resource, List<FastTagrechargeModel> fastTagOpratorModels) {
        // The resource must be a layout that is one TextView, because ArrayAdapter sets each
        // operator's toString as its text.
        super(context, resource, fastTagOpratorModels);
    }
}
