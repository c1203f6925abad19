package com.service.svpayservice.Model;

/**
 * One downline user with the balance of the main wallet, as the DownLineWallet report lists
 * them; filled by Gson from the keys of the same names.
 */
public class DownlineMultiTranferModel {
    /**
     * Field names are the JSON keys; a rename leaves that field null.
     */
    private String userName;
    private String fullName;
    private String mobileNo;
    /**
     * Balance as text; parse it before any arithmetic.
     */
    private String wallet;

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getWallet() {
        return wallet;
    }
}
