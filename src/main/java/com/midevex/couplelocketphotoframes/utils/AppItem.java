/*
 * A plain holder of four strings for one app: a name, a label, an app URL and an image URL, each
 * with its own getter and setter. All four are null until set. AppAdapter shows the name and loads
 * the image URL.
 */
package com.midevex.couplelocketphotoframes.utils;

/**
 * One app of the more-apps feeds.
 */
public class AppItem {

    private String appName;
    private String label;
    private String appUrl;
    private String imgUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
