/*
 * Plain holder for one address with a getter and setter per field. Only the id is a number; the
 * rest is text, stored as given.
 */
package com.service.svpayservice.Model;

/**
 * One saved delivery address; the id is the number the update, delete and order requests send.
 */
public class AddressModel {
    /**
     * This is a primitive int, unlike the String fields, so an address never given an id reads
     * back as 0 rather than null.
     */
    private int id;
    private String name;
    private String mobile;
    private String pin;
    private String address;
    /**
     * The timestamp is kept as text, with no parsing or format check.
     */
    private String dttm;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDttm() {
        return dttm;
    }

    public void setDttm(String dttm) {
        this.dttm = dttm;
    }
}
