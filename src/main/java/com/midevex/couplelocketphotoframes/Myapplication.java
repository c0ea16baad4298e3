/*
 * Process-wide startup: loads the AsyncTask class and ignores any failure, initialises Mobile Ads
 * with the app id resource, then starts Crashlytics through Fabric.
 */
package com.midevex.couplelocketphotoframes;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {

    @Override
    public void onCreate() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable t) {
        }

        MobileAds.initialize(getApplicationContext(), this.getString(R.string.app_id));

        // Runs after ads initialisation and before Crashlytics starts.
        super.onCreate();

        Fabric.with(this, new Crashlytics());
    }

}
