/*
 * Narrows an OnlineClassAdapter's list by a text query matched against subject and topic.
 * performFiltering builds the result from allClasses, and publishResults stores it as the
 * adapter's classes and refreshes the list.
 */
package app.elib.adapter;

import android.widget.Filter;

import app.model2.SixFieldRecord;

import java.util.ArrayList;

public class OnlineClassFilter extends Filter {
    public final OnlineClassAdapter adapter;

    public OnlineClassFilter(OnlineClassAdapter onlineClassAdapter) {
        adapter = onlineClassAdapter;
    }

    @Override // android.widget.Filter
    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        String query = charSequence.toString();
        // Runs on the filter's worker thread, so classes is left as it is until publishResults.
        ArrayList<SixFieldRecord> result;
        if (query.isEmpty()) {
            // An empty query returns allClasses itself, not a copy, so clearing the search
            // restores the full list.
            result = adapter.allClasses;
        } else {
            ArrayList<SixFieldRecord> filtered = new ArrayList<>();
            // Match on subject or topic
            for (SixFieldRecord onlineClass : adapter.allClasses) {
                // Lowercasing both sides makes the match case-insensitive, so "math" matches the
                // subject "Mathematics"; the second contains check on each field is the
                // case-sensitive form of the same test.
                if (onlineClass.first.toLowerCase().contains(query.toLowerCase()) || onlineClass.first.contains(charSequence) || onlineClass.second.toLowerCase().contains(query.toLowerCase()) || onlineClass.second.contains(charSequence)) {
                    filtered.add(onlineClass);
                }
            }
            result = filtered;
        }
        Filter.FilterResults filterResults = new FilterResults();
        filterResults.values = result;
        return filterResults;
    }

    @Override // android.widget.Filter
    public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        adapter.classes = (ArrayList) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
