/*
 * A RecyclerView adapter that shows one row per ExamResult from a shared list. Each bind sets the
 * title, starts a Glide thumbnail load whose ExamResultThumbListener hides the progress image on
 * success, and attaches an ExamResultClickListener that opens the result's PDF on a thumbnail tap.
 * The list is kept by reference, so rows only reflect changes to it after the adapter is notified.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.ExamResult;
import app.support.core.base.DialogHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

/**
 * Exam-result rows with no filter: first is the title, fourth the thumbnail source, second the
 * local file name and third the remote link.
 */
public class ExamResultAdapter extends RecyclerView.Adapter {

    /**
     * Used by Glide.with here and by ExamResultClickListener to start viewer activities.
     */
    public Context context;
    public ArrayList<ExamResult> items;

    public ExamResultAdapter(Activity context, ArrayList<ExamResult> items) {

        super();
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Reuses the syllabus row layout. The holder also looks up sc_proimg, which
        // ExamResultThumbListener hides.
        View view = DialogHelper.inflate(parent, R.layout.syllabus_list_item, parent, false);

        ExamResultAdapter.ExamResultHolder userHolder = new ExamResultAdapter.ExamResultHolder(view);
        return userHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        ExamResultAdapter.ExamResultHolder holder = (ExamResultAdapter.ExamResultHolder) viewHolder;

        ExamResult currentRecord = items.get(position);

        holder.titleView.setText(currentRecord.first);
        // The value of fourth is handed to Glide as the load model, so whatever Glide can load
        // from it becomes the thumbnail.
        RequestBuilder<Drawable> builder = Glide.with(context).load(currentRecord.fourth);
        // The listener needs this holder to reach its proImage.
        builder.listener(new ExamResultThumbListener(this,holder));
        builder.into(holder.thumbView);

        // The listener reads items at this position on tap, so items must keep its order until
        // rows are bound again.
        holder.thumbView.setOnClickListener(new ExamResultClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, the same one the click listener indexes.
        return items.size();
    }

    public static class ExamResultHolder extends RecyclerView.ViewHolder {

        public Desc_Textview titleView;
        public ImageView thumbView;
        public ImageView proImage;

        public ExamResultHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.syllabus_title);
            thumbView = itemView.findViewById(R.id.syllabus_pdf_thumb);
            proImage = itemView.findViewById(R.id.sc_proimg);

        }
    }
}
