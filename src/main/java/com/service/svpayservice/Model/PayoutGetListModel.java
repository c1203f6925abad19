/*
 * Plain holder for one bank account entry: eight text fields with a getter and setter each.
 * Nothing is checked or converted.
 */
package com.service.svpayservice.Model;

/**
 * One settlement (payout) bank account of the user. The field names are the answer's keys, so Gson
 * fills it too (SettlementBankModel). status "1" is ready, "2" still needs its document.
 */
public class PayoutGetListModel {

    /**
     * BenId is the only field that begins with a capital letter, and its accessors are getBenId
     * and setBenId.
     */
    private String id, BenId, account_holder, account_no, bank_name, ifsc, txnDateTime, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBenId() {
        return BenId;
    }

    /**
     * The parameter is benId in lower case while the field is BenId, so this plain assignment
     * reaches the field. If the parameter were renamed to BenId, the line would assign it to
     * itself.
     */
    public void setBenId(String benId) {
        BenId = benId;
    }

    public String getAccount_holder() {
        return account_holder;
    }

    public void setAccount_holder(String account_holder) {
        this.account_holder = account_holder;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    /**
     * The status is returned as stored text, so a caller tests the status values with a string
     * comparison.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
