package com.service.svpayservice.Model;

/**
 * One landline / FASTag operator of the operator spinner: the name it shows and the value sent
 * as the operator. Filled by Gson from "name" and "value".
 */
public class FastTagrechargeModel {
    private String name;
    /**
     * value, not name, is what gets sent as the operator.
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
        // ArrayAdapter rows show this text.
        return name;
    }
}
