package com.service.svpayservice.Model;

/**
 * One BBPS biller of a category (broadband, EMI, LPG): its id, name, operator code, fetch mode,
 * the label shown over the consumer number, and up to three extra fields, each with the label
 * shown (ad*_d_name) and the name it is sent under (ad*_name). A biller without an extra field
 * has those null. Filled by Gson from the same names.
 */
public class BBPSELECTRICMODEL {
    /**
     * Field names are the JSON keys. A renamed field stays null after parsing.
     */
    private String id;
    private String name;
    private String operator_code;
    private String mode;
    private String displayname;
    /**
     * A null label means the biller has no such field, so check it before adding an input.
     */
    private String ad1_d_name, ad2_d_name, ad3_d_name;
    /**
     * Each ad*_name pairs with the ad*_d_name of the same number. Field 2's value must go under
     * ad2_name.
     */
    private String ad1_name, ad2_name, ad3_name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public String getMode() {
        return mode;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getAd1_d_name() {
        return ad1_d_name;
    }

    public String getAd2_d_name() {
        return ad2_d_name;
    }

    public String getAd3_d_name() {
        return ad3_d_name;
    }

    public String getAd1_name() {
        return ad1_name;
    }

    public String getAd2_name() {
        return ad2_name;
    }

    public String getAd3_name() {
        return ad3_name;
    }

    /** What a spinner row shows. */
    @Override
    public String toString() {
        // ArrayAdapter rows show toString(), so changing this changes every biller spinner.
        return name;
    }
}
