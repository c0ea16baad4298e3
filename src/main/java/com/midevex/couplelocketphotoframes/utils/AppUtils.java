/*
 * Static fields that screens read and write directly, with no locking or change notice, so a value
 * lasts as long as the process and each reader sees the last write.
 */
package com.midevex.couplelocketphotoframes.utils;

import java.util.ArrayList;

/**
 * State shared between the screens.
 */
public class AppUtils {

    /**
     * These three start empty, not null, so callers can add to them right away.
     */
    public static ArrayList<String> installedPackages = new ArrayList<>();
    public static ArrayList<AppItem> updateApps = new ArrayList<>();
    public static ArrayList<AppItem> highApps = new ArrayList<>();
    /**
     * The update feed's apps once Home_Activity has loaded them; null until then.
     */
    public static ArrayList<AppItem> appList;
    /**
     * The photo that effects apply to: 0 none yet, 1 the left, 2 the right.
     */
    public static int selectedImage;
}
