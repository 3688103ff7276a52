/*
 * Click handler for an ImageListAdapter cell that starts GalleryImgViewActivity from the adapter's
 * context, passing the index captured at bind time under the "Position" extra.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.GalleryImgViewActivity;

public class ImageClickListener implements View.OnClickListener {

    public final int position;
    public final ImageListAdapter adapter;

    public ImageClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.context, GalleryImgViewActivity.class);
        i.putExtra("Position",position);
        adapter.context.startActivity(i);
    }
}
