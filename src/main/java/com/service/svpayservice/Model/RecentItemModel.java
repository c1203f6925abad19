/*
 * Holds one recent-entry row of six strings and one int, all supplied together through the
 * constructor. Every value, including the amount and the date, is text, so nothing here parses,
 * sorts or validates it.
 */
package com.service.svpayservice.Model;

public class RecentItemModel {
    /**
     * profit and rechg_amt are independent strings. Neither is derived from the other.
     */
    private String profit;
    private String rechg_status;
    private String rechg_amt;
    private String opt_number;
    private String date_time;
    private String opt_id;
    private int opt_icon;

    /**
     * Seven positional arguments, six strings then the int. Swapping two strings still compiles,
     * so passing ("10", "5.00", …) where the amount belongs before the profit silently stores each
     * value in the wrong field. Callers must keep this exact order.
     */
    public RecentItemModel(String profit, String rechg_status, String rechg_amt, String opt_number, String date_time, String opt_id, int opt_icon) {
        this.profit = profit;
        this.rechg_status = rechg_status;
        this.rechg_amt = rechg_amt;
        this.opt_number = opt_number;
        this.date_time = date_time;
        this.opt_id = opt_id;
        this.opt_icon = opt_icon;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getRechg_status() {
        return rechg_status;
    }

    public void setRechg_status(String rechg_status) {
        this.rechg_status = rechg_status;
    }

    public String getRechg_amt() {
        return rechg_amt;
    }

    public void setRechg_amt(String rechg_amt) {
        this.rechg_amt = rechg_amt;
    }

    public String getOpt_number() {
        return opt_number;
    }

    public void setOpt_number(String opt_number) {
        this.opt_number = opt_number;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(String opt_id) {
        this.opt_id = opt_id;
    }

    public int getOpt_icon() {
        return opt_icon;
    }

    public void setOpt_icon(int opt_icon) {
        this.opt_icon = opt_icon;
    }
}
