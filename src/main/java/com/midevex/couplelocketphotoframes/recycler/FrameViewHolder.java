/*
 * Looks up the row's ivPic ImageView once when the holder is made, so each binding sets the
 * picture without searching the view tree.
 */
package com.midevex.couplelocketphotoframes.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.midevex.couplelocketphotoframes.R;

/**
 * A row_card row: one picture.
 */
public class FrameViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public FrameViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.ivPic);
    }
}
