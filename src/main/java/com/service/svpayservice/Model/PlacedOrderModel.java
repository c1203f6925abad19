/*
 * Plain holder for one order: eleven text fields with a getter and setter each. Nothing is
 * converted or checked, so every value reads back as it was set, and as null if it was never set.
 */
package com.service.svpayservice.Model;

/**
 * One placed e-shop order as the order list gives it; all values are text.
 */
public class PlacedOrderModel {
    private String date_time;
    private String user_id;
    /**
     * The order id and txnNo are two separate fields, and nothing here ties one to the other.
     */
    private String order_id;
    private String txnNo;
    /**
     * The price is kept as text, so a caller that totals prices has to parse it first.
     */
    private String price;
    private String remarks;
    /**
     * The order holds its own name, mobile, pin and address strings, the same four as
     * AddressModel, but no reference to an AddressModel and no int id.
     */
    private String name;
    private String mobile;
    private String pin;
    private String address;
    /**
     * The status is compared as text by any reader; this class does not limit it to a fixed set of
     * values.
     */
    private String status;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTxnNo() {
        return txnNo;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
