/*
 * Shows a searchable list of records as rows of a title and a thumbnail image. items is the list
 * the rows are drawn from and allItems is the full list; both start as the same list passed to the
 * constructor. The filter from getFilter builds a narrowed list from allItems off the main thread,
 * and publishResults swaps it into items and redraws. Because allItems is never changed, an empty
 * query brings the full list back. Each bind asks Glide to load the record's fourth field into the
 * row's thumbnail and attaches a tap listener for that position.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.FourFieldRecord;
import app.support.core.base.DialogHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class ElibFileAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    public ArrayList<FourFieldRecord> items;
    /**
     * Every filter run starts from this list. It keeps the constructor's list, so a search always
     * covers all records and never just the last result.
     */
    public ArrayList<FourFieldRecord> allItems;

    public ElibFileAdapter(Activity context, ArrayList<FourFieldRecord> items) {
        super();
        this.context = context;
        this.items = items;
        allItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = DialogHelper.inflate(parent, R.layout.elibfile_list_item, parent, false);

        ElibFileAdapter.ElibFileHolder elibFileHolder = new ElibFileAdapter.ElibFileHolder(view);
        return elibFileHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        ElibFileHolder holder = (ElibFileHolder) viewHolder;

        // position indexes items, which after a filter may be a narrowed list, so the same
        // position can name a different record than it does in allItems.
        FourFieldRecord currentRecord = items.get(position);

        // first must not be null. An empty first hides the row's layout instead of filling it, but
        // the tap listener below is still attached. A reused row that was hidden is shown again.
        if (!currentRecord.first.equals("")) {

            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(currentRecord.first);
            // Glide loads whatever the fourth field holds into thumbView. The listener is handed
            // this adapter and the row's holder.
            RequestBuilder<Drawable> builder = Glide.with(context).load(currentRecord.fourth);
            builder.listener(new ElibFileThumbListener(this, holder));
            builder.into(holder.thumbView);
        } else {

            holder.mainLayout.setVisibility(View.GONE);
        }
        holder.thumbView.setOnClickListener(new ElibFileClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ElibFileHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public Desc_Textview titleView;
        public ImageView proImage;
        public LinearLayout mainLayout;

        public ElibFileHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.elibfile_title);
            thumbView = itemView.findViewById(R.id.elibfile_pdf_thumb);
            proImage = itemView.findViewById(R.id.e_proimg);
            mainLayout = itemView.findViewById(R.id.elibfile__main_file);

        }
    }

    @Override
    public Filter getFilter() {

        return new ElibFileFilter(this);
    }

    public class ElibFileFilter extends Filter {

        private final ElibFileAdapter outer;

        public ElibFileFilter(ElibFileAdapter outer_) {

            super();
            outer = outer_;
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {

            // constraint must not be null, because toString is called on it without a check.
            String charString = constraint.toString();
            // Runs on the filter's worker thread, so items is left as it is until publishResults.
            ArrayList<FourFieldRecord> result;

            if (charString.isEmpty()) {

                result = outer.allItems;

            } else {

                ArrayList<FourFieldRecord> filteredList = new ArrayList<>();

                for (FourFieldRecord record : outer.allItems) {

                    // name match condition
                    if (record.first.toLowerCase().contains(charString.toLowerCase()) || record.first.contains(constraint)) {
                        // Example: the query "ALG" keeps the title "Algebra notes", because both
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

            // This runs on the main thread. items now refers either to allItems itself or to the
            // new filtered list, and notifyDataSetChanged redraws every row from it.
            outer.items = (ArrayList<FourFieldRecord>) results.values;
            outer.notifyDataSetChanged();
        }
    }
}
