/*
 * Forwards each submitted or changed query from the search view to the filter of the activity's
 * VideoAdapter, so the video list narrows as the user types.
 */
package app.school.ui;

import android.widget.Filter;

import app.elib.adapter.VideoAdapter;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.StudantZone.Elib_Sub_Video_Activity;

public class ElibSubVideoSearchListener implements MaterialSearchView.OnQueryTextListener {
    public final Elib_Sub_Video_Activity activity;

    public ElibSubVideoSearchListener(Elib_Sub_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Any exception, for example when the activity's adapter is not yet set, is swallowed and
        // the query is dropped. Returning false marks the event as not consumed.
        try {
            VideoAdapter adapter = activity.adapter;
            Filter myFilter = adapter.getFilter();
            myFilter.filter(query);
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            VideoAdapter adapter = activity.adapter;
            Filter myFilter = adapter.getFilter();
            myFilter.filter(newText);
        } catch (Exception ignored) {
        }
        return false;
    }
}
