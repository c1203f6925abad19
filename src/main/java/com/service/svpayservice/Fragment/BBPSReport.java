package com.service.svpayservice.Fragment;

import com.service.svpayservice.Config;

/**
 * The user's BBPS bill payments (biller, consumer number, amount, status, invoice) for a date
 * range: the recharge history screen over the BBPS report's path.
 */
public class BBPSReport extends RechargeHistory {

    /**
     * Only the report's path differs from the recharge history screen; the date range, request and
     * list come from RechargeHistory.
     */
    @Override
    String reportUrl() {
        return Config.BBPS_REPORT;
    }
}
