/*
 * Builds the frame chooser, a two-column grid of 18 frame drawables with a full-width ad row after
 * every fourth frame. onCreateView fills frameItems and hands it to FrameAdapter. A tap outside
 * the ad rows stores the tapped position in the static selectedFrame and starts EditingActivity.
 */
package com.midevex.couplelocketphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.couplelocketphotoframes.listeners.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment {
    public static int selectedFrame;
    Context context;
    View rootView;
    RecyclerView recyclerView;
    int widthHint = 121;
    int heightHint = 212;
    int screenWidth, screenHeight;
    List<Bitmap> bitmaps = new ArrayList<>();
    int[] frameResIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18};
    List<Object> frameItems = new ArrayList<>();

    /**
     * Appends without clearing, so with 18 frames the list has 22 entries and the empty strings
     * land at positions 4, 9, 14 and 19. These are the same positions onClick skips, so changing
     * frameResIds means updating that check.
     */
    public void getFrameObjectList() {
        // An empty string after every four frames marks an ad row
        int i = 0;
        for (int j = 0; j < frameResIds.length; j++) {
            frameItems.add(frameResIds[j]);

            // i counts frames since the last ad row, and when it reaches 3 the fourth frame has
            // just been added.
            if (i == 3) {
                frameItems.add("");
                i = 0;
            } else
                i++;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.framelayout, container, false);
        context = getActivity();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        getFrameObjectList();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler);
        recyclerView.setHasFixedSize(true);
        // There are two spans per row: frames take one each and ad strings take both, so positions
        // 0 to 3 form two rows before the first ad.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows take the full width
                Object obj = frameItems.get(position);
                if (obj instanceof String) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Sized for every entry, so RecyclerView can keep all 22 detached rows without recycling
        // them.
        recyclerView.setItemViewCacheSize(frameItems.size());
        // The adapter gets the same list object the span lookup reads, so both agree on which
        // positions are ads.
        RecyclerView.Adapter recyclerAdapter = new FrameAdapter(rootView.getContext(), frameItems);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(rootView.getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {
                // Positions of the ad rows are not clickable
                if (position == 4 || position == 9 || position == 14 || position == 19) {
                    return;
                } else {
                    // The list position counts earlier ad rows, so the fifth frame gives 5 and the
                    // ninth gives 10.
                    selectedFrame = position;
                    Intent intent = new Intent(context, EditingActivity.class);
                    startActivity(intent);
                }
            }
        }));
        return rootView;
    }
}
