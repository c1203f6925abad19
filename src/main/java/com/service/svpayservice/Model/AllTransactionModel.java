/*
 * Holds one entry of a transaction list as a mutable bean of eleven String fields, each null until
 * its setter runs and returned unchanged by its getter. Nothing is parsed or checked, so txnAmount
 * and txnDateTime are plain text that callers must convert themselves.
 */
package com.service.svpayservice.Model;

/**
 * No constructor is declared, so instances start from the implicit no-argument constructor.
 */
public class AllTransactionModel {

    private  String txnNo;
    private  String userName;
    private  String userType;
    private  String txnType;
    private  String TransferDetails;
    private  String walletP;
    private  String txnAmount;

    private String  wallet;
    private String  adminStatus;
    private String  source;
    private String  txnDateTime;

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

    public String getTxnType() {
        return txnType;
    }

    /**
     * getTransferDetails sits between the txnType getter and its setter. Member order has no
     * effect in Java, so that pair still works as normal accessors.
     */
    public String getTransferDetails() {
        return TransferDetails;
    }

    public void setTransferDetails(String transferDetails) {
        // The field is capitalised and the parameter is not, so the unqualified assignment writes
        // the field.
        TransferDetails = transferDetails;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getWalletP() {
        return walletP;
    }

    public void setWalletP(String walletP) {
        this.walletP = walletP;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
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

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

}
