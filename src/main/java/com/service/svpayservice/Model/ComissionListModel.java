/*
 * Holds one commission entry as a mutable bean of nine String fields, each null until set and
 * returned by its getter exactly as stored. amount_com and txnDateTime are text, so callers must
 * parse them before summing commissions or sorting by date.
 */
package com.service.svpayservice.Model;

/**
 * No constructor is declared, so the implicit no-argument one is used and fields are filled
 * through the setters.
 */
public class ComissionListModel {

    private String txnNo;
    private String userName;
    private String userType;
    private String service_user;
    private String amount_com;
    private String txnDateTime;
    /**
     * relTxn and relationDetails are independent Strings. Nothing here links relTxn to txnNo or
     * checks that it names an existing entry.
     */
    private String relTxn;
    private String relationDetails;
    private String operator;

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

    public String getService_user() {
        return service_user;
    }

    public void setService_user(String service_user) {
        this.service_user = service_user;
    }

    public String getAmount_com() {
        return amount_com;
    }

    public void setAmount_com(String amount_com) {
        this.amount_com = amount_com;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getRelTxn() {
        return relTxn;
    }

    public void setRelTxn(String relTxn) {
        this.relTxn = relTxn;
    }

    public String getRelationDetails() {
        return relationDetails;
    }

    public void setRelationDetails(String relationDetails) {
        this.relationDetails = relationDetails;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
