package com.service.svpayservice.Adpter;

import android.content.Context;

import com.service.svpayservice.Model.PayOutModel;

import java.util.List;

/**
 * Rows of the payout bank search dialog: the same rows as DMTSearchAdapter.
 */
public class PayoutBankAdapter extends DMTSearchAdapter {

    /**
     * Rows are laid out and bound entirely by DMTSearchAdapter over the given bank list.
     */
    public PayoutBankAdapter(List<PayOutModel> banks, Context context) {
        super(banks, context);
    }
}
