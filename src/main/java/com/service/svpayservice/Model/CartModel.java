/*
 * Plain holder for one cart line: seven text fields with a getter and setter each. Nothing here
 * works out the total or checks any value.
 */
package com.service.svpayservice.Model;

/**
 * One cart line: the product, its unit price, the quantity and the line total, all as text.
 */
public class CartModel {
    private String id;
    private String pname;
    private String pdetails;
    private String amount;
    private String qty;
    /**
     * The line total is a separate stored value, not derived from amount and qty. Changing qty
     * with setQty leaves total as it was until setTotal is also called.
     */
    private String total;
    /**
     * The image reference is stored as given; this class does not load it or check it.
     */
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPdetails() {
        return pdetails;
    }

    public void setPdetails(String pdetails) {
        this.pdetails = pdetails;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
