/*
 * Shows the splash screen, records the display size and a context in static fields, and then opens
 * Home_Activity. Offline, it opens home after 2000 ms. Online, it loads an interstitial ad and
 * polls every 500 ms from a Timer, posting each check to the main thread through handler. A loaded
 * ad is shown and home opens when it closes; after the 15th tick without a loaded ad, home opens
 * directly.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevex.couplelocketphotoframes.utils.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {

    /**
     * Read by FrameAdapter and PhotoAdapter to size rows, so both values are 0 until this activity
     * has been created.
     */
    public static int screenWidth, screenHeight;
    static Context appContext;
    /**
     * Set to null once the ad closes.
     */
    public static InterstitialAd interstitialAd;
    static boolean adClosed;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    final Handler handler = new Handler();
    int tickCount = 0;
    Timer timer;
    TimerTask timerTask;

    /**
     * Requires interstitialAd to be set. Failures are printed, which leaves the timer to fall back
     * to opening home.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void openHome() {

        Intent intent = new Intent(SplashScreen.this, Home_Activity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from home does not return here.
        finish();
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Scales by the logical density, densityDpi over 160 (DENSITY_DEFAULT). For example,
        // density 2 turns 10 dp into 20 px. appContext must already be set by onCreate.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    public void initializeTimerTask() {

        // Each tick shows the ad once it is loaded, or opens the home screen after 14 ticks
        timerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread. The check is posted to handler, which was
                // created on the main thread, because showing the ad and starting an activity
                // belong there.
                tickCount++;
                handler.post(new Runnable() {
                    public void run() {
                        // Tick n runs at (n-1)*500 ms, so tickCount first exceeds 14 on tick 15,
                        // at about 7000 ms.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            // Checks already queued on handler can still run after the cancel, so
                            // the null check keeps a second cancel from failing.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (tickCount > 14) {
                            Log.e("splash","hello world else if"+tickCount);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                            openHome();
                        }else{
                            Log.e("splash","hello world else else"+tickCount);
                        }
                    }
                });
            }

        };
    }

    /**
     * Empty, so Back does nothing while the splash waits.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        try {
            appContext = SplashScreen.this;
            setContentView(R.layout.splashlayout);
            connectionDetector = new ConnectionDetector(this);
            isConnected = connectionDetector.isConnectingToInternet();

            if (isConnected) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
                loadInterstitialAd();
                startTimer();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        interstitialAd = null;
                        adClosed = true;
                        // Once the ad has been shown, this is the only route to home, because the
                        // timer was cancelled when it showed.
                        openHome();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });
            } else {
                // Offline, no ad or timer is created and home opens after a fixed 2000 ms delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openHome();
                    }
                }, 2000);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Stops the timer and the pending steps, so a splash recreated on a rotation opens
     * Home_Activity once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Must follow the creation of interstitialAd, since each tick calls isLoaded on it.
     */
    public void startTimer() {
        // set a new Timer
        timer = new Timer();

        // initialize the TimerTask's job
        initializeTimerTask();

        // schedule the timer, the TimerTask runs right away and then every 500ms
        timer.schedule(timerTask, 0, 500);
    }
}
