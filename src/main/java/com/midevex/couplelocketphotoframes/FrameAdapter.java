/*
 * Shows a mixed list in a RecyclerView in which each String entry becomes a banner-ad row and
 * every other entry is a frame image loaded by Glide. getItemViewType picks the type from the
 * entry's class, and onCreateViewHolder inflates the matching row layout. onBindViewHolder then
 * either loads the image or adds a banner, the latter only if the device was online when the
 * adapter was built.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midevex.couplelocketphotoframes.recycler.AdViewHolder;
import com.midevex.couplelocketphotoframes.recycler.FrameViewHolder;
import com.midevex.couplelocketphotoframes.utils.ConnectionDetector;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Random;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Random random;
    private final static SparseArray<Double> cache = new SparseArray<Double>();
    public static final int typeFrame = 1;
    public static final int typeAd = 2;
    /**
     * Static, so each constructor call replaces the list seen by every FrameAdapter instance.
     */
    static List<Object> items;
    ConnectionDetector connectionDetector;
    /**
     * Read once in the constructor, so later connectivity changes do not affect which ad rows get
     * a banner.
     */
    Boolean isConnected;
    private Context context;

    public FrameAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        random = new Random();
        connectionDetector = new ConnectionDetector(context);
        isConnected = connectionDetector.isConnectingToInternet();
    }


    /**
     * Adds a new banner AdView to the layout on each call. Any exception is swallowed, which
     * leaves the row without an ad.
     */
    public void displayAd(FrameLayout layout) {
        try {
            // Create the adView
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(context.getResources().getString(R.string.Banner_Ad_id));
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception exp) {

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {

        // String entries are placeholders for ad rows
        Object o = items.get(pos);
        if (o instanceof String) {

            return typeAd;
        }

        return typeFrame;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case typeFrame:
                Log.e("Frame Adapter ", "   Frame Adapter  frakad ");
                FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
                // The entry itself is the Glide model, for example an Integer drawable id, and
                // ic_stub is shown while loading and on error.
                Glide.with(context.getApplicationContext()).load(items.get(position)).placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub).into(frameViewHolder.image);
                break;
            case typeAd:
                AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                if (isConnected) {
                    Log.e("AD Adapter ", "   Logefndskfvnhdjkg ");
                    displayAd(adViewHolder.layout);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == typeFrame) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivPic);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Frame rows are 40% of the screen height saved by SplashScreen, so 1920 px gives 768
            // px, and SplashScreen.onCreate must have run first.
            params.height = (int) (SplashScreen.screenHeight / 2.5);
            viewHolder = new FrameViewHolder(view);
        } else if (viewType == typeAd) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card2, parent, false);
            viewHolder = new AdViewHolder(view);
        }
        // Stays null for any view type other than the two that getItemViewType returns.
        return viewHolder;

    }

}
