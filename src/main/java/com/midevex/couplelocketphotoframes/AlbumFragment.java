/*
 * Keeps one static list of saved picture paths, shared by the grid's adapter and by the static
 * update method. onCreateView rebuilds the list from the .jpg files in the app's folder on
 * external storage, shows it in a two-column grid, and opens a tapped picture's path in
 * FinalScreenActivity. update can be called at any time, even when no grid exists: it edits the
 * list and refreshes the adapter only if one is set. onDestroyView drops the adapter so that later
 * updates leave a destroyed grid alone.
 */
package com.midevex.couplelocketphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.couplelocketphotoframes.listeners.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The Album tab: the pictures EditingActivity saved, in a grid. A tap opens the picture in
 * FinalScreenActivity.
 */
public class AlbumFragment extends Fragment {

    /**
     * The same list object is handed to PhotoAdapter, so edits made here show in the grid after
     * notifyDataSetChanged, with no new list passed in.
     */
    static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Null whenever no grid is showing, that is before the first onCreateView and after
     * onDestroyView; update checks it before refreshing.
     */
    static PhotoAdapter photoAdapter;

    /**
     * Adds a saved picture or drops a deleted one, and refreshes the grid when it is showing.
     */
    public static void update(String path, boolean deleted) {
        if (deleted) {
            imagePaths.remove(path);
        } else if (!imagePaths.contains(path)) {
            // A new save goes to the front so it shows first, and the contains check keeps one
            // entry per path when the same path is reported twice.
            imagePaths.add(0, path);
        }
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.framelayout, container, false);
        // The folder EditingActivity saves into.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));
        // Cleared first so that recreating the view does not add every file a second time.
        imagePaths.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    // Each match goes in at index 0, so the grid shows the files in the reverse of
                    // listFiles' order; listFiles gives null when the folder is missing, which
                    // leaves the list empty.
                    imagePaths.add(0, file.getAbsolutePath());
                }
            }
        }
        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Two columns, so each cell is given half the screen width.
        photoAdapter = new PhotoAdapter(getActivity(), imagePaths, SplashScreen.screenWidth / 2, SplashScreen.screenHeight);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), FinalScreenActivity.class);
                // The position indexes imagePaths directly, which matches the grid only because
                // the adapter was built on this same list.
                intent.putExtra("final_image_path", imagePaths.get(position));
                startActivity(intent);
            }
        }));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoAdapter = null;
    }
}
