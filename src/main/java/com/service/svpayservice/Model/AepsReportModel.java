/*
 * Carries one report row as a mutable bean of nineteen String fields, each null until set and
 * returned by its getter exactly as the setter stored it. Amounts, balances and date-times are
 * kept as text, so no conversion or range check happens here, and callers must parse them before
 * doing arithmetic or ordering. Unlike the Aadharpay report bean, it has wallet,
 * BalanceAmountActual and RRN fields and no afterwallet field, so the two beans are not
 * interchangeable.
 */
package com.service.svpayservice.Model;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field must be
 * filled through its setter.
 */
public class AepsReportModel {

    private  String txnNo;
    private  String userName;
    private  String MobileNo;
    private  String walletP;
    private  String amount;
    private String  comm;
    private String wallet;
    private String  adminStatus;
    private String  source;
    private String  txnAmount;
    private String  txnDateTime;

    private String reqAID;
    private String reqOP;
    private String  txnType;
    private  String BalanceAmountActual;

    /**
     * RRN, RESP_CODE and RESP_MSG keep their upper-case names in the accessors, so getRRN and
     * getRESP_CODE are the names callers must use.
     */
    private  String RRN;
    private  String RESP_CODE;
    private  String RESP_MSG;
    private  String reqAadharNumber;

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
        // The parameter name differs from the field only in the case of the first letter, so
        // assigning without this still writes the field.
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

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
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

    public String getBalanceAmountActual() {
        return BalanceAmountActual;
    }

    public void setBalanceAmountActual(String balanceAmountActual) {
        // This has the same case-only difference as setMobileNo: balanceAmountActual is the
        // parameter and BalanceAmountActual is the field.
        BalanceAmountActual = balanceAmountActual;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public String getReqAadharNumber() {
        return reqAadharNumber;
    }

    public void setReqAadharNumber(String reqAadharNumber) {
        this.reqAadharNumber = reqAadharNumber;
    }

}
