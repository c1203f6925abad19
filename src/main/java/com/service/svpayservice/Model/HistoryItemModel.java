/*
 * Holds one name string and one int image value. The constructor sets both and the setters can
 * replace them later. Neither is checked, so a null name or any int is stored and returned
 * unchanged.
 */
package com.service.svpayservice.Model;

public class HistoryItemModel {
    private String history_name;
    private int front_img;



    public HistoryItemModel(String history_name, int front_img) {
        this.history_name = history_name;
        this.front_img = front_img;
    }

    public String getHistory_name() {
        return history_name;
    }

    public void setHistory_name(String history_name) {
        this.history_name = history_name;
    }

    public int getFront_img() {
        return front_img;
    }

    public void setFront_img(int front_img) {
        this.front_img = front_img;
    }
}
