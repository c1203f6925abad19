/*
 * Plain holder for one report row: fifteen text fields with a getter and setter each.
 * FastagBookingModel extends this class without adding members. Because the fields are private,
 * that subclass can reach the values only through these accessors.
 */
package com.service.svpayservice.Model;

/**
 * One Google Play recharge of the report: apiOprID carries the redeem code.
 */
public class GooglePlayReportModel {
    /**
     * All fifteen fields are Strings that start null. Amounts, commission and wallet values are
     * not parsed, so a caller that does arithmetic on them has to convert them first. The names
     * wallet_p, comm and afterwallet are used as they stand, in their accessors too.
     */
    private String txnNo, userName, userType, mobileNo, customerName, wallet_p, amount, comm, afterwallet,
            operatorName, apiOprID, adminStatus, source, txnAmount, txnDate;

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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getWallet_p() {
        return wallet_p;
    }

    public void setWallet_p(String wallet_p) {
        this.wallet_p = wallet_p;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * amount and txnAmount are two independent fields. Setting one never changes the other, and
     * nothing here keeps them equal.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getAfterwallet() {
        return afterwallet;
    }

    public void setAfterwallet(String afterwallet) {
        this.afterwallet = afterwallet;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getApiOprID() {
        return apiOprID;
    }

    public void setApiOprID(String apiOprID) {
        this.apiOprID = apiOprID;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    /**
     * The source is stored as plain text; this class does not check it against any fixed set of
     * values.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }
}
