/*
 * Holds one complaint record as a mutable bean of eleven String fields, each null until set and
 * returned unchanged by its getter. The complaint notes, the admin notes and the upline note are
 * kept in separate fields, so setting one never changes the others.
 */
package com.service.svpayservice.Model;

/**
 * No constructor is declared, so the implicit no-argument one is used and each field is set
 * through its setter.
 */
public class ComplainViewModel {
    private  String txnNo;
    private  String userName;
    private  String uplinenote;
    private  String complain_to;

    public String getComplain_to() {
        return complain_to;
    }

    public void setComplain_to(String complain_to) {
        this.complain_to = complain_to;
    }

    public String getUplinenote() {
        return uplinenote;
    }

    public void setUplinenote(String uplinenote) {
        this.uplinenote = uplinenote;
    }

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

    /**
     * userType is declared between accessors. Java resolves instance fields wherever they appear,
     * so the getUserType and setUserType above already use it.
     */
    private  String userType;

    public String getComplainType() {
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    public String getComplainSubject() {
        return complainSubject;
    }

    public void setComplainSubject(String complainSubject) {
        this.complainSubject = complainSubject;
    }

    public String getComplainNotes() {
        return complainNotes;
    }

    public void setComplainNotes(String complainNotes) {
        this.complainNotes = complainNotes;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getComplainAdminNotes() {
        return complainAdminNotes;
    }

    public void setComplainAdminNotes(String complainAdminNotes) {
        this.complainAdminNotes = complainAdminNotes;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    private String complainType;
    private String complainSubject;
    private String complainNotes;
    /**
     * txnDate is plain text, so any date comparison or sorting needs the caller to parse it first.
     */
    private String txnDate;
    private String complainAdminNotes;
    private String adminStatus;
}
