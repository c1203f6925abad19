package com.service.svpayservice.Model;

/**
 * A settlement bank account as AepsSettelmentRequest lists it: the same account as
 * PayoutGetListModel, from the same path.
 */
public class SettlementBankModel extends PayoutGetListModel {
}
