/*
 * Has the same shape as HistoryItemModel, a name string and an int image value set in the
 * constructor, but it is a separate type. Neither value is checked.
 */
package com.service.svpayservice.Model;

public class OtherServiceModel {
    private String history_name;
    private int front_img;



    /**
     * Takes the name first and the int second, which is the reverse of the order in ItemModel and
     * YesBankModel.
     */
    public OtherServiceModel(String history_name, int front_img) {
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
