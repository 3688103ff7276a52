/*
 * Shows a searchable list of videos; each record holds a title in first and a video link in
 * second. On bind, extractVideoId reduces the link to a video id, which is used to build the
 * thumbnail image URL. VideoThumbListener swaps the row's progress icon for a play icon once that
 * image arrives. A tap goes to VideoClickListener, which extracts the id again and opens the
 * player screen. items and allItems start as the same list; the filter narrows allItems off the
 * main thread, and publishResults swaps the result into items.
 */
package app.elib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TwoFieldRecord;
import app.support.core.base.DialogHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    public ArrayList<TwoFieldRecord> items;
    public ArrayList<TwoFieldRecord> allItems;
    /**
     * This is overwritten on every bind, so it holds the link of whichever row was bound last, not
     * of any particular row.
     */
    public String currentVideoLink;

    public VideoAdapter(Context context, ArrayList<TwoFieldRecord> items) {
        super();
        this.context = context;
        this.items = items;
        allItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = DialogHelper.inflate(parent, R.layout.elib_video_item, parent, false);

        VideoHolder videoHolder = new VideoHolder(view);
        return videoHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        VideoHolder holder = (VideoHolder) viewHolder;

        TwoFieldRecord record = items.get(position);

        String title = record.first;
        currentVideoLink = record.second.toString();

        // An empty title hides the row's layout and skips the thumbnail request and its listener.
        // A reused row that was hidden is shown again.
        if(!title.equals("")) {

            holder.layout.setVisibility(View.VISIBLE);
            holder.titleView.setText(record.first);

            // Appends the id and "/0.jpg" to the image host prefix. When extractVideoId returns
            // null, StringBuilder appends the four letters "null" in its place.
            String url = DialogHelper.newStringBuilder("http://img.youtube.com/vi/")
                    .append(extractVideoId(currentVideoLink))
                    .append("/0.jpg")
                    .toString();

            RequestBuilder builder = Glide.with(context).load(url);
            // The thumbnail request loads the same URL and is shown only until the main request
            // finishes.
            builder.thumbnail(Glide.with(context).load(url));

            builder.listener(new VideoThumbListener(this,holder));
            builder.into(holder.thumbView);

        } else {

            holder.layout.setVisibility(View.GONE);
        }

        // The tap handler extracts the id again from the record at this position rather than
        // reusing currentVideoLink.
        holder.thumbView.setOnClickListener(new VideoClickListener(this,position));
    }

    // Extract video id from url
    public static String extractVideoId(String ytUrl) {

        // Removing this suffix first stops a full watch link that carries it from being treated as
        // a short link. For example, "...watch?v=abc&feature=youtu.be" becomes "...watch?v=abc"
        // and goes on to the regex. A null ytUrl throws here.
        String replacement = "&feature=youtu.be";
        String vId = ytUrl.replace(replacement,"");

        // Short links are matched ignoring case and take the text after the last "/" up to any
        // query string or fragment, so "youtu.be/abc123?t=10" gives "abc123".
        if (vId.toLowerCase().contains("youtu.be")) return vId.substring(vId.lastIndexOf("/") + 1).split("[?&#]")[0];

        // The lookbehind accepts three markers before the id and takes characters up to the first
        // "#", "&" or "?". So "...watch?v=abc123&t=5" gives "abc123" and "...embed/xyz" gives
        // "xyz". Only the first match is used, and no match returns null.
        Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = compiledPattern.matcher(vId);

        return matcher.find() ? matcher.group() : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {

        public Title_Textview titleView;
        public ImageView thumbView;
        /**
         * VideoThumbListener switches these two icons when the thumbnail loads.
         */
        public ImageView playIcon;
        public ImageView progressIcon;
        public LinearLayout layout;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.elib_title);
            thumbView = itemView.findViewById(R.id.elib_video_thumb);
            layout = itemView.findViewById(R.id.elib_all);
            playIcon = itemView.findViewById(R.id.video_play_icon);
            progressIcon = itemView.findViewById(R.id.video_progress_icon);
        }
    }

    @Override
    public Filter getFilter() {

        return new VideoFilter(this);
    }

    public class VideoFilter extends Filter {

        private final VideoAdapter outer;

        public VideoFilter(VideoAdapter outer_) {

            super();
            outer = outer_;
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {

            // constraint must not be null, because toString is called on it without a check.
            String charString = constraint.toString();
            // Runs on the filter's worker thread, so items is left as it is until publishResults.
            ArrayList<TwoFieldRecord> result;

            if (charString.isEmpty()) {

                result = outer.allItems;

            } else {

                ArrayList<TwoFieldRecord> filteredList = new ArrayList<>();

                for (TwoFieldRecord record : outer.allItems) {

                    // match on title or link
                    if (record.first.toLowerCase().contains(charString.toLowerCase()) || record.second.contains(constraint)) {
                        // The title is matched ignoring case, and the link is matched exactly as
                        // typed. The query "INTRO" keeps the title "Intro to Sets", and
                        // "watch?v=abc" keeps any link containing that exact text.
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
            outer.items = (ArrayList<TwoFieldRecord>) results.values;
            outer.notifyDataSetChanged();
        }
    }
}
