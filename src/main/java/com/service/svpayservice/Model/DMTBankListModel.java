package com.service.svpayservice.Model;

/**
 * One bank of a searchable bank list: the label shown and the value (the bank's code) kept.
 */
public class DMTBankListModel {

    private String label, value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The bank code. Send this, not label, for the chosen bank.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
