/*
 * Lists subject names as tappable rows that lead to that subject's videos. It reuses the row
 * layout and view ids of the e-library subject list. A tap on a row's layout hands that row's
 * position to SubjectVideoClickListener, which records the subject and opens the video screen.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class SubjectVideoAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The click listener indexes this list at tap time, so a row's position must still be valid in
     * it when the row is tapped.
     */
    public ArrayList<String> subjects;

    public SubjectVideoAdapter(Activity context, ArrayList<String> subjects1) {
        super();
        this.context = context;
        subjects = subjects1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = DialogHelper.inflate(parent, R.layout.elibfile_subject_list_item, parent, false);

        SubjectVideoHolder subjectHolder = new SubjectVideoHolder(view);
        return subjectHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        SubjectVideoHolder holder = (SubjectVideoHolder) viewHolder;
        String currentSubject = subjects.get(position).toString();
        holder.titleView.setText(currentSubject);

        // A fresh listener is made on every bind, so a recycled row carries the position of the
        // subject it now shows.
        holder.layout.setOnClickListener(new SubjectVideoClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class SubjectVideoHolder extends RecyclerView.ViewHolder {

        public Desc_Textview titleView;
        public LinearLayout layout;

        public SubjectVideoHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.elib_sub_title);
            layout = itemView.findViewById(R.id.elib_sub_layout);
        }
    }
}
