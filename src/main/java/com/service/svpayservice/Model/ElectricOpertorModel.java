package com.service.svpayservice.Model;

/**
 * One electricity board of the operator grid: its BBPS id, name, logo file and operator code.
 * Filled by Gson from "id", "name", "img" and "operator_code".
 */
public class ElectricOpertorModel {
    /**
     * Field names mirror the JSON keys. id and operator_code are separate values, so keep both.
     */
    private String id;
    private String name;
    private String img;
    private String operator_code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getOperator_code() {
        return operator_code;
    }
}
