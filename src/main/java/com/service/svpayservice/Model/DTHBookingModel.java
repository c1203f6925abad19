/*
 * Holds one package entry as a bean of String fields that are null until set.
 */
package com.service.svpayservice.Model;

public class DTHBookingModel {
    /**
     * The fields have no access modifier, so classes in the same package can read and write them
     * directly, bypassing the getters and setters.
     */
    String packageId ;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    String operatorName;
    String packageName;
    String details;
    String packageAmount;
    /**
     * payAmount is stored separately from packageAmount, and nothing here keeps the two equal or
     * derives one from the other.
     */
    String payAmount;
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
