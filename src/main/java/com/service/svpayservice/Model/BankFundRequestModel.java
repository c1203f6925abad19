/*
 * Plain data holder for one request row: eight text fields with a getter and setter each. Nothing
 * is checked or converted, so each value reads back exactly as it was set.
 */
package com.service.svpayservice.Model;

/**
 * One balance (fund) request as the balance request report lists it.
 */
public class BankFundRequestModel {

    /**
     * All eight fields start null and change only through their setters. The amount stays text, so
     * a caller that sums amounts has to parse it, and an empty value comes back as the empty
     * string.
     */
    private String txnNo, userName, userType, amount, remark, txnDate, adminTxnId, adminStatus;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getAdminTxnId() {
        return adminTxnId;
    }

    public void setAdminTxnId(String adminTxnId) {
        this.adminTxnId = adminTxnId;
    }

    /**
     * The status is returned as stored text, so a caller tests it with a string comparison, not a
     * numeric one.
     */
    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }
}
