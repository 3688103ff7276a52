/*
 * Opens a full-screen view of one homework image: a click starts SingleImageViewActivity from the
 * adapter's context and passes the item's imageUrl under the "singleimgpath" extra.
 */
package app.elib.adapter;

import android.content.Intent;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.SingleImageViewActivity;

import app.model2.PdfItem;

public class ImageViewClickListener implements View.OnClickListener {
    public final HomeworkAdapter owner;
    public final PdfItem item;

    public ImageViewClickListener(HomeworkAdapter owner, PdfItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, SingleImageViewActivity.class);

        intent.putExtra("singleimgpath", item.imageUrl);

        owner.context.startActivity(intent);
    }
}
