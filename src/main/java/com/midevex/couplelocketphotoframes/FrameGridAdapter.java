/*
 * Feeds a GridView with frame drawables, one cell per id in frameIds. Each image is loaded with
 * Glide into a view reused through convertView and a holder kept in the view's tag.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FrameGridAdapter extends BaseAdapter {
    private Context context;
    GridViewHolder holder;
    int[] frameIds;
    int cellWidth, cellHeight;
    LayoutInflater inflater;

    public FrameGridAdapter(Context context, int[] frameIds, int cellWidth, int cellHeight) {
        this.context = context;
        this.frameIds = frameIds;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the drawable id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is replaced by the tagged one whenever a view is reused.
        holder = new GridViewHolder();
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_frame_layout, null);
            holder.image = (ImageView) view.findViewById(R.id.frame_img_adapter);
            // Sizing only happens on inflation, so for cellWidth 1080 and cellHeight 1920 the
            // image is 432 by 640 px.
            holder.image.getLayoutParams().width = (int) (cellWidth / 2.5);
            holder.image.getLayoutParams().height = cellHeight / 3;
            holder.image.setPadding(0, 0, 10, 0);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        // Integer.valueOf makes Glide treat the int as a drawable resource id.
        Glide.with(context).load(Integer.valueOf(frameIds[position])).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.image);
        return view;
    }

    private class GridViewHolder {
        ImageView image;
    }

}
