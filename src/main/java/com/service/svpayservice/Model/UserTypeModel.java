package com.service.svpayservice.Model;

/**
 * Element type of NewDownlineFundTransfer's user-type list, which that screen declares but never
 * fills or reads.
 */
public class UserTypeModel {
}
