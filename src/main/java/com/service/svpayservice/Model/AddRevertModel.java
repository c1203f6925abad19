/*
 * Plain data holder for one balance entry: six text fields, each with a getter and a setter and no
 * checks or conversion. A caller fills only the values it has, and any field it skips reads back
 * as null.
 */
package com.service.svpayservice.Model;

/**
 * One add-balance or revert-balance entry, as the two balance reports read it.
 */
public class AddRevertModel {
    private String txnNo;
    private String userName;
    private String userType;
    /**
     * The amount is kept as text, so a caller that adds or compares amounts has to parse it first;
     * an unset amount reads back as null.
     */
    private String txnAmount;
    private String remarks;
    /**
     * The date is stored exactly as given, with no parsing or format check.
     */
    private String txnDate;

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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }
}
