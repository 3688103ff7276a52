/*
 * Forwards each submitted or changed query from the search view to the filter of the activity's
 * ElibFileAdapter, so the file list narrows as the user types.
 */
package app.school.ui;

import android.widget.Filter;

import app.elib.adapter.ElibFileAdapter;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.sanskardeep.vidhyasankul.StudantZone.Elib_Sub_View_Activity;

public class ElibSubViewSearchListener implements MaterialSearchView.OnQueryTextListener {
    public final Elib_Sub_View_Activity activity;

    public ElibSubViewSearchListener(Elib_Sub_View_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Any exception, for example when fileAdapter is not yet set, is swallowed and the query
        // is dropped. Returning false marks the event as not consumed.
        try {
            ElibFileAdapter adapter = activity.fileAdapter;
            Filter myFilter = adapter.getFilter();
            myFilter.filter(query);
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            ElibFileAdapter adapter = activity.fileAdapter;
            Filter myFilter = adapter.getFilter();
            myFilter.filter(newText);
        } catch (Exception ignored) {
        }
        return false;
    }
}
