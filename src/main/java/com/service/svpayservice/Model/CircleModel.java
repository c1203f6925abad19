package com.service.svpayservice.Model;

/**
 * One telecom circle of the circle spinner: the name it shows and the value sent as the circle.
 * Filled by Gson from "name" and "value".
 */
public class CircleModel {
    private String name;
    /**
     * No setters; Gson fills name and value by field name, so keep both matching the JSON keys.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** What a spinner row shows. */
    @Override
    public String toString() {
        return name;
    }
}
