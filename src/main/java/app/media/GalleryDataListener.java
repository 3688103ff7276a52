/*
 * Handles a click on a gallery row with a position fixed when the listener was made. The position
 * indexes the shared AppFlags.galleryClasses list, not the adapter's own data. The chosen entry is
 * stored on the adapter, and its topics, items and title are copied into AppFlags static fields.
 * Only then is GalleryDataViewActivity started, with an Intent that carries no extras, so those
 * fields must be filled before startActivity.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.activity.GalleryDataViewActivity;

public class GalleryDataListener implements View.OnClickListener
{
    public final GalleryAdapter adapter;
    public final int position;

    public GalleryDataListener(GalleryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.currentItem = AppFlags.galleryClasses.get(position);
        AppFlags.galleryTopics = adapter.currentItem.topics;
        AppFlags.galleryItems = adapter.currentItem.items;
        AppFlags.galleryTitle = (adapter.currentItem.title);
        Intent open = new Intent(adapter.context, GalleryDataViewActivity.class);
        adapter.context.startActivity(open);
    }
}
