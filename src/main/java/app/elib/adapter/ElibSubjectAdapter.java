/*
 * Lists subject names as tappable rows. Each row shows one string from subjects. A tap on the
 * row's layout goes to ElibSubjectClickListener with that row's position, which records the
 * subject in a shared static field and opens the subject view screen.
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

public class ElibSubjectAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The click listener indexes this list when a row is tapped, so a row's position must still be
     * valid in it at that time.
     */
    public ArrayList<String> subjects;

    public ElibSubjectAdapter(Activity context, ArrayList<String> subjects1) {
        super();
        this.context = context;
        subjects = subjects1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = DialogHelper.inflate(parent, R.layout.elibfile_subject_list_item, parent, false);

        ElibSubjectAdapter.ElibSubjectHolder elibSubjectHolder = new ElibSubjectAdapter.ElibSubjectHolder(view);
        return elibSubjectHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ElibSubjectHolder subjectHolder = (ElibSubjectHolder) holder;

        String currentSubject = subjects.get(position).toString();
        subjectHolder.titleView.setText(currentSubject);

        // A new listener is made on every bind, so a recycled row carries the position of the
        // subject it now shows. The whole row layout takes the tap, not just the title.
        subjectHolder.layout.setOnClickListener(new ElibSubjectClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class ElibSubjectHolder extends RecyclerView.ViewHolder {

        public Desc_Textview titleView;
        public LinearLayout layout;

        public ElibSubjectHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.elib_sub_title);
            layout = itemView.findViewById(R.id.elib_sub_layout);

        }
    }
}
