/*
 * Click handler that makes a gallery row the adapter's current item, copies its topics and title
 * into static AppFlags fields and starts GalleryImgViewActivity; all three lookups use the
 * captured position.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.activity.GalleryImgViewActivity;

public class GallerySecondImageListener implements View.OnClickListener
{
    public final GalleryAdapter adapter;
    public final int position;

    public GallerySecondImageListener(GalleryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Also records the class as adapter.currentItem. It opens the same viewer with "Position"
        // 1, and the position indexes AppFlags.galleryClasses.
        adapter.currentItem = AppFlags.galleryClasses.get(position);
        AppFlags.galleryTopics = AppFlags.galleryClasses.get(position).topics;
        AppFlags.galleryTitle = (AppFlags.galleryClasses.get(position).title);
        Intent open = new Intent(adapter.context, GalleryImgViewActivity.class);
        // The extra is what tells this listener apart from the first (0) and third (2) in the
        // viewer it starts.
        open.putExtra("Position", 1);
        adapter.context.startActivity(open);
    }
}
