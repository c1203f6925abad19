package com.service.svpayservice.Model;

/**
 * One hit of the downline user search, filled by Gson from the short keys of the "data" array:
 * U the user id (sent as UserProfileId), N the user's name and W the main wallet balance.
 */
public class DownlineFundTransferSearchModel {
    /**
     * The one-letter names must equal the keys U, N and W for Gson to fill them. Renaming breaks
     * parsing.
     */
    private String U;
    private String N;
    private String W;

    public String getU() {
        return U;
    }

    public String getN() {
        return N;
    }

    public String getW() {
        return W;
    }
}
