package com.service.svpayservice.Model;

/**
 * One FASTag booking of the FASTag booking report: the same row fields as the Google Play report.
 */
public class FastagBookingModel extends GooglePlayReportModel {
}
