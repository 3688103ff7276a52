/*
 * Shows the shared AppFlags.examSchedules list in a two-column grid, or an empty-state panel when
 * that list is empty, and closes the shared AppUtils.progressDialog in both cases. While the view
 * is built, it makes sure the exam schedule folder exists. On Android 6.0 and later it requests
 * storage permission when that is missing, and onRequestPermissionsResult then creates the folders
 * after a grant. The list is read only at view creation, because refresh does nothing.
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

import app.elib.adapter.ExamScheduleAdapter;
import app.model2.ExamSchedule;
import app.scroll.Refreshable;
import app.util.AppFlags;
import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class ExamScheduleFragment extends Fragment implements Refreshable {

    public RecyclerView recyclerView;
    public ExamScheduleAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout emptyView;
    /**
     * onCreateView replaces this with the AppFlags.examSchedules list object itself, so the
     * adapter reads that same shared list.
     */
    public ArrayList<ExamSchedule> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_exam_schedule, container, false);
        items = AppFlags.examSchedules;

        recyclerView = rootView.findViewById(R.id.exam_schedule_recycle);
        emptyView = rootView.findViewById(R.id.schedule_no_result);


        // The adapter is built before the empty check, so it exists even for an empty list, but it
        // is attached to the grid only when there are items.
        adapter = new ExamScheduleAdapter(getActivity(), items);

        // Storage and camera already granted: only make sure the schedule folder exists
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)) {

            if (!AppUtils.examScheduleDir.exists()) {
                AppUtils.examScheduleDir.mkdir();
            }

        }else {
            // Runtime permission checks exist only from API 23; older versions grant at install
            // time, so the folder is made directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1; onRequestPermissionsResult ignores the code and makes the
                    // folders whenever the first result is a grant.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Storage is granted but camera is not; camera is not requested here, and the
                    // folder is still made.
                    if (!AppUtils.examScheduleDir.exists()) {
                        AppUtils.examScheduleDir.mkdir();
                    }
                }
            } else {
                if (!AppUtils.examScheduleDir.exists()) {
                    AppUtils.examScheduleDir.mkdir();
                }
            }
        }

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The progress dialog lives in a shared static field and may be null or already
            // closed, which is why both checks come before dismiss.
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
            }

        }else {
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
            }
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Two columns, so seven schedules take four rows with one card in the last row.
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
    }
        return rootView;
    }


    @Override
    public void refresh() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because a single permission was requested.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // mkdir makes one level only, so rootDir is made before examScheduleDir.
            if (!AppUtils.rootDir.exists()) {
                AppUtils.rootDir.mkdir();
            }
            if (!AppUtils.examScheduleDir.exists()) {
                AppUtils.examScheduleDir.mkdir();
            }
        }
    }
}
