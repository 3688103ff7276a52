/*
 * Builds the photo list screen from the shared gallery list: when it is empty, the no-result panel
 * replaces the RecyclerView; otherwise a vertical LinearLayoutManager list is bound to a
 * GalleryAdapter. Both branches post the same 300 ms delayed task on a Handler that dismisses
 * AppUtils.progressDialog if it is showing.
 */
package app.screens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.GalleryAdapter;
import app.scroll.Refreshable;
import app.util.AppFlags;
import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.R;

/**
 * Shows the photos held in the shared AppFlags.galleryClasses list. refresh does nothing, so the
 * screen reflects the list only as it was when the view was created.
 */
public class PhotoGalleryFragment extends Fragment implements Refreshable {

    public GalleryAdapter adapter;
    public LinearLayout gallNoResult;
    public RecyclerView recyclerView;

    public PhotoGalleryFragment() {
    }

    @Override
    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_gallery, viewGroup, false);
        gallNoResult = inflate.findViewById(R.id.gall_photo_no_result);
        recyclerView = inflate.findViewById(R.id.gallery_recycle);

        // With an empty list the method returns early, so no layout manager or adapter is set and
        // the adapter field stays null.
        if (AppFlags.galleryClasses.size() == 0) {
            gallNoResult.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // new Handler() binds to the calling thread's looper, here the thread running
            // onCreateView; the null and isShowing checks make the task do nothing when no dialog
            // was shown or it was already dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog progressDialog = AppUtils.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            }, 300);
            return inflate;
        }
        gallNoResult.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is passed the shared AppFlags.galleryClasses list itself, as it stands at
        // this moment.
        adapter = new GalleryAdapter(getContext(), AppFlags.galleryClasses);
        recyclerView.setAdapter(adapter);
        // false tells the RecyclerView that adapter changes may alter its own size, so it measures
        // itself again on them.
        recyclerView.setHasFixedSize(false);
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialog progressDialog = AppUtils.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
            }
        }, 300);
        return inflate;
    }
}
