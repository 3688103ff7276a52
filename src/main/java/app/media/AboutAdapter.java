/*
 * Shows SubjectInfo entries as RecyclerView rows: each row has the entry's name as title and its
 * url field as body text. When the entry has tags, the row also has a swiping image pager that
 * uses the tags as image addresses. onCreateViewHolder inflates the row through DialogHelper, and
 * AboutViewHolder looks up the child views once per inflated row. onBindViewHolder then refills
 * those cached views for whatever position the recycled holder is given. A null list is shown as
 * an empty list.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.Custom.AutoNoticeViewPager;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.AboutActivity;

import java.util.ArrayList;

import app.model.SubjectInfo;
import app.support.core.base.DialogHelper;
import me.relex.circleindicator.CircleIndicator;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder>
{
    public Context context;
    public ArrayList<SubjectInfo> items;

    public AboutAdapter(AboutActivity context, ArrayList<SubjectInfo> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder and
        // items.get is never reached.
        return (items == null)?0:items.size();
    }

    @Override
    public AboutViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        View itemView = DialogHelper.inflate(viewGroup, R.layout.about_list_item,viewGroup,false);
        return new AboutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AboutViewHolder viewHolder, final int position)
    {
        SubjectInfo sub = items.get(position);
        viewHolder.title.setText(sub.name);
        viewHolder.desc.setText(sub.url);

        // Both branches set visibility because holders are reused, so a tagless row must hide a
        // container an earlier row made visible; sub.tags itself must not be null.
        if (sub.tags.size() == 0)
            viewHolder.imageContainer.setVisibility(View.GONE);
        else
        {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            // A new pager adapter is built on every bind, so the pager only ever pages through
            // this row's tags, never a previous row's.
            SlidingImageAdapter imageAdapter = new SlidingImageAdapter(context, sub.tags);
            viewHolder.imagePager.setAdapter(imageAdapter);
            // One image needs no dots, so the indicator is hidden; with two or more it is bound to
            // the pager so its dots follow the current page.
            if (sub.tags.size() == 1)
                viewHolder.indicator.setVisibility(View.GONE);
            else
            {
                viewHolder.indicator.setVisibility(View.VISIBLE);
                viewHolder.indicator.setViewPager(viewHolder.imagePager);
            }
        }
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder
    {
        public Title_Textview title;
        public Desc_Textview desc;
        public AutoNoticeViewPager imagePager;
        public CircleIndicator indicator;
        public LinearLayout imageContainer;

        public AboutViewHolder(View view)
        {
            super(view);
            title = (Title_Textview) view.findViewById(R.id.about_title);
            desc = (Desc_Textview) view.findViewById(R.id.about_desc);
            // These three ids are the same ones FacilityViewHolder looks up, so both row layouts
            // must define the pager block with the same ids.
            imagePager = (AutoNoticeViewPager) view.findViewById(R.id.fac_img_Pager);
            indicator = (CircleIndicator) view.findViewById(R.id.fac_indicator);
            imageContainer = (LinearLayout) view.findViewById(R.id.viewpager_img);
        }
    }
}
