package com.elvaro.giftbox.wall.bean;

import com.elvaro.giftbox.bean.TaskBaseBean;

import java.io.Serializable;

/**
 * One offer of the offer wall: the app to install, the coins it earns (offer_amount plus the bonus
 * quantity) and the link that opens it. Also a child of a task-list entry (task type 19).
 */
public class WallTaskBean extends TaskBaseBean {
    private String camp_id;
    private AppBean app;
    private int offer_amount;
    private int quantity;
    /** The offer's link; the app's store page when empty. */
    private String click_url;

    public String getCamp_id() {
        return camp_id;
    }

    public AppBean getApp() {
        return app;
    }

    public int getOffer_amount() {
        return offer_amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getClick_url() {
        return click_url;
    }

    /**
     * The offered app.
     */
    public static class AppBean implements Serializable {
        private String name;
        private String description;
        private String icon;
        private String package_name;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getPackage_name() {
            return package_name;
        }
    }
}
