package com.service.svpayservice.Model;

/**
 * One tab of the plan dialog; its title is also the plan category sent to the server.
 */
public class Tab_Model {
    private String tabTitle;

    public Tab_Model(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    /**
     * Changing a tab title changes the category sent to the server.
     */
    public String getTabTitle() {
        return tabTitle;
    }
}
