/*
 * Mutable record of seventeen string fields for one statement entry. It is built with the implicit
 * no-argument constructor and filled field by field through setters. Every field starts null, and
 * every value is stored and returned as the exact text given, with no parsing or checking. Amount
 * and date strings must be converted by callers, who must also handle null or empty values.
 */
package com.service.svpayservice.Model;

public class MinistatementreportModel {
    private String txnNo;
    private String userName;
    /**
     * The field name is capitalised, while its accessors yield the bean property mobileNo.
     * Reflection by field name and by accessor therefore see different names.
     */
    private String MobileNo;
    private String walletP;
    /**
     * amount, txnAmount, comm and afterwallet are independent strings. None is computed from the
     * others, so they can disagree.
     */
    private String amount;
    private String comm;
    private String afterwallet;

    private String source;
    private String txnAmount;
    private String txnDateTime;
    private String reqOP;
    private String txnType;
    private String adminStatus;
    /**
     * RESP_CODE and RESP_MSG are set separately, and nothing keeps them consistent with each
     * other.
     */
    private String RESP_CODE;
    private String RESP_MSG;
    private String reqAID;

    /**
     * Kept as plain text with no masking, trimming or length check. The getter returns exactly
     * what the setter received.
     */
    private String reqAadharNumber;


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

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        // The parameter differs from the field only in case, so this unqualified assignment writes
        // the field.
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

    public String getReqOP() {
        return reqOP;
    }

    public void setReqOP(String reqOP) {
        this.reqOP = reqOP;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public String getRESP_CODE() {
        return RESP_CODE;
    }

    public void setRESP_CODE(String RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    public String getRESP_MSG() {
        return RESP_MSG;
    }

    public void setRESP_MSG(String RESP_MSG) {
        this.RESP_MSG = RESP_MSG;
    }

    public String getReqAID() {
        return reqAID;
    }

    public void setReqAID(String reqAID) {
        this.reqAID = reqAID;
    }

    public String getReqAadharNumber() {
        return reqAadharNumber;
    }

    public void setReqAadharNumber(String reqAadharNumber) {
        this.reqAadharNumber = reqAadharNumber;
    }
}
