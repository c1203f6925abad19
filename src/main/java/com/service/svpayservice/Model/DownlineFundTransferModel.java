/*
 * Holds one fund transfer entry as a bean of seven String fields that are null until set.
 */
package com.service.svpayservice.Model;

public class DownlineFundTransferModel {
    /**
     * The fields are package-private, so other classes in this package can set them directly
     * without the setters. Amounts and dates stay as unparsed text.
     */
    String txnAmount;
    String txnDateTime;
    String txnNo;
    /**
     * relTxnNo is a separate String from txnNo, and nothing here checks that it refers to another
     * entry.
     */
    String relTxnNo;
    String txnTypeSub;
    /**
     * trnsStatus is free text and is not limited to a fixed set of values.
     */
    String trnsStatus;
    String userName;

    public String getTxnNo() {
        return txnNo;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTxnTypeSub() {
        return txnTypeSub;
    }

    public void setTxnTypeSub(String txnTypeSub) {
        this.txnTypeSub = txnTypeSub;
    }

    public String getTrnsStatus() {
        return trnsStatus;
    }

    public void setTrnsStatus(String trnsStatus) {
        this.trnsStatus = trnsStatus;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getRelTxnNo() {
        return relTxnNo;
    }

    public void setRelTxnNo(String relTxnNo) {
        this.relTxnNo = relTxnNo;
    }
}
