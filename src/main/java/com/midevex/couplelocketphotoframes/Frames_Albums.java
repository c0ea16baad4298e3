/*
 * Shows a two-page swipeable screen whose tabs each carry a custom view of an icon and a label,
 * with the first page holding FrameFragment and the second AlbumFragment. onCreate calls
 * initViews, which inflates the layout, records connectivity once, builds a shared pulse animation
 * and stores the context and screen size in static fields before it wires the pager and tabs.
 * viewPagerSetting must run after viewPager, tabLayout, fontTypeface and screenWidth are set,
 * because setupTabIcons reads all of them. The toolbar shows the app name in the asset font, and
 * its navigation button finishes the activity.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.couplelocketphotoframes.utils.AppItem;
import com.midevex.couplelocketphotoframes.utils.ConnectionDetector;
import com.midevex.couplelocketphotoframes.utils.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class Frames_Albums extends AppCompatActivity {

    /**
     * Static, so these lists belong to the class rather than to one activity instance and keep
     * their contents across instances.
     */
    public static ArrayList<AppItem> frameItems = new ArrayList<>();

    public static ArrayList<AppItem> albumItems = new ArrayList<>();

    public static ArrayList<AppItem> photoItems = new ArrayList<>();

    public static boolean loaded = false;
    public String[] tabTitles = {"Frames", "Album"};
    /**
     * Set to the current activity in initViews, so each new instance overwrites it.
     */
    public static Context context;
    public static Animation pulseAnimation;
    /**
     * Pixel size of the display, filled in initViews before the tabs are built.
     */
    public static int screenWidth, screenHeight;
    public static int displayUnit;
    boolean isOnline;
    ViewPager viewPager;
    RelativeLayout tabContainer;
    View tabView;
    TextView tabText;
    ImageView tabIcon;
    Toolbar toolbar;
    ConnectionDetector connectionDetector;
    Typeface fontTypeface;
    private TabLayout tabLayout;
    /**
     * Indexed in step with tabTitles and with the page order in setupViewPager. setupTabIcons
     * loops over this array's length and calls getTabAt(i), so it must not be longer than the
     * number of pages.
     */
    private int[] tabIcons = {
            R.drawable.photo_frames_icon,
            R.drawable.albums_icon,};

    String selectImageTag = "SelectImage";

    int[] frameDrawables = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};

    final Handler handler = new Handler();
    int currentIndex = 0;
    private  final int defaultIndex = 0;
    boolean initialized = false;

    /**
     * Returns fragments in the order they were added, so a page's position equals its add order.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }


    /**
     * Adds frames first and albums second, which gives positions 0 and 1 to match tabTitles and
     * tabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FrameFragment(), "ONE");
        adapter.addFragment(new AlbumFragment(), "TWO");
        viewPager.setAdapter(adapter);
    }


    public void initViews() {
        setContentView(R.layout.frames_albums);

        connectionDetector = new ConnectionDetector(Frames_Albums.this);
        // Checked only once, when the screen is created; nothing here refreshes it.
        isOnline = connectionDetector.isConnectingToInternet();

        // Endless shrink/grow pulse around the view's center
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        // Each repeat plays backwards: one shrink plus grow back takes 2 × 300 = 600 ms, with no
        // jump between cycles.
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        // Stored before viewPagerSetting runs, together with the screen size.
        context = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        viewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Loaded before viewPagerSetting because setupTabIcons applies it to every tab label.
        fontTypeface = Typeface.createFromAsset(getAssets(), "font/ft1.otf");

        viewPagerSetting();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.app_name));
        // The span runs from 0 to the full length, so the whole title uses the asset font.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan(fontTypeface), 0, spannableStringBuilder.length(), 0);

        toolbar.setTitle(spannableStringBuilder);
        toolbar.setTitleTextColor(Color.WHITE);
        // Has to come before getSupportActionBar, which returns this toolbar only once it is
        // installed.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The up button closes this activity instead of navigating to a declared parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inflates a new view for each tab and makes it half the screen wide, so the two tabs fill the
     * width: on a 1080-pixel-wide screen each tab is 540 pixels.
     */
    public void setupTabIcons() {
        for (int i = 0; i < tabIcons.length; i++) {

            LayoutInflater layoutInflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            tabView = layoutInflator.inflate(R.layout.tab_layout, null);

            tabContainer = (RelativeLayout) tabView.findViewById(R.id.mainTabLayout);
            tabContainer.getLayoutParams().width = screenWidth / 2;

            tabIcon = (ImageView) tabView.findViewById(R.id.tabimage);
            tabText = (TextView) tabView.findViewById(R.id.tabtext);

            tabText.setTypeface(fontTypeface);

            tabText.setText(tabTitles[i]);
            tabIcon.setImageResource(tabIcons[i]);
            // Replaces the default tab content with the icon-and-text view; this needs the tabs
            // that setupWithViewPager creates.
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    public void viewPagerSetting() {

        setupViewPager(viewPager);
        // Builds one tab per adapter page, replacing any existing tabs, so the custom tab views
        // must be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

}
