/*
 * A RecyclerView adapter that turns a list of ExamSchedule items into rows of title plus PDF
 * thumbnail. onCreateViewHolder inflates the shared syllabus row into a PdfViewHolder.
 * onBindViewHolder fills the title and starts a Glide thumbnail load whose
 * ExamScheduleThumbListener hides the row's progress image. It also attaches an
 * ExamScheduleClickListener that opens the PDF. getItemCount and the click listener read the same
 * items list.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.ExamSchedule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

/**
 * Binds each ExamSchedule: first is the title, fourth is the thumbnail source, and a
 * thumbnail click opens the PDF. The list is held by reference, not copied.
 */
public class ExamScheduleAdapter extends RecyclerView.Adapter {
    /**
     * The Activity passed in; Glide uses it for loads, and the click listener uses it to start
     * activities.
     */
    public Context context;
    public ArrayList<ExamSchedule> items;

    public ExamScheduleAdapter(Activity activity, ArrayList<ExamSchedule> items){
        this.context = activity;
        this.items = items;
    }

    /**
     * The row layout must contain these three ids; ExamScheduleThumbListener hides proImage.
     */
    public static class PdfViewHolder extends RecyclerView.ViewHolder {
        public Desc_Textview title;
        public ImageView thumb;
        public ImageView proImage;

        public PdfViewHolder(View view){
            super(view);
            this.title = view.findViewById(R.id.syllabus_title);
            this.thumb = view.findViewById(R.id.syllabus_pdf_thumb);
            this.proImage = view.findViewById(R.id.sc_proimg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.syllabus_list_item, parent, false);
        return new PdfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only ever returns PdfViewHolder.
        final PdfViewHolder holder = (PdfViewHolder)holder1;
        final ExamSchedule item = items.get(position);

        holder.title.setText(item.first);

        RequestBuilder<Drawable> builder = Glide.with(context).load(item.fourth);
        // A new listener is made on every bind, each holding this holder.
        builder.listener(new ExamScheduleThumbListener(this, holder));
        builder.into(holder.thumb);

        // The listener keeps this bind's position and reads items at that index when clicked.
        holder.thumb.setOnClickListener(new ExamScheduleClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
