/*
 * Shows the shared video list: an empty AppFlags.galleryVideos brings up the no-result panel and
 * hides the RecyclerView; otherwise a VideoAdapter over that list fills a vertical list.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.VideoAdapter;
import app.scroll.Refreshable;
import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.R;

public class VideoGalleryFragment extends Fragment implements Refreshable {

    public VideoAdapter adapter;
    public LinearLayout gallNoResult;
    public RecyclerView recyclerView;

    /**
     * Does nothing, so the list keeps the state it had when the view was created.
     */
    @Override
    public void refresh() {
    }


    public VideoGalleryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_gallery_videos, viewGroup, false);
        gallNoResult = view.findViewById(R.id.gall_video_no_result);
        recyclerView = view.findViewById(R.id.gall_video_rv);
        // With an empty list no adapter or layout manager is set, and the adapter field stays
        // null.
        if (AppFlags.galleryVideos.size() == 0) {
            gallNoResult.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            gallNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is passed the shared list itself; unlike the photo screen, no progress
            // dialog is dismissed here.
            adapter = new VideoAdapter(getContext(), AppFlags.galleryVideos);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

        }
        return view;
    }
}
