/*
 * Home screen of the app. It sizes its layout from the display, records the non-system installed
 * packages and, when online, fetches three XML app feeds one after another with Volley. Each
 * response becomes a list of AppItem objects with already-installed apps filtered out, and the
 * static loadStage decides where the list goes: stage 0 fills topApps for the exit dialog, stage 1
 * fills AppUtils.updateApps, and stage 2 fills AppUtils.highApps and shows the horizontal
 * more-apps list. Each stage starts the next request only after parsing succeeds, so the feeds
 * always arrive in that order on one shared request queue. The screen also handles the storage
 * permission prompt, a banner ad and store links.
 */
package com.midevex.couplelocketphotoframes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.midevex.couplelocketphotoframes.utils.AppItem;
import com.midevex.couplelocketphotoframes.utils.AppUtils;
import com.midevex.couplelocketphotoframes.utils.ConnectionDetector;
import com.midevex.couplelocketphotoframes.listeners.RecyclerItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Home_Activity extends AppCompatActivity {

    private RecyclerView moreAppsRecyclerView;
    /**
     * Created only in onCreate when online, so it stays null offline; exit() checks for null
     * before reading it.
     */
    private ArrayList<AppItem> topApps;
    private AppAdapter moreAppsAdapter;
    /**
     * Feeds are loaded in this order: primaryAppsUrl at stage 0, updateUrl at stage 1, highAppsUrl
     * at stage 2.
     */
    private String updateUrl = "http://samplestudio.example/update.xml";
    private String primaryAppsUrl = "http://samplestudio.example/pf1.xml";
    static String highAppsUrl = "http://samplestudio.example/highapps.xml";

    private ArrayList<String> installedPackages = new ArrayList<>();
    private final int defaultMode = Context.MODE_PRIVATE;

    private int screenWidth, screenHeight;
    /**
     * Filled by exit() from the display metrics each time the exit dialog is built.
     */
    private int displayWidth, displayHeight, contentWidth, contentHeight;
    /**
     * Scales each view between full size and 90% around its centre, reversing without end; the
     * four exit-dialog images share this one instance.
     */
    private Animation pulseAnimation;
    Context appContext;

    private ConnectionDetector connectionDetector;
    /**
     * Sampled once in onCreate and never refreshed, so the menu, back key and more-apps link all
     * act on the connection state at creation time.
     */
    private boolean isConnected;
    /**
     * Set once the user is sent to the app's settings screen; it makes onResume check the
     * permission again. Nothing resets it, so every later resume repeats the check.
     */
    boolean returnedFromSettings = false;

    private int placeholderWidth = 121;
    private int placeholderHeight = 212;

    private Dialog exitDialog;

    /**
     * Static, so it outlives this instance; onCreate resets it to 0. The response handler reads it
     * to pick a branch and to decide whether a label is parsed.
     */
    static int loadStage;
    /**
     * Created on the first feed request and reused by the next two; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Starts the view intent only when some activity can handle it; otherwise nothing happens and
     * no error is shown.
     */
    private void openUrl(Home_Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** Opens an app's store link, or its store web page where no store app takes the link. */
    private void openApp(String appUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        } catch (ActivityNotFoundException exception) {
            openUrl(this, "https://play.google.com/store/apps/details?id=" + appUrl.substring(appUrl.lastIndexOf('=') + 1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);

        //checkPermission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23; the answer comes back to
            // onRequestPermissionsResult with request code 0.
            checkPermission();
        }

        // Must be assigned before getInstalledApps runs below, because that method reads
        // appContext to reach the package manager.
        appContext = this;
        // Restarts the feed chain at the primary feed, because the static value may still hold a
        // stage from an earlier instance.
        loadStage = 0;

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isConnected = connectionDetector.isConnectingToInternet();

        // From 1 to 0.9 on both axes, with the pivot at half the view's own width and height, so
        // the pulse shrinks toward the centre.
        pulseAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely
        pulseAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppUtils.installedPackages.clear();
        // loadUndowloadedApp filters every feed against this list, so it has to be filled before
        // the first response arrives.
        AppUtils.installedPackages = getInstalledApps();


        if (isConnected) {

            topApps = new ArrayList<>();
            // Both shared lists are emptied and replaced before the chain starts, so the stage
            // handlers append to empty lists rather than adding to entries from an earlier run.
            AppUtils.updateApps.clear();
            AppUtils.updateApps = new ArrayList<>();
            AppUtils.highApps.clear();
            AppUtils.highApps = new ArrayList<>();

            // Starts stage 0 only; each later stage is requested from inside the response handler.
            xmlParsingUsingVolley(primaryAppsUrl);

            showBannerAd();

        }


        RelativeLayout topLay = (RelativeLayout) findViewById(R.id.top_layout);
        // Top area gets 45% of the screen height, e.g. 1920 px gives 864 px. The middle area below
        // gets 41%, 787 px.
        topLay.getLayoutParams().height = (screenHeight * 45) / 100;

        RelativeLayout middle_layout = (RelativeLayout) findViewById(R.id.view_layout);
        middle_layout.getLayoutParams().height = (screenHeight * 41) / 100;

        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, Frames_Albums.class);
                startActivity(i);

            }
        });


        View start_button = findViewById(R.id.start_button);
        // Start button width is 45% of the screen width, e.g. 1080 px gives 486 px.
        start_button.getLayoutParams().width = (screenWidth * 45) / 100;

        //More Apps Recycler View
        moreAppsRecyclerView = (RecyclerView) findViewById(R.id.more_app_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        moreAppsRecyclerView.setLayoutManager(mLayoutManager);

        moreAppsRecyclerView.setHasFixedSize(true);

        // Taps are handled by a touch listener instead of the adapter; the position indexes
        // AppUtils.highApps, the same list the adapter receives at stage 2.
        moreAppsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, moreAppsRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onClick(View view, int position) {

                        if (AppUtils.highApps != null) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.highApps.get(position).getAppUrl())));
                            } catch (ActivityNotFoundException exception) {

                                String packageId = AppUtils.highApps.get(position).getAppUrl();
                                // Same fallback as openApp: the text after the last '=' is taken
                                // as the package id for the web store page.
                                packageId = packageId.substring(packageId.lastIndexOf('=') + 1);
                                Log.e("TAG", "" + packageId);
                                openUrl(Home_Activity.this, "https://play.google.com/store/apps/details?id=" + packageId);
                            }
                        }
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_more) {
            // Offline, the no-internet dialog is shown instead of trying the store.
            if (isConnected) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Tries the store app's publisher search first and falls back to the web
                    // developer page when no activity takes the market link.
                    intent.setData(Uri.parse("market://search?q=pub:" + "Sample+Studio"));
                    startActivity(intent);
                } catch (Exception e) {
                    openUrl(this, "https://play.google.com/store/apps/developer?id=" + "Sample+Studio");
                }
            } else {
                No_Internet_Dialouge();
            }
            return true;
        } else if (id == R.id.action_like) {
            if (isConnected) {
                try {
                    // Opens this app's own store listing, using its package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
                }
            } else {
                No_Internet_Dialouge();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private static boolean isSystemApp(PackageInfo pInfo) {
        // Tests the FLAG_SYSTEM bit of the application flags; apps preinstalled with the system
        // image have it set.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Walks every installed package (flags 0, so no extra package data) and keeps the names of
     * those without the system flag. The result becomes AppUtils.installedPackages, the filter
     * applied to every feed.
     */
    public ArrayList<String> getInstalledApps() {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = appContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemApp(p)) {
                String appName = p.packageName;
                Log.e(" PackageName ", " info " + appName);

                res.add(appName);
            }
        }
        return res;
    }

    public static ArrayList<AppItem> loadUndowloadedApp(ArrayList<AppItem> fullList) {
        ArrayList<AppItem> list = new ArrayList<AppItem>();
        if (fullList.size() > 0) {
            for (int i = 0; i < fullList.size(); i++) {

                String url = fullList.get(i).getAppUrl();
                String tokens[] = url.split("=");
                url = tokens[1];
                Log.e("info ", "URl==>" + url);

                if (!AppUtils.installedPackages.contains(url)) {

                    list.add(fullList.get(i));
                }
            }
        }

        return list;
    }


    /**
     * Builds a fresh dialog on every call. Its width is screenWidth / 1.2, e.g. 1080 px gives 900
     * px, and the height wraps its content.
     */
    public void No_Internet_Dialouge() {
        final Dialog dialog = new Dialog(Home_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);

        dialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        // Back and outside taps do nothing, so only the two buttons close it. Calling this after
        // show() still takes effect.
        dialog.setCancelable(false);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Sorry No Internet Connection, Please try again later");

        Button no_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        no_btn.setText("Cancel");

        Button yes_btn = (Button) dialog.findViewById(R.id.btn_exit);
        yes_btn.setText("Ok");

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cancel listener is set, so cancel() closes the dialog just as dismiss() does
                // on the other button.
                dialog.cancel();
            }
        });
    }

    /**
     * Returns true when storage write access is already granted. Otherwise it fires the system
     * request with code 0 and returns false at once, before the user answers.
     */
    public boolean checkPermission() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    0);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == 0) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and brings up the explanation dialog too.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted, nothing else to do
            } else {

                showStoragePermissionDialog();
            }
        }
    }

    /**
     * Not cancellable, so the user must choose: Ok sends them to this app's details page in system
     * settings, and Exit closes the screen.
     */
    private void showStoragePermissionDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home_Activity.this);
        alertDialog.setCancelable(false);

        alertDialog.setTitle("App requires Storage permissions to work perfectly..!");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Set before leaving, so onResume checks the permission again when the user comes
                // back.
                returnedFromSettings = true;
                dialog.dismiss();

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                // Settings opens in its own task, and this activity resumes when the user returns.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });

        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (returnedFromSettings) {
            // Shows the explanation again for as long as the permission is still missing after a
            // trip to settings.
            if (ContextCompat.checkSelfPermission(Home_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showStoragePermissionDialog();
            }
        }
    }

    /**
     * Reserves a 5 dp gap through SplashScreen.dpToPx, reveals the banner container and adds a
     * standard banner AdView in code, with its unit id taken from resources. Any exception is only
     * printed, so a layout without these views does not stop the screen from opening.
     */
    private void showBannerAd() {
        try {

            RelativeLayout banner_space = (RelativeLayout) findViewById(R.id.bannerspace);
            banner_space.getLayoutParams().height = SplashScreen.dpToPx(5);

            LinearLayout banner_lay = (LinearLayout) findViewById(R.id.banner_lay);
            banner_lay.setVisibility(View.VISIBLE);

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout banner = (FrameLayout) findViewById(R.id.banner);
            banner.addView(adView);

            AdRequest ad = new AdRequest.Builder().build();
            adView.loadAd(ad);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new exit dialog on every back press and sizes its parts from the display. For a
     * 1080x1920 display, contentWidth = 1080 - 108 = 972 and contentHeight = 1920 - 80 = 1840.
     */
    public void exit() {

        exitDialog = new Dialog(Home_Activity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_screen);
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        contentWidth = (displayWidth - displayWidth / 10);
        contentHeight = (displayHeight - displayHeight / 24);

        LinearLayout exit_layout = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        // 1840 / 1.3 gives 1415 px.
        exit_layout.getLayoutParams().height = (int) (contentHeight / 1.3);

        LinearLayout apps_layout = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        apps_layout.getLayoutParams().width = contentWidth;
        // Integer division runs first: 1840 / 10 = 184, plus (int)(153 * 4.5) = 688, for 872 px in
        // total.
        apps_layout.getLayoutParams().height = contentHeight / 10 + (int) (contentHeight / 12 * 4.5);

        LinearLayout btn_layout = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        btn_layout.getLayoutParams().width = contentWidth;
        // 1840 / 12 = 153, times 6 gives 918 px.
        btn_layout.getLayoutParams().height = contentHeight / 12 * 6;

        RelativeLayout firstImageLay = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        firstImageLay.getLayoutParams().width = contentWidth;
        // 1840 / 15 = 122, times 1.8 gives 219 px; the next block's 1.5 gives 183 px.
        firstImageLay.getLayoutParams().height = (int) (contentHeight / 15 * 1.8);

        RelativeLayout secondImageLay = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        secondImageLay.getLayoutParams().width = contentWidth;
        secondImageLay.getLayoutParams().height = (int) (contentHeight / 15 * 1.5);

        View bottomView = exitDialog.findViewById(R.id.view2);
        bottomView.getLayoutParams().width = contentWidth;
        bottomView.getLayoutParams().height = (contentHeight / 11);

        ImageView image1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Each square image is a third of the content width minus 20, e.g. 972 / 3 - 20 = 304 px.
        image1.getLayoutParams().width = contentWidth / 3 - 20;
        image1.getLayoutParams().height = contentWidth / 3 - 20;

        ImageView image2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        image2.getLayoutParams().width = contentWidth / 3 - 20;
        image2.getLayoutParams().height = contentWidth / 3 - 20;

        ImageView image3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        image3.getLayoutParams().width = contentWidth / 3 - 20;
        image3.getLayoutParams().height = contentWidth / 3 - 20;

        ImageView image4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        image4.getLayoutParams().width = contentWidth / 3 - 20;
        image4.getLayoutParams().height = contentWidth / 3 - 20;

        Button exitImage = (Button) exitDialog.findViewById(R.id.exitImage);
        // Buttons are 972 / 4 = 243 px wide and 972 / 6 = 162 px tall.
        exitImage.getLayoutParams().width = contentWidth / 4;
        exitImage.getLayoutParams().height = contentWidth / 6;

        Button cancelImage = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width = contentWidth / 4;
        cancelImage.getLayoutParams().height = contentWidth / 6;

        // The pulse starts even when no app data has loaded, so the placeholder images animate
        // too.
        image1.startAnimation(pulseAnimation);
        image2.startAnimation(pulseAnimation);
        image3.startAnimation(pulseAnimation);
        image4.startAnimation(pulseAnimation);

        TextView firstText = (TextView) exitDialog.findViewById(R.id.firstText);
        final TextView secondText = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView thirdText = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView fourthText = (TextView) exitDialog.findViewById(R.id.fourthText);

        // Needs at least four entries; with fewer, the texts keep their layout defaults, no images
        // load and no click listeners are set.
        if (topApps != null && topApps.size() >= 4) {
            firstText.setText(topApps.get(0).getAppName());
            firstText.setSelected(true);

            secondText.setText(topApps.get(1).getAppName());
            secondText.setSelected(true);

            thirdText.setText(topApps.get(2).getAppName());
            thirdText.setSelected(true);

            fourthText.setText(topApps.get(3).getAppName());
            fourthText.setSelected(true);
        }

        if (topApps != null && topApps.size() >= 4) {

            // Glide shows ic_stub while each image loads and the launcher icon if loading fails.
            Glide.with(getApplicationContext())
                    .load(topApps.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher) // if problem to load
                    .into(image1);

            Glide.with(getApplicationContext())
                    .load(topApps.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher) // if problem to load
                    .into(image2);

            Glide.with(getApplicationContext())
                    .load(topApps.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher) // if problem to load
                    .into(image3);

            Glide.with(getApplicationContext())
                    .load(topApps.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher) // if problem to load
                    .into(image4);

            image1.startAnimation(pulseAnimation);
            image2.startAnimation(pulseAnimation);
            image3.startAnimation(pulseAnimation);
            image4.startAnimation(pulseAnimation);

        }
        // The images become clickable only when online with four apps; each click opens the
        // matching store link through openApp.
        if (isConnected && (topApps != null && topApps.size() >= 4)) {

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (topApps != null && topApps.size() >= 1) {
                        openApp(topApps.get(0).getAppUrl());
                    }
                }
            });

            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (topApps != null && topApps.size() >= 2) {
                        openApp(topApps.get(1).getAppUrl());
                    }
                }
            });

            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (topApps != null && topApps.size() >= 3) {
                        openApp(topApps.get(2).getAppUrl());
                    }
                }
            });

            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (topApps != null && topApps.size() >= 4) {
                        openApp(topApps.get(3).getAppUrl());
                    }
                }
            });

        }


        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });

        // Back and outside taps are ignored, so only Cancel, which keeps the screen, or Exit,
        // which also finishes the activity, can close it.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatchers, so feed requests still waiting are no longer
            // processed once the screen is destroyed.
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Online, the back key opens the exit dialog with its app promotions; offline, it closes
        // the screen directly.
        if (isConnected) {
            exit();
        }else{
            finish();
        }

    }

    /**
     * Method to parse XML using Volley Library
     *
     * @param requrl is the XML Url
     */
    public void xmlParsingUsingVolley(String requrl) {

        // Volley hands the response string to this listener on the main thread, which is why the
        // views can be changed directly at stage 2.
        StringRequest request = new StringRequest(Request.Method.GET, requrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Reject DOCTYPE declarations so external entities are never resolved
                    try {
                        // Some parsers do not support this feature and throw; the exception is
                        // ignored, and parsing goes on with the parser's default settings.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(response));

                    Document doc = db.parse(is);
                    // Collects every element named "app" at any depth, in document order; each one
                    // becomes an AppItem built from its name, url and image children.
                    NodeList appNodes = doc.getElementsByTagName("app");

                    ArrayList<AppItem> currentList = new ArrayList<>();

                    for (int i = 0; i < appNodes.getLength(); i++) {
                        Element app = (Element) appNodes.item(i);
                        AppItem currentItem = new AppItem();

                        currentItem.setAppName(getXmlText("name", app));
                        if (loadStage == 1) {
                            // Only the stage 1 feed has its label read; items from the other feeds
                            // carry no label.
                            currentItem.setLabel(getXmlText("label", app));
                        }
                        currentItem.setAppUrl(getXmlText("url", app));
                        currentItem.setImgUrl(getXmlText("image", app));

                        currentList.add(currentItem);
                    }

                    // The installed-package filter is applied at every stage, but stage 0 can
                    // still fall back to the unfiltered list.
                    ArrayList<AppItem> list = loadUndowloadedApp(currentList);
                    switch (loadStage) {
                        case 0:
                            // Uses the filtered list only when at least four apps remain, so the
                            // exit dialog can fill its four slots. For example, a feed of 6 apps
                            // with 3 installed leaves 3, so all 6 are added.
                            if (list.size() >= 4) {
                                topApps.addAll(list);
                            }else {
                                topApps.addAll(currentList);
                            }
                            // The stage is raised before the next request goes out, so that
                            // request's response lands in the next case; return skips the rest of
                            // the handler.
                            loadStage++;
                            xmlParsingUsingVolley(updateUrl);
                            return;

                        case 1:
                            AppUtils.updateApps.addAll(list);
                            // appList points to the same list object as updateApps, so later
                            // changes to one show up in the other.
                            AppUtils.appList = AppUtils.updateApps;
                            Log.e("SIze"," Utils last size"+AppUtils.updateApps.size());
                            loadStage++;
                            xmlParsingUsingVolley(highAppsUrl);
                            return;

                        case 2:
                            // Final stage: no further request is made, and the more-apps section,
                            // list and link become visible only now.
                            AppUtils.highApps.addAll(list);

                            moreAppsAdapter = new AppAdapter(Home_Activity.this, AppUtils.highApps);
                            moreAppsRecyclerView.setAdapter(moreAppsAdapter);

                            RelativeLayout moreAppsLayout = (RelativeLayout) findViewById(R.id.more_apps_lay_out);
                            moreAppsLayout.setVisibility(View.VISIBLE);

                            moreAppsRecyclerView.setVisibility(View.VISIBLE);

                            TextView adsText = (TextView) findViewById(R.id.text_ads);
                            adsText.setVisibility(View.VISIBLE);

                            adsText.setText("More Apps from Sample Studio[Ads]");
                            adsText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isConnected) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://search?q=pub:" + "Sample+Studio"));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            openUrl(Home_Activity.this, "https://play.google.com/store/apps/developer?id=" + "Sample+Studio");
                                        }
                                    }
                                }
                            });

                            return;

                        default:
                            // Any stage past 2 is ignored.
                            return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Only timeouts and missing connections show a toast; other errors pass silently.
                // In every error case the later feeds are never requested.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(Home_Activity.this, "error_network_timeout", Toast.LENGTH_LONG).show();
                }

            }
        });

        // One queue carries the three feeds; it stops with the screen.
        if (requestQueue == null) {
            // Created on first use and reused for the rest of the chain.
            requestQueue = Volley.newRequestQueue(Home_Activity.this);
        }
        requestQueue.add(request);
    }

    /**
     * Finds the first descendant of e with the given tag and returns the value of that element's
     * first child node, so <name>Foo</name> gives "Foo".
     */
    private static String getXmlText(String element, Element e) {

        NodeList list = e.getElementsByTagName(element);
        NodeList child = list.item(0).getChildNodes();
        return child.item(0).getNodeValue();
    }

}
