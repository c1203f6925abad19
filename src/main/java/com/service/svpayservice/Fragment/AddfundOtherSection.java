package com.service.svpayservice.Fragment;

/**
 * The fund request as the add-money tiles of DashBoard and OtherService open it: the same screen
 * as AddFundRequest.
 */
public class AddfundOtherSection extends AddFundRequest {
}
