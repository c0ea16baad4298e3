package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    String[] colors;
    Context context;
    int itemSize;
    int padding;

    public ColorAdapter(Context context, String[] colors, int itemSize, int padding) {
        this.colors = colors;
        this.context = context;
        this.itemSize = itemSize;
        this.padding = padding;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        Button button;

        public ColorViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.circleImg);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // Each swatch is one twelfth of itemSize, e.g. 1080 gives 90 px square.
        holder.button.getLayoutParams().width = itemSize / 12;
        holder.button.getLayoutParams().height = itemSize / 12;
        // The first item is the color picker, the rest are plain color swatches
        if (position == 0) {
            holder.button.setBackgroundResource(R.drawable.color_picker_icon);
        } else {
            // Each entry past index 0 must be a string Color.parseColor accepts, such as
            // "#RRGGBB", or it throws IllegalArgumentException. MULTIPLY tints the plain circle,
            // set again in case this holder last showed the picker.
            holder.button.setBackgroundResource(R.drawable.circle);
            holder.button.getBackground().setColorFilter(Color.parseColor(colors[position]), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.circleimageview, parent, false);
        return new ColorViewHolder(view);
    }

}
