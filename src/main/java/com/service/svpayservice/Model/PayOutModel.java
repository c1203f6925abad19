package com.service.svpayservice.Model;

/**
 * A bank of the payout bank search: the same label and value pair as DMTBankListModel.
 */
public class PayOutModel extends DMTBankListModel {
}
