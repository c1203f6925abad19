/*
 * Plain holder for one product: six text fields with a getter and setter each. It shares id,
 * pname, pdetails and amount with CartModel, but defines no conversion between the two.
 */
package com.service.svpayservice.Model;

/**
 * One product of the e-shop list, as the product-list answer gives it; all values are text.
 */
public class ProductModel {
    private String id;
    private String pname;
    private String pdetails;
    /**
     * The price and the mrp are stored separately as text, and nothing checks that one is at most
     * the other.
     */
    private String amount;
    private String mrp;
    /**
     * The image path is stored as given; no image is loaded or checked here.
     */
    private String img_path;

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

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
