/*
 * Lists ResourceInfo facilities in a RecyclerView. Each row shows the title, the url field as a
 * description, and an image pager over the tags. onCreateViewHolder inflates the row via
 * DialogHelper, and FacilityViewHolder caches its views. onBindViewHolder resets every visibility
 * it touches, so a recycled holder never keeps an earlier row's hidden or shown parts. Pager pages
 * come from a FacilitySlidingImageAdapter made per bind, and a dot indicator is attached only when
 * there is more than one image.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ResourceInfo;
import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.AutoNoticeViewPager;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.FacilitieActivity;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.FacilityViewHolder>
{
    public Context context;
    public ArrayList<ResourceInfo> facilities;

    public FacilityAdapter(FacilitieActivity context, ArrayList<ResourceInfo> facilities)
    {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public int getItemCount()
    {
        // The list must not be null here; unlike AboutAdapter there is no zero fallback.
        return facilities.size();
    }

    @Override
    public FacilityViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        View itemView = DialogHelper.inflate(viewGroup,R.layout.facilitie_list_item,viewGroup,false);
        return new FacilityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FacilityViewHolder viewHolder, final int position)
    {
        // Nested scrolling is switched off for the pager on every bind, so it never takes part in
        // nested scrolling with the list that contains it.
        ViewCompat.setNestedScrollingEnabled(viewHolder.imagePager, false);
        ResourceInfo facility = facilities.get(position);

        viewHolder.title.setText(facility.title);

        // Both the empty string and the literal text "null" count as no description; url itself
        // must be non-null or equals throws.
        if (facility.url.equals("") || facility.url.equals("null"))
            viewHolder.desc.setVisibility(View.GONE);
        else
        {
            // Set back to VISIBLE because a recycled holder may have hidden it for an earlier row.
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(facility.url);
        }

        // tags must be non-null; zero tags hides the whole image block, so no pager adapter is
        // created for that row.
        if (facility.tags.size() == 0)
            viewHolder.imageContainer.setVisibility(View.GONE);
        else
        {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            // A fresh adapter per bind keeps the pager on this facility's images only.
            FacilitySlidingImageAdapter facilityImageAdapter = new FacilitySlidingImageAdapter(context, facility.tags);
            viewHolder.imagePager.setAdapter(facilityImageAdapter);
            // With exactly one image the indicator is hidden; with two or more it is bound to the
            // pager so its dots track the page.
            if (facility.tags.size() == 1)
                viewHolder.indicator.setVisibility(View.GONE);
            else
            {
                viewHolder.indicator.setVisibility(View.VISIBLE);
                viewHolder.indicator.setViewPager(viewHolder.imagePager);
            }
        }
    }

    public static class FacilityViewHolder extends RecyclerView.ViewHolder
    {
        public Title_Textview title;
        public Desc_Textview desc;
        public AutoNoticeViewPager imagePager;
        public CircleIndicator indicator;
        public LinearLayout imageContainer;

        public FacilityViewHolder(View view)
        {
            super(view);
            title = (Title_Textview) view.findViewById(R.id.fac_title);
            desc = (Desc_Textview) view.findViewById(R.id.fac_desc);
            imagePager = (AutoNoticeViewPager) view.findViewById(R.id.fac_img_Pager);
            indicator = (CircleIndicator) view.findViewById(R.id.fac_indicator);
            imageContainer = (LinearLayout) view.findViewById(R.id.viewpager_img);
        }
    }
}
