package com.service.svpayservice.Model;

/**
 * One downline user of the user list. ViewUser fills it either by Gson, which maps the JSON keys
 * onto these fields by name ("Name", "Mobile", ... "MainWallet", "ShoppingWallet"), or key by key
 * through the setters, which leave the two wallet balances unset.
 */
public class ViewUserModel {
    /**
     * The capitalised names match the JSON keys; renaming a field makes Gson leave it null after
     * parsing.
     */
    private String Name;
    private String Mobile;
    private String Email;
    private String UserType;
    private String Address;
    private String UplineId;
    private String DateAndTime;
    private String Status;
    private String MainWallet;
    private String ShoppingWallet;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUplineId() {
        return UplineId;
    }

    public void setUplineId(String uplineId) {
        UplineId = uplineId;
    }

    public String getDateAndTime() {
        return DateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        DateAndTime = dateAndTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The wallets have no setters, so key-by-key filling leaves both null; callers that show them
     * must handle null.
     */
    public String getMainWallet() {
        return MainWallet;
    }

    public String getShoppingWallet() {
        return ShoppingWallet;
    }
}
