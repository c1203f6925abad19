package com.service.svpayservice.Model;

/**
 * One recharge plan of a plan category: price, description, validity and last update.
 */
public class ViewPlan_Model {
    /**
     * All four values are text; parse rs before arithmetic, and show validity and last_update as
     * given.
     */
    private String rs;
    private String desc;
    private String validity;
    private String last_update;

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

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }
}
