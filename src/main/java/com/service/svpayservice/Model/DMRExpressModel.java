/*
 * Holds one transfer record as a mutable bean of twenty String fields, each null until set and
 * returned by its getter exactly as stored. The fields fall into two groups: the first ten carry
 * the user, wallet, amount, commission and status values, and the second ten run from TransferId
 * to TransferAckno, including RRN. Nothing is parsed or checked, so amounts and txnDateTime are
 * text that callers must convert before any arithmetic or ordering.
 */
package com.service.svpayservice.Model;

/**
 * No constructor is declared, so the implicit no-argument one is used.
 */
public class DMRExpressModel {

    private  String txnNo;
    private  String userName;
    private  String walletP;
    private  String amount;
    private String  comm;
    /**
     * afterwallet and walletP are separate Strings, and this bean does not compute one from the
     * other using amount or comm.
     */
    private String  afterwallet;
    private String  adminStatus;
    private String  source;
    private String  txnAmount;
    private String  txnDateTime;

    private String TransferId;
    private String TransferName;
    /**
     * The field and its accessors are spelled TransferAcccountNo, so callers must use
     * getTransferAcccountNo and setTransferAcccountNo as written.
     */
    private String TransferAcccountNo;
    private String TransferToBankName;
    private String TransferFromName;
    private String TransferFromMobile;
    private String TransferRemarks;
    private String TransferToIfsc;
    private String RRN;
    private String TransferAckno;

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

    public String getTransferId() {
        return TransferId;
    }

    public void setTransferId(String transferId) {
        // Each Transfer setter's parameter differs from its field only in the case of the first
        // letter, so the unqualified assignment writes the field.
        TransferId = transferId;
    }

    public String getTransferName() {
        return TransferName;
    }

    public void setTransferName(String transferName) {
        TransferName = transferName;
    }

    public String getTransferAcccountNo() {
        return TransferAcccountNo;
    }

    public void setTransferAcccountNo(String transferAcccountNo) {
        TransferAcccountNo = transferAcccountNo;
    }

    public String getTransferToBankName() {
        return TransferToBankName;
    }

    public void setTransferToBankName(String transferToBankName) {
        TransferToBankName = transferToBankName;
    }

    public String getTransferFromName() {
        return TransferFromName;
    }

    public void setTransferFromName(String transferFromName) {
        TransferFromName = transferFromName;
    }

    public String getTransferFromMobile() {
        return TransferFromMobile;
    }

    public void setTransferFromMobile(String transferFromMobile) {
        TransferFromMobile = transferFromMobile;
    }

    public String getTransferRemarks() {
        return TransferRemarks;
    }

    public void setTransferRemarks(String transferRemarks) {
        TransferRemarks = transferRemarks;
    }

    public String getTransferToIfsc() {
        return TransferToIfsc;
    }

    public void setTransferToIfsc(String transferToIfsc) {
        TransferToIfsc = transferToIfsc;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        // RRN keeps its upper-case name in both accessors, so the parameter shares the field's
        // name and this is needed to assign the field.
        this.RRN = RRN;
    }

    public String getTransferAckno() {
        return TransferAckno;
    }

    public void setTransferAckno(String transferAckno) {
        TransferAckno = transferAckno;
    }
}
