/*
 * Shows a list of image paths in a RecyclerView, one row_card per path. Each path is loaded by
 * Glide with ic_stub as placeholder and error image.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.couplelocketphotoframes.recycler.FrameViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

public class PhotoAdapter extends RecyclerView.Adapter<FrameViewHolder> {

    private static final SparseArray<Double> doubleCache = new SparseArray<Double>();
    ArrayList<String> imagePaths;
    Context context;
    private final Random random = new Random();

    public PhotoAdapter(Context context, ArrayList<String> imagePaths, int cellWidth, int cellHeight) {
        this.imagePaths = imagePaths;
        this.context = context;
    }


    @Override
    public int getItemCount() {

        // The adapter keeps a reference to the caller's list, so its size is read live, and after
        // changing the list the caller must notify the adapter.
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder frameViewHolder, int position) {
        // Glide is bound to the application context, so the load is not tied to the hosting
        // activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(imagePaths.get(position)).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).
                into(frameViewHolder.image);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameViewHolder frameViewHolder;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivPic);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Row height is 40% of SplashScreen.screenHeight, which SplashScreen.onCreate sets, and
        // while it is still 0 the rows get height 0.
        params.height = (int) (SplashScreen.screenHeight / 2.5);
        frameViewHolder = new FrameViewHolder(view);
        return frameViewHolder;
    }
}
