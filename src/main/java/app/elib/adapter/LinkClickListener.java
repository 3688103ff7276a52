package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class LinkClickListener implements View.OnClickListener {
    public final int position;
    public final OnlineClassAdapter adapter;

    public LinkClickListener(OnlineClassAdapter onlineClassAdapter, int itemPosition) {
        adapter = onlineClassAdapter;
        position = itemPosition;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // sixth holds the class link. If no activity can handle the Uri, such as a link without a
        // scheme, a toast says so.
        String link = adapter.classes.get(position).sixth;
        try {
            adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, "No app found to open the class link", Toast.LENGTH_SHORT).show();
        }
    }
}
