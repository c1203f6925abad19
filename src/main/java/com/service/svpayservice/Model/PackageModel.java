/*
 * Plain holder for one package line: four text fields with a getter and setter each. No value is
 * checked or combined.
 */
package com.service.svpayservice.Model;

/**
 * One service line of the user's package: the service, its provider and the commission with its type.
 */
public class PackageModel {
    private String service;
    private String serviceProvider;
    /**
     * The commission value and its type are stored separately, as text. This class never turns the
     * two into an amount, so a caller must read both to interpret the commission.
     */
    private String commission;
    private String commissionType;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }
}
