/*
 * Mutable record of twenty-five string fields for one transaction entry, filled through setters
 * and read back through getters. It declares no constructor, so Java supplies a no-argument one
 * and every field stays null until its setter runs. Amounts, dates, codes and statuses are all
 * kept as text, so no parsing, formatting or range checking happens here. Callers must convert
 * values and handle null or empty strings themselves.
 */
package com.service.svpayservice.Model;

public class MicroAtmReportModel {
    private String txnNo;
    private String userName;
    /**
     * The field is capitalised, but its accessor pair getMobileNo/setMobileNo gives the bean
     * property name mobileNo. Code that reads fields by name and code that reads accessors
     * therefore see different keys.
     */
    private String MobileNo;
    private String walletP;
    /**
     * Nothing here ties amount to txnAmount or to the wallet fields. Each is an independent
     * string, so the values can disagree.
     */
    private String amount;
    private String wallet;
    private String userCharge;
    private String userGST;
    private String comm;
    private String TDS;
    /**
     * Stored separately from walletP, wallet and amount, and never derived from them. Setting
     * amount to "100" leaves afterwallet exactly as it was.
     */
    private String afterwallet;
    private String adminStatus;
    private String source;
    private String txnAmount;
    /**
     * Capitalised like MobileNo, so the accessor-derived property name is balanceAmount.
     */
    private String BalanceAmount;
    private String txnDateTime;
    private String bank;
    private String txnType;
    private String txnTypeSub;
    /**
     * RESP_CODE and RESP_MSG are separate strings. Nothing links a code to its message or requires
     * either one to be set.
     */
    private String RESP_CODE;
    private String RRN;
    private String RESP_MSG;
    private String reqAID;
    /**
     * Holds another transaction number as plain text. This class does not check that it matches
     * any txnNo.
     */
    private String relTxnNo;
    /**
     * Free-form text with no length or format limit.
     */
    private String details;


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

    /**
     * The field and the parameter differ only in case, so assigning without `this` still writes
     * the field.
     */
    public void setMobileNo(String mobileNo) {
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

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getUserCharge() {
        return userCharge;
    }

    public void setUserCharge(String userCharge) {
        this.userCharge = userCharge;
    }

    public String getUserGST() {
        return userGST;
    }

    public void setUserGST(String userGST) {
        this.userGST = userGST;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getTDS() {
        return TDS;
    }

    public void setTDS(String TDS) {
        this.TDS = TDS;
    }

    public String getAfterwallet() {
        return afterwallet;
    }

    public void setAfterwallet(String afterwallet) {
        this.afterwallet = afterwallet;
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

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    /**
     * As with setMobileNo, the case difference between parameter and field lets the plain
     * assignment reach BalanceAmount.
     */
    public void setBalanceAmount(String balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getTxnTypeSub() {
        return txnTypeSub;
    }

    public void setTxnTypeSub(String txnTypeSub) {
        this.txnTypeSub = txnTypeSub;
    }

    public String getRESP_CODE() {
        return RESP_CODE;
    }

    public void setRESP_CODE(String RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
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

    public String getRelTxnNo() {
        return relTxnNo;
    }

    public void setRelTxnNo(String relTxnNo) {
        this.relTxnNo = relTxnNo;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }


}
