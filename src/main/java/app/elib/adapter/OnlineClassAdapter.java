/*
 * Shows online class records in a RecyclerView and lets them be narrowed by a text filter. classes
 * is the list that is counted and bound, and allClasses keeps the full list. Both start as the
 * same list, and OnlineClassFilter later replaces classes with a filtered list or with allClasses
 * again. Each bound row gets a LinkClickListener that holds the adapter and the row position and
 * looks the record up in classes when tapped.
 */
package app.elib.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.SixFieldRecord;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class OnlineClassAdapter extends RecyclerView.Adapter implements Filterable {
    public Context context;
    /**
     * Current, possibly filtered list; the filter replaces it as a whole rather than editing it in
     * place.
     */
    public ArrayList<SixFieldRecord> classes;
    /**
     * Unfiltered source that the filter searches; it is set once in the constructor.
     */
    public ArrayList<SixFieldRecord> allClasses;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return classes.size();
    }

    public static class OnlineClassViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout joinButton;
        public Title_Textview dateView;
        public Title_Textview passwordView;
        public LinearLayout passwordLayout;
        public Title_Textview subjectView;
        public Title_Textview timeView;
        public Title_Textview topicView;

        public OnlineClassViewHolder(View view) {
            super(view);
            subjectView = (Title_Textview) view.findViewById(R.id.subject_online);
            topicView = (Title_Textview) view.findViewById(R.id.topic_online);
            dateView = (Title_Textview) view.findViewById(R.id.date_online);
            timeView = (Title_Textview) view.findViewById(R.id.time_online);
            passwordView = (Title_Textview) view.findViewById(R.id.pwd_online);
            joinButton = (LinearLayout) view.findViewById(R.id.joinclass_btn_online);
            passwordLayout = (LinearLayout) view.findViewById(R.id.online_pwd_layout);
        }
    }

    public OnlineClassAdapter(Activity activity, ArrayList<SixFieldRecord> arrayList) {
        context = activity;
        classes = arrayList;
        allClasses = arrayList;
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        // A new filter is made on each call, but it holds only this adapter, so every instance
        // works on the same two lists.
        return new OnlineClassFilter(this);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OnlineClassViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.online_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint({"ResourceAsColor"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineClassViewHolder onlineClassViewHolder = (OnlineClassViewHolder) holder;
        SixFieldRecord onlineClass = classes.get(position);
        onlineClassViewHolder.subjectView.setText(onlineClass.first);
        onlineClassViewHolder.topicView.setText(onlineClass.second);
        onlineClassViewHolder.dateView.setText(onlineClass.third);
        onlineClassViewHolder.timeView.setText(onlineClass.fourth);
        // The password row is shown only when the class has a password
        if (!onlineClass.fifth.equals("")) {
            // Only an exactly empty fifth goes to the else branch; a password made only of spaces
            // still shows the row.
            onlineClassViewHolder.passwordLayout.setVisibility(View.VISIBLE);
            onlineClassViewHolder.passwordView.setText(onlineClass.fifth);
        } else {
            onlineClassViewHolder.passwordLayout.setVisibility(View.GONE);
        }
        // The listener keeps the position from bind time but reads classes at click time, so it
        // uses whichever filtered list is current when tapped.
        onlineClassViewHolder.joinButton.setOnClickListener(new LinkClickListener(this, position));
    }
}
