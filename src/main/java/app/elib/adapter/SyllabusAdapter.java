/*
 * Shows a searchable list of syllabus records. Each row has a title from the record's second field
 * and a thumbnail that Glide loads from its first field. items and allItems start as the same
 * list; the filter narrows allItems by title off the main thread, and publishResults swaps the
 * result into items. A tap on a thumbnail goes to SyllabusClickListener, which reads adapter.items
 * at tap time, so the stored position refers to whichever list is current then.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.FourFieldRecordD;
import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class SyllabusAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    public ArrayList<FourFieldRecordD> items;
    /**
     * This is never reassigned after construction, so every search runs over all records and an
     * empty query returns this same list.
     */
    public ArrayList<FourFieldRecordD> allItems;

    public SyllabusAdapter(Activity context, ArrayList<FourFieldRecordD> items) {

        super();
        this.context = context;
        this.items = items;
        allItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = DialogHelper.inflate(parent, R.layout.syllabus_list_item, parent, false);

        SyllabusHolder userHolder = new SyllabusHolder(view);
        return userHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        SyllabusHolder holder = (SyllabusHolder) viewHolder;

        FourFieldRecordD currentRecord = items.get(position);

        holder.titleView.setText(currentRecord.second);
        // Each bind starts a new Glide request into thumbView. Glide ties the request to the view,
        // so a recycled row's earlier load is replaced.
        com.bumptech.glide.Glide.with(context).load(currentRecord.first).into(holder.thumbView);

        holder.thumbView.setOnClickListener(new SyllabusClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SyllabusHolder extends RecyclerView.ViewHolder {

        public Desc_Textview titleView;
        public ImageView thumbView;

        public SyllabusHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.syllabus_title);
            thumbView = itemView.findViewById(R.id.syllabus_pdf_thumb);

        }
    }

    @Override
    public Filter getFilter() {

        return new SyllabusFilter(this);
    }

    public class SyllabusFilter extends Filter {

        private final SyllabusAdapter outer;

        public SyllabusFilter(SyllabusAdapter outer_) {

            super();
            outer = outer_;
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {

            // constraint must not be null, because toString is called on it without a check.
            String charString = constraint.toString();
            // Runs on the filter's worker thread, so items is left as it is until publishResults.
            ArrayList<FourFieldRecordD> result;

            if (charString.isEmpty()) {

                result = outer.allItems;

            } else {

                ArrayList<FourFieldRecordD> filteredList = new ArrayList<>();

                for (FourFieldRecordD record : outer.allItems) {

                    // name match condition
                    if (record.second.toLowerCase().contains(charString.toLowerCase()) || record.second.contains(constraint)) {
                        // Example: the query "PHY" keeps the title "Physics Part 1", because both
                        // sides are lower-cased before contains.
                        filteredList.add(record);
                    }
                }

                result = filteredList;
            }

            Filter.FilterResults filterResults = new Filter.FilterResults();
            filterResults.values = result;

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {

            // This runs on the main thread. items becomes either allItems itself or the new list,
            // and every row is redrawn.
            outer.items = (ArrayList<FourFieldRecordD>) results.values;
            outer.notifyDataSetChanged();
        }
    }
}
