/*
 * Binds a list of AppItem entries to item_layout rows, showing each entry's name and loading its
 * icon from its image URL with Glide. The list is held by reference, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.couplelocketphotoframes.utils.AppItem;

import java.util.ArrayList;

/**
 * The home screen's horizontal more-apps list: each app's icon and name.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
    Context context;
    /**
     * Must not be null, since getItemCount reads its size on every layout pass.
     */
    ArrayList<AppItem> apps;

    public AppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.shareicon);
            name = (TextView) itemView.findViewById(R.id.appnametv);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.name.setText(apps.get(position).getAppName());
        // Glide gets the application context, so the load is not bound to an activity's lifecycle;
        // ic_stub shows while the icon loads and stays there if the load fails.
        Glide.with(context.getApplicationContext()).load(apps.get(position).getImgUrl()).placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub).into(holder.icon);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // RecyclerView while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false);
        return new AppViewHolder(view);
    }
}
