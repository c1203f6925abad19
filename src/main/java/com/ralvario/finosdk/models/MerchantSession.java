package com.ralvario.finosdk.models;

/**
 * The merchant the SDK works for, as the gateway requests name it.
 */
public class MerchantSession {
    private static MerchantSession instance;
    /**
     * The values start as empty strings, so a request built from them carries "" rather than null.
     */
    private String merchantId = "";
    private String clientRefId = "";
    private String version = "";

    public static MerchantSession getInstance() {
        if (instance == null) {
            instance = new MerchantSession();
        }
        return instance;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public String getVersion() {
        return version;
    }
}
