/*
 * Pairs an IIN with a NAME as two String fields, both null until their setters run.
 */
package com.service.svpayservice.Model;

public class AepsBankModel {
    public String getIIN() {
        return IIN;
    }

    public void setIIN(String IIN) {
        this.IIN = IIN;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    private String IIN;
    private String NAME;
}
