/*
 * Keeps the row's root view typed as a FrameLayout so that a banner can be added to it; the root
 * must be a FrameLayout, or the cast throws.
 */
package com.midevex.couplelocketphotoframes.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row_card2 row: the FrameLayout a banner fills.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout layout;

    public AdViewHolder(View itemView) {
        super(itemView);
        layout = (FrameLayout) itemView;
    }
}
