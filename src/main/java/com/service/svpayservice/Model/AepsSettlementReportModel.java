package com.service.svpayservice.Model;

/**
 * One AEPS settlement of the settlement report: to the wallet ("Settle to Wallet") or to a bank
 * account, whose details it then carries. The field names are the report's keys, so Gson can
 * fill it from "main_array".
 */
public class AepsSettlementReportModel {
    /**
     * No setters: Gson writes these by field name, so renaming a field leaves it null. The bank
     * fields belong to bank settlements and may be absent for a wallet settlement.
     */
    private String txnNo, txnDateTime, settlementType, amount, bank_name, account_holder, account_no, ifsc, branch_name, adminStatus;

    public String getTxnNo() {
        return txnNo;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public String getAmount() {
        return amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_holder() {
        return account_holder;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getAdminStatus() {
        return adminStatus;
    }
}
