/*
 * Shows the picture whose path arrives in the "final_image_path" extra, and lets the user share it
 * to installed apps, set it as wallpaper or delete it. When online it also shows a banner ad and a
 * promoted-app list. onCreate decodes the bitmap, sizes views from the display metrics, and calls
 * installedApps. It then matches the resolved share activities against the filtered names to fill
 * shareApps for the grid adapter, and starts pollRunnable, which binds AppsAdapter once the shared
 * static AppUtils.appList is non-null. screenWidth is read by both adapters for sizing,
 * finalImagePath by share and delete, and finalBitmap by the wallpaper action.
 */
package com.midevex.couplelocketphotoframes;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.couplelocketphotoframes.listeners.RecyclerItemClickListener;
import com.midevex.couplelocketphotoframes.utils.AppItem;
import com.midevex.couplelocketphotoframes.utils.AppUtils;
import com.midevex.couplelocketphotoframes.utils.ConnectionDetector;
import com.midevex.couplelocketphotoframes.utils.CustomTypefaceSpan;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FinalScreenActivity extends AppCompatActivity {

    GridView shareGrid;
    /**
     * Starts as the wanted app names added in onCreate; installedApps replaces them with only the
     * lowercased labels actually resolved.
     */
    List<String> targetAppNames;
    List<String> installedNames;
    /**
     * Indexed in step with targetAppNames once installedApps has run, so onCreate can fetch the
     * icon for name i with get(i).
     */
    List<Drawable> targetIcons;
    /**
     * Entries for the share grid; the "More" entry is added first and every later entry is
     * inserted before it, so it stays last.
     */
    ArrayList<ShareAppInfo> shareApps;
    ImageView savedImage;
    int screenWidth;
    int screenHeight;
    RelativeLayout imageLayout;
    String finalImagePath;
    Bitmap finalBitmap;
    Context context;
    AppsAdapter appsAdapter;
    RecyclerView appRecycler;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    /**
     * Number of polls that found the app list still null; reset to 0 when it reaches 25.
     */
    int tickCount = 0;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread and
     * may touch views.
     */
    Handler handler = new Handler();
    TextView moreAppsText, shareToAppsText;

    /**
     * The lists are built here rather than in onCreate, so targetIcons is empty when installedApps
     * first appends to it.
     */
    public FinalScreenActivity() {
        shareApps = new ArrayList<ShareAppInfo>();
        targetAppNames = new ArrayList<String>();
        targetIcons = new ArrayList<Drawable>();
    }

    /**
     * Starts the view intent only if some activity resolves it; otherwise the call does nothing.
     */
    private void openUrl(FinalScreenActivity context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {

            context.startActivity(intent);
        }
    }


    private void loadBannerAd() {
        // Any exception while building the banner is printed and swallowed, so the screen still
        // opens without the ad.
        try {

            ViewGroup.LayoutParams params = findViewById(R.id.bannerspace).getLayoutParams();
            params.height = SplashScreen.dpToPx(5);
            findViewById(R.id.banner_lay).setVisibility(View.VISIBLE);
            AdView adView = new AdView(FinalScreenActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout layout = (FrameLayout) findViewById(R.id.banner);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces targetAppNames with the lowercased labels of installed share targets that match a
     * wanted name, in resolve order rather than the order the names were added. targetIcons gets
     * one icon per match in the same order, so index i of the two lists refers to the same app
     * afterwards. A label shared by several share activities is added once.
     */
    public void installedApps(final Intent shareIntent) {
        // installedNames is rebuilt on each call, but targetIcons is only appended to, so index
        // alignment with targetAppNames holds on the first call.
        installedNames = new ArrayList<String>();

        final List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : resInfo) {
            String installedApp = info.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();
            for (String app : targetAppNames) {

                // Uses a whole-label case-insensitive comparison, unlike the prefix match in
                // onCreate, so a label that only begins with a wanted name is dropped here.
                if (app.equalsIgnoreCase(installedApp) && !installedNames.contains(installedApp)) {

                    installedNames.add(installedApp);
                    Drawable icon = info.loadIcon(getPackageManager());
                    targetIcons.add(icon);
                }
            }
            Log.e("Size ", " Size ===" + resInfo.size() + "    name  " + installedApp);
        }
        targetAppNames.clear();
        targetAppNames.addAll(installedNames);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        connectionDetector = new ConnectionDetector(FinalScreenActivity.this);
        isConnected = connectionDetector.isConnectingToInternet();
        if (isConnected)
            loadBannerAd();
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        savedImage = (ImageView) findViewById(R.id.saved_image);
        shareToAppsText = (TextView) findViewById(R.id.share_to_apps_text);
        shareToAppsText.setTypeface(EditingActivity.fontTypeface);
        context = this;
        shareGrid = (GridView) findViewById(R.id.share_grid);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableStringBuilder actionbartitle = new SpannableStringBuilder(context.getResources().getString(R.string.share));
        actionbartitle.setSpan(new CustomTypefaceSpan(EditingActivity.fontTypeface), 0, actionbartitle.length(), 0);
        getSupportActionBar().setTitle(actionbartitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The activity requires this extra; if the file does not decode, finalBitmap stays null,
        // and the preview and wallpaper action are skipped.
        finalImagePath = getIntent().getExtras().getString("final_image_path");
        finalBitmap = BitmapFactory.decodeFile(finalImagePath);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Sizes come from the display, e.g. a 1080x1920 screen gives a 768 px tall image area and
        // a 540 px wide preview.
        imageLayout.getLayoutParams().height = (int) (screenHeight / 2.5);
        savedImage.getLayoutParams().width = screenWidth - screenWidth / 2;
        if (finalBitmap != null) {
            savedImage.setImageBitmap(finalBitmap);
        }
        ShareAppInfo appInfo = new ShareAppInfo();
        appInfo.setAppName("More");
        appInfo.setIcon(getResources().getDrawable(R.drawable.share_all));
        shareApps.add(appInfo);
        targetAppNames.add("Pinterest");
        targetAppNames.add("Facebook");
        targetAppNames.add("LinkedIn");
        targetAppNames.add("WhatsApp");
        targetAppNames.add("Instagram");
        targetAppNames.add("Gmail");

        // This intent is only used to ask the package manager which activities accept an image
        // send; it is never started, so its stream URI only shapes the query.
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String imgPath = "android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1";
        Uri imageUri = Uri.parse(imgPath);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        final List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        // Must run before the loop below, because the loop reads targetIcons by the same index as
        // the filtered targetAppNames.
        installedApps(shareIntent);
        // For each remaining name, every resolved activity whose lowercased label starts with it
        // becomes a grid entry, so one name can add several entries, all with the same icon.
        for (int i = 0; i < targetAppNames.size(); i++) {

            for (ResolveInfo info : resInfo) {
                String appName = info.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();
                if (appName.startsWith(targetAppNames.get(i).toLowerCase())) {

                    ShareAppInfo app = new ShareAppInfo();
                    app.setAppName(info.activityInfo.loadLabel(getPackageManager()).toString());
                    app.setPackName(info.activityInfo.packageName);
                    app.setIcon(targetIcons.get(i));
                    // keep the "More" entry last
                    shareApps.add(shareApps.size() - 1, app);
                }
            }
            // Stops once six apps precede "More"; the check runs only after a whole name is
            // processed, so a name matching several activities can push the count past six.
            if (shareApps.size() - 1 >= 6) {
                break;
            }
        }
        AppGridAdapter adapterGrid = new AppGridAdapter(getApplicationContext(), shareApps);
        shareGrid.setAdapter(adapterGrid);
        appRecycler = (RecyclerView) findViewById(R.id.appgrid);
        appRecycler.setHasFixedSize(true);
        // Gives a single vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        appRecycler.setLayoutManager(layoutManager);

        moreAppsText = (TextView) findViewById(R.id.moreapptextview);
        // The list is revealed only when online, but the poll below is started either way and
        // handles the offline outcome.
        if (isConnected) {
            appRecycler.setVisibility(View.VISIBLE);
            moreAppsText.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(pollRunnable, 1000);

        appRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(this, appRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onClick(View view, final int position) {

                        // Taps are ignored until the shared list is loaded; the position indexes
                        // that same list.
                        if (AppUtils.appList != null) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.appList.get(position).getAppUrl())));
                            } catch (ActivityNotFoundException ex) {

                                // When no activity handles the stored URL, the text after the last
                                // '=' is taken as the app id, e.g. "...?id=com.a.b" gives
                                // "com.a.b", and the store web page is opened; a URL without '='
                                // yields the whole string, since lastIndexOf returns -1.
                                String app_id = AppUtils.appList.get(position).getAppUrl().substring(AppUtils.appList.get(position).getAppUrl().lastIndexOf('=') + 1);
                                Log.e("TAG", "" + app_id);
                                openUrl(FinalScreenActivity.this, "https://play.google.com/store/apps/details?id=" + app_id);

                            }

                        }
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.setWallpaper) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                // Scales to 10 px less than the display in each direction, e.g. 1080x1920 becomes
                // 1070x1910. Only IOException is caught here; a picture that did not decode sets
                // nothing.
                if (finalBitmap != null) {
                    wallpaperManager.setBitmap(Bitmap.createScaledBitmap(finalBitmap, screenWidth - 10, screenHeight - 10, true));
                    Toast.makeText(context, "Updated wallpaper successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("Erorr", "--->" + e.getMessage());
            }
        } else if (id == R.id.delete) {
            // On "Yes" the file is removed and a media scan broadcast is sent for its URI, then
            // AlbumFragment is told about the path before the screen closes.
            new AlertDialog.Builder(context)
                    .setMessage("Do you want Delete?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            File imageFile = new File(finalImagePath);
                            imageFile.delete();
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                            AlbumFragment.update(finalImagePath, true);

                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    })
                    .create()
                    .show();
        }


        // Both handled items still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so it cannot touch views of a destroyed activity.
        handler.removeCallbacks(pollRunnable);
    }

    // Polls once a second until the app list is loaded; gives up after 25 tries.
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            if (AppUtils.appList != null) {
                if (isConnected) {
                    Log.e("SIze on create", " Utils last size" + AppUtils.appList.size());
                    appsAdapter = new AppsAdapter();
                    appRecycler.setAdapter(appsAdapter);
                    appRecycler.setVisibility(View.VISIBLE);
                    moreAppsText.setText("More Apps [AD]:-");
                    handler.removeCallbacks(pollRunnable);
                }
            } else {
                tickCount++;
                if (tickCount == 25) {
                    tickCount = 0;

                    appRecycler.setVisibility(View.GONE);
                    handler.removeCallbacks(pollRunnable);
                    return;
                }

                handler.postDelayed(pollRunnable, 1000);
            }
        }
    };

    /**
     * Adapter for the share grid over the shareApps list passed in, which is the same list
     * onCreate built, so "More" is its last position.
     */
    public class AppGridAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<ShareAppInfo> shareApps;

        public AppGridAdapter(Context ctx, ArrayList<ShareAppInfo> shareAppList) {
            context = ctx;
            shareApps = shareAppList;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return shareApps.size();
        }

        @Override
        public Object getItem(int position) {
            return shareApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // its own click listener bound to its position.
            GridHolder holder = new GridHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.item_layout, null);
            holder.icon = (ImageView) rowView.findViewById(R.id.shareicon);
            holder.name = (TextView) rowView.findViewById(R.id.appnametv);
            // Icons are a seventh of the screen width square, e.g. 154 px on a 1080 px wide
            // display.
            holder.icon.getLayoutParams().height = screenWidth / 7;
            holder.icon.getLayoutParams().width = screenWidth / 7;
            holder.icon.setImageDrawable(shareApps.get(position).getIcon());
            holder.name.setText(shareApps.get(position).getAppName());
            // Colours the label by exact app name, ignoring case; "More" and any other label get
            // the grey fallback.
            if (shareApps.get(position).getAppName().equalsIgnoreCase("Pinterest"))
                holder.name.setTextColor(Color.parseColor("#e72638"));
            else if (shareApps.get(position).getAppName().equalsIgnoreCase("Facebook"))
                holder.name.setTextColor(Color.parseColor("#5d84c2"));
            else if (shareApps.get(position).getAppName().equalsIgnoreCase("LinkedIn"))
                holder.name.setTextColor(Color.parseColor("#47c3ee"));
            else if (shareApps.get(position).getAppName().equalsIgnoreCase("WhatsApp"))
                holder.name.setTextColor(Color.parseColor("#20b384"));
            else if (shareApps.get(position).getAppName().equalsIgnoreCase("Instagram"))
                holder.name.setTextColor(Color.parseColor("#7b482c"));
            else if (shareApps.get(position).getAppName().equalsIgnoreCase("Gmail"))
                holder.name.setTextColor(Color.parseColor("#e84c5f"));
            else
                holder.name.setTextColor(Color.parseColor("#a9a8a8"));
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The file is shared through FileProvider with this authority, which must
                    // match a provider declared for the app, so the receiving app can read the
                    // file without direct file access.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Uri imageUri =
                            FileProvider.getUriForFile(
                                    FinalScreenActivity.this,
                                    "com.midevex.couplelocketphotoframes.provider",
                                    (new File(finalImagePath)));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app :https://play.google.com/store/apps/details?id=" + getPackageName());
                    // the last entry ("More") lets the user pick any app
                    if (position != shareApps.size() - 1) {
                        // Restricting the intent to one package makes the chooser offer only that
                        // app; the "More" entry has no package name and leaves the choice open.
                        shareIntent.setPackage(shareApps.get(position).getPackName());
                    }
                    startActivity(Intent.createChooser(shareIntent, "share image using " + shareApps.get(position).getAppName()));

                }
            });
            return rowView;
        }

        class GridHolder {
            ImageView icon;
            TextView name;
        }
    }

    /**
     * Plain holder for one grid entry; packName stays null for the "More" entry, which is why the
     * share click skips setPackage for the last position.
     */
    public class ShareAppInfo {
        String appName;
        Drawable icon;
        String packName;

        public String getAppName() {
            return appName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getPackName() {
            return packName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }
    }

    /**
     * Reads AppUtils.appList directly on every call, so it is only attached by the poll once that
     * list is non-null.
     */
    private class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {

            Log.e("view type....", "  " + AppUtils.appList.size());
            return AppUtils.appList.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Even positions give type 0 and odd positions type 2, e.g. position 3 gives 3 % 2 =
            // 1, times 2 = 2, so the rows alternate between the two layouts.
            return (position % 2 * 2);
        }

        class HolderType1 extends RecyclerView.ViewHolder {

            RelativeLayout parentLayout;
            ImageView appIcon;
            TextView appName;
            TextView appLabel;
            Button installButton;

            public HolderType1(View itemView) {
                super(itemView);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
                // Rows take the screen width minus a twelfth and a third of it as height, e.g.
                // 990x360 on a 1080 px display, with a 308 px icon and a 98 px tall button.
                parentLayout.getLayoutParams().width = screenWidth - (screenWidth / 12);
                parentLayout.getLayoutParams().height = screenWidth / 3;
                appName = (TextView) itemView.findViewById(R.id.app_name);
                appLabel = (TextView) itemView.findViewById(R.id.app_label);
                appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
                appIcon.getLayoutParams().height = (int) (screenWidth / 3.5f);
                appIcon.getLayoutParams().width = (int) (screenWidth / 3.5f);
                installButton = (Button) itemView.findViewById(R.id.install_button);
                installButton.getLayoutParams().height = screenWidth / 11;
            }
        }

        class HolderType2 extends RecyclerView.ViewHolder {

            RelativeLayout parentLayout;
            ImageView appIcon;
            TextView appName;
            TextView appLabel;
            Button installButton;

            /**
             * Sizes its views exactly as HolderType1 does; only the inflated layout differs.
             */
            public HolderType2(View itemView) {
                super(itemView);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
                parentLayout.getLayoutParams().width = screenWidth - (screenWidth / 12);
                parentLayout.getLayoutParams().height = screenWidth / 3;
                appName = (TextView) itemView.findViewById(R.id.app_name);
                appLabel = (TextView) itemView.findViewById(R.id.app_label);
                appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
                appIcon.getLayoutParams().height = (int) (screenWidth / 3.5f);
                appIcon.getLayoutParams().width = (int) (screenWidth / 3.5f);
                installButton = (Button) itemView.findViewById(R.id.install_button);
                installButton.getLayoutParams().height = screenWidth / 11;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The holder is cast according to the same view type that onCreateViewHolder used to
            // build it, so case 0 always receives a HolderType1 and case 2 a HolderType2.
            final AppItem appItem = AppUtils.appList.get(position);
            int type = getItemViewType(position);
            switch (type) {

                case 0:
                    HolderType1 type1 = (HolderType1) holder;
                    type1.appName.setText(appItem.getAppName());
                    type1.appLabel.setText(appItem.getLabel());
                    Glide.with(getApplicationContext())
                            .load(appItem.getImgUrl())
                            .placeholder(R.drawable.ic_stub)
                            .into(type1.appIcon);
                    type1.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The listener reads the list again by position when tapped, and
                            // unlike the row tap, it does not catch a missing handler for the URL.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.appList.get(position).getAppUrl())));
                        }
                    });

                    break;

                case 2:
                    HolderType2 type2 = (HolderType2) holder;
                    type2.appName.setText(appItem.getAppName());
                    type2.appLabel.setText(appItem.getLabel());
                    Glide.with(getApplicationContext())
                            .load(appItem.getImgUrl())
                            .placeholder(R.drawable.ic_stub)
                            .into(type2.appIcon);
                    type2.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.appList.get(position).getAppUrl())));
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;

            switch (viewType) {

                case 0:
                    v = View.inflate(getApplicationContext(), R.layout.layout_1, null);
                    return new HolderType1(v);
                case 2:
                    v = View.inflate(getApplicationContext(), R.layout.layout_2, null);
                    return new HolderType2(v);
            }

            // Reached only for view types other than 0 and 2, which getItemViewType never returns.
            return null;
        }
    }

}
