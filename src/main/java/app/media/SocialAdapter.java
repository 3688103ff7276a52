/*
 * Binds a list of SocialLink entries to RecyclerView rows, each showing the link name as text and
 * its icon loaded with Glide. The adapter keeps the caller's list by reference and reads it on
 * every count and bind, so changes to that list appear only after the adapter is notified. Tapping
 * an icon hands the adapter and the row position to SocialShareListener.
 */
package app.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import app.model.SocialLink;
import app.support.core.base.DialogHelper;

import java.util.ArrayList;

public class SocialAdapter extends RecyclerView.Adapter {
    public ArrayList<SocialLink> items;
    public Activity activity;

    public SocialAdapter(Activity activity, ArrayList<SocialLink> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = DialogHelper.inflate(parent, R.layout.social_layout_item, parent, false);
        SocialViewHolder viewHolder = new SocialViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SocialViewHolder socialViewHolder = (SocialViewHolder) holder;
        // The index is always below getItemCount, since both read the same list.
        SocialLink listItem = items.get(position);
        socialViewHolder.title.setText(listItem.name);
        Glide.with(activity)
                .load(listItem.iconUrl)
                .into(socialViewHolder.icon);

        // The position is fixed when the row is bound, and each rebind of a recycled row replaces
        // the listener with a new one.
        socialViewHolder.icon.setOnClickListener(new SocialShareListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SocialViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview title;
        public ImageView icon;

        public SocialViewHolder(View itemView) {
            super(itemView);

            title = (Title_Textview) itemView.findViewById(R.id.scoial_name);
            icon = (ImageView) itemView.findViewById(R.id.scoial_icon);
        }
    }
}
