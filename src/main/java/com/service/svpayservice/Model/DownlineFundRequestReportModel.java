package com.service.svpayservice.Model;

/**
 * One fund request a downline user made to this user, filled by Gson from the keys of the same
 * names. txnId is the request's id sent back when the upline changes its status or remark;
 * adminStatus is "On process", "Success" or "Failed".
 */
public class DownlineFundRequestReportModel {
    /**
     * Two different ids: txnId goes back with status or remark changes, and txnNo is the number
     * shown. Swapping them targets the wrong request.
     */
    private String txnId;
    private String txnNo;
    private String requestTo;
    private String userName;
    private String amount;
    /**
     * The misspelling must stay, since Gson matches the key "traansaction_id" spelt the same way.
     */
    private String traansaction_id;
    private String payment_mode;
    private String payment_date;
    private String bank_name;
    private String ifsc;
    private String txnDateTime;
    private String adminTxnId;
    private String adminRemarks;
    /**
     * The remark the upline edits, kept apart from adminRemarks.
     */
    private String uplineRemarks;
    /**
     * Compare against the exact texts "On process", "Success" and "Failed"; case and spacing
     * count.
     */
    private String adminStatus;

    public String getTxnId() {
        return txnId;
    }

    public String getTxnNo() {
        return txnNo;
    }

    public String getRequestTo() {
        return requestTo;
    }

    public String getUserName() {
        return userName;
    }

    public String getAmount() {
        return amount;
    }

    public String getTraansaction_id() {
        return traansaction_id;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public String getAdminTxnId() {
        return adminTxnId;
    }

    public String getAdminRemarks() {
        return adminRemarks;
    }

    public String getUplineRemarks() {
        return uplineRemarks;
    }

    public String getAdminStatus() {
        return adminStatus;
    }
}
