package com.service.svpayservice.Model;

/**
 * One mobile operator of the operator grid: its name (sent as the operator), logo file and the
 * operator code of the plan service. Filled by Gson from "name", "img" and "mobmplan".
 */
public class MobileOparatorModel {
    /**
     * Fields have no setters; Gson writes them directly, so renaming one leaves it empty after
     * parsing.
     */
    private String name;
    private String img;
    private String mobmplan;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMobmplan() {
        return mobmplan;
    }
}
