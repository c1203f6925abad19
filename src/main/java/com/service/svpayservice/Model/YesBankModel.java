/*
 * Pairs an int image value with a service-name string, with the int first in the constructor.
 * Values are stored unchecked.
 */
package com.service.svpayservice.Model;

public class YesBankModel {
    private int bank_img;
    private String Service_name;

    public YesBankModel(int bank_img, String service_name) {
        this.bank_img = bank_img;
        // The assignment works without `this` because the parameter differs from the field only in
        // case.
        Service_name = service_name;
    }

    public int getBank_img() {
        return bank_img;
    }

    public void setBank_img(int bank_img) {
        this.bank_img = bank_img;
    }

    public String getService_name() {
        return Service_name;
    }

    public void setService_name(String service_name) {
        Service_name = service_name;
    }
}
