/*
 * Click handler that takes the row's album from adapter.items as the current item, copies its
 * topics and the title at the same index into AppFlags, and opens GalleryImgViewActivity.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.activity.GalleryImgViewActivity;

public class GalleryThirdImageListener implements View.OnClickListener
{
    public final GalleryAdapter adapter;
    public final int position;

    /**
     * position is captured once here, while the list lookups happen again on every click.
     */
    public GalleryThirdImageListener(GalleryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Topics come from adapter.items and the title from AppFlags.galleryClasses at the same
        // index, so both lists must share order; "Position" is 2.
        adapter.currentItem = adapter.items.get(position);
        // Reads topics through the currentItem assigned just above, so the order of these two
        // lines matters.
        AppFlags.galleryTopics = adapter.currentItem.topics;
        AppFlags.galleryTitle = (AppFlags.galleryClasses.get(position).title);
        Intent open = new Intent(adapter.context, GalleryImgViewActivity.class);
        open.putExtra("Position", 2);
        adapter.context.startActivity(open);
    }
}
