/*
 * A plain holder for one delayed-open offer: its campaign id, package name, install time and
 * whether its reminder was shown, each with a getter and a setter.
 */
package com.elvaro.giftbox.wall.bean;

/**
 * An installed offer app waiting for the reminder to open it (kept by DelayOpenOfferStore).
 */
public class DelayOpenAppOffer {
    private String campId;
    private String pkgName;
    private long installTime;
    /**
     * Read by isDisplayed and written by setIsDisplayed; the setter's name keeps the Is prefix.
     */
    private boolean displayed;

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setIsDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
}
