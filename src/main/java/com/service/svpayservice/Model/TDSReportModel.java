/*
 * Mutable record of eight string fields for one report line. It is filled through setters after
 * the implicit no-argument constructor runs, and each field is null until set. Numeric-looking
 * values stay as text, so parsing, summing and null handling are left to callers.
 */
package com.service.svpayservice.Model;

public class TDSReportModel {
    private  String txnNo;
    private String userName;
    private String txnType;
    private String txnAmount;
    private String tds;
    /**
     * total is never computed from txnAmount and tds. After setTxnAmount("100") and setTds("2"),
     * total stays null until setTotal is called.
     */
    private String total;
    private String txnDateTime;
    /**
     * A second transaction number held as text. It is not checked against txnNo.
     */
    private String relTxnNo;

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

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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
