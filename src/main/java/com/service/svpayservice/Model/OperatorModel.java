package com.service.svpayservice.Model;

/**
 * One entry of a server list shown in a spinner (operators, complain types, user types): the
 * name it shows and the value sent back for it. Filled by Gson from "name" and "value".
 */
public class OperatorModel {
    /**
     * Renaming either field breaks Gson's mapping from the "name" and "value" keys, leaving nulls.
     */
    private String name;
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
