/*
 * Shows the shared AppFlags.examResults list in a two-column grid, or an empty-state panel when
 * that list has no entries. While the view is built, it also makes sure the exam result folder
 * exists. On Android 6.0 and later it asks for storage permission when that is missing, and
 * onRequestPermissionsResult then creates the folders once a grant arrives. The list is read only
 * when the view is created, because refresh does nothing.
 */
package app.school.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.elib.adapter.ExamResultAdapter;
import app.model2.ExamResult;
import app.scroll.Refreshable;
import app.util.AppFlags;
import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class ExamResultFragment extends Fragment implements Refreshable {

    public RecyclerView recyclerView;
    public ExamResultAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout emptyView;
    /**
     * onCreateView replaces this with the AppFlags.examResults list object itself, so the adapter
     * works on that same shared list.
     */
    public ArrayList<ExamResult> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_exam_result, container, false);
        items = AppFlags.examResults;

        recyclerView = rootView.findViewById(R.id.exam_result_recycle);
        emptyView = rootView.findViewById(R.id.exam_no_result);

        // Storage and camera already granted: only make sure the result folder exists
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)) {

            if (!AppUtils.examResultDir.exists()) {
                AppUtils.examResultDir.mkdir();
            }

        }else {
            // Runtime permission checks exist only from API 23; on older versions the manifest
            // grant already applies, so the folder is made directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1; the answer arrives in onRequestPermissionsResult, which does
                    // not check the code and makes the folders on a first-result grant.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Storage is granted but camera is not; camera is not requested here, and the
                    // folder is made anyway.
                    if (!AppUtils.examResultDir.exists()) {
                        AppUtils.examResultDir.mkdir();
                    }
                }
            } else {
                if (!AppUtils.examResultDir.exists()) {
                    AppUtils.examResultDir.mkdir();
                }
            }
        }

        // With an empty list the adapter and layout manager are never created, so those fields
        // stay null.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ExamResultAdapter(getActivity(), items);
            // Two columns, so five results fill three rows with one card in the last row.
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }


    /**
     * Empty, so the fragment never re-reads AppFlags.examResults; new data shows only after the
     * view is recreated.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because a single permission was requested.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // mkdir makes one level only, so rootDir is made before examResultDir.
            if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
            if (!AppUtils.examResultDir.exists()) {
                AppUtils.examResultDir.mkdir();
            }
        }
    }
}
