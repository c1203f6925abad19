package com.service.svpayservice.Model;

/**
 * One special offer for a mobile number: its price and description.
 */
public class OfferModel {
    /**
     * Price is kept as text, exactly as received; parse it before doing any arithmetic.
     */
    private String rs;
    private String desc;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
