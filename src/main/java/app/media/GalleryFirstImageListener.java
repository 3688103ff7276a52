/*
 * Click handler for one gallery row. It copies the row's topics and title into static AppFlags
 * fields, then starts GalleryImgViewActivity from the adapter's context; the intent carries only
 * an index.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.activity.GalleryImgViewActivity;

public class GalleryFirstImageListener implements View.OnClickListener
{
    public final GalleryAdapter adapter;
    public final int position;

    /**
     * position is fixed when the listener is created; if rows move later, it still points at the
     * old index.
     */
    public GalleryFirstImageListener(GalleryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The class's topics and title pass through static AppFlags fields; only "Position" 0 goes
        // in the intent. AppFlags.galleryClasses must be in this adapter's row order.
        AppFlags.galleryTopics = AppFlags.galleryClasses.get(position).topics;
        AppFlags.galleryTitle = (AppFlags.galleryClasses.get(position).title);
        // The static fields are written before startActivity, so they are already set when the new
        // activity starts.
        Intent open = new Intent(adapter.context, GalleryImgViewActivity.class);
        open.putExtra("Position", 0);
        adapter.context.startActivity(open);
    }
}
