/*
 * Mutable record of fourteen string fields for one history entry. It is created with the implicit
 * no-argument constructor and populated through setters, so each field is null until set. Amounts,
 * commission, balances and the date are all held as text with no parsing or validation, and
 * callers must convert them and cope with null or empty values. No field depends on another.
 */
package com.service.svpayservice.Model;

public class RechargeHistoryModel {
    /**
     * The extra space after private has no effect.
     */
    private  String txnNo;
    private  String userName;
    private  String userType;
    /**
     * Capitalised field whose accessors getMobileNo/setMobileNo yield the bean property mobileNo.
     * Code that maps by field name sees MobileNo instead.
     */
    private String MobileNo;
    private String walletP;
    /**
     * amount, txnAmount, comm, walletP and afterwallet are stored independently. Setting amount to
     * "50" changes none of the others, so this class never keeps them consistent.
     */
    private String amount;
    private String comm;
    private String afterwallet;
    private String operatorName;
    /**
     * A separate identifier string from operatorName. Nothing links the two.
     */
    private String  apiOprID;
    private String adminStatus;
    private String source;
    private String txnAmount;
    private String txnDateTime;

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
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        // The parameter differs from the field only in case, so the plain assignment updates the
        // field.
        MobileNo = mobileNo;
    }

    public String getWalletP() {
        return walletP;
    }

    public void setWalletP(String walletP) {
        this.walletP = walletP;
    }

    public String getAmount() {
        return amount;
    }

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

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }


}
