/*
 * Fragment that builds its view once in onCreateView. It shows either the no-result layout or the
 * video grid, chosen by the size of the shared video subject list at that moment.
 */
package app.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.R;

import app.scroll.Refreshable;
import app.elib.adapter.SubjectVideoAdapter;
import app.util.AppFlags;

import java.util.ArrayList;

/**
 * Shows e-library videos from AppFlags.elibraryVideoSubjects in a three-column grid, or a no-result view when
 * the list is empty.
 */
public class ElibSubVideoFragment extends Fragment implements Refreshable {
    public ArrayList<String> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public SubjectVideoAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout mainLayout, noResultLayout;

    @Override
    public void refresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_elib__sub__video, container, false);
        // Takes the shared list by reference rather than copying it, replacing the empty list the
        // field starts with; the adapter receives the same list object.
        items = AppFlags.elibraryVideoSubjects;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.e_lib_sub_vid_recycle);
        mainLayout = rootView.findViewById(R.id.main_lay_vid);
        noResultLayout = rootView.findViewById(R.id.elib_file_no_result);
        // The size is checked only here. Items added later do not switch the layouts, because this
        // runs again only when the view is rebuilt.
        if (items.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);

        } else {
            noResultLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            adapter = new SubjectVideoAdapter(getActivity(), items);
            // Three columns per row, so for example seven videos fill two full rows and put one
            // item on a third.
            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }
}
