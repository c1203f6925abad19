package com.service.svpayservice.Model;

/**
 * One DTH operator of the operator grid: name (sent with the recharge), value (its title), logo
 * file and the operator code of the plan service. Filled by Gson from "name", "value", "img" and
 * "mplan".
 */
public class DTHOpatratorModel {
    /**
     * name, not value, goes with the recharge; value is only the title.
     */
    private String name;
    private String value;
    private String img;
    private String mplan;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getImg() {
        return img;
    }

    /**
     * A separate code for the plan service; it is not the name sent with the recharge.
     */
    public String getMplan() {
        return mplan;
    }
}
