/*
 * Pairs an int image value with a name string, with the int coming first in the constructor.
 * Neither value is validated, so null or any number is stored as given.
 */
package com.service.svpayservice.Model;

public class ItemModel {
    private int item_img;
    private String Item_Name;

    public ItemModel(int item_img, String item_Name) {
        this.item_img = item_img;
        // No `this` is needed here because the parameter differs from the field Item_Name only in
        // the case of its first letter.
        Item_Name = item_Name;
    }

    public int getItem_img() {
        return item_img;
    }

    public void setItem_img(int item_img) {
        this.item_img = item_img;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String item_Name) {
        Item_Name = item_Name;
    }
}
