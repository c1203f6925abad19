/*
 * Plain holder for one beneficiary: six text fields, each with a getter and setter that keep the
 * field's upper-case spelling. Nothing is checked or converted.
 */
package com.service.svpayservice.Model;

/**
 * One beneficiary of a money-transfer remitter. BENE_OTP_VERIFIED "1" means the beneficiary still
 * has to be verified by OTP.
 */
public class BeneficiaryAllModel {

    /**
     * The getter and setter names copy these spellings exactly (getBENE_ID, setBANK_ACCOUNTNO), so
     * renaming a field means renaming both of its accessors as well.
     */
    private String BENE_ID, BENE_NAME, BENE_BANKNAME, BANK_ACCOUNTNO, BANKIFSC_CODE, BENE_OTP_VERIFIED;

    public String getBENE_ID() {
        return BENE_ID;
    }

    public void setBENE_ID(String BENE_ID) {
        this.BENE_ID = BENE_ID;
    }

    public String getBENE_NAME() {
        return BENE_NAME;
    }

    public void setBENE_NAME(String BENE_NAME) {
        this.BENE_NAME = BENE_NAME;
    }

    public String getBENE_BANKNAME() {
        return BENE_BANKNAME;
    }

    public void setBENE_BANKNAME(String BENE_BANKNAME) {
        this.BENE_BANKNAME = BENE_BANKNAME;
    }

    public String getBANK_ACCOUNTNO() {
        return BANK_ACCOUNTNO;
    }

    public void setBANK_ACCOUNTNO(String BANK_ACCOUNTNO) {
        this.BANK_ACCOUNTNO = BANK_ACCOUNTNO;
    }

    public String getBANKIFSC_CODE() {
        return BANKIFSC_CODE;
    }

    public void setBANKIFSC_CODE(String BANKIFSC_CODE) {
        this.BANKIFSC_CODE = BANKIFSC_CODE;
    }

    /**
     * The flag is held as text, so checking it against "1" needs a string comparison; if the flag
     * was never set, it reads back as null.
     */
    public String getBENE_OTP_VERIFIED() {
        return BENE_OTP_VERIFIED;
    }

    public void setBENE_OTP_VERIFIED(String BENE_OTP_VERIFIED) {
        this.BENE_OTP_VERIFIED = BENE_OTP_VERIFIED;
    }
}
