package app.elib.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class LinkClickListener implements View.OnClickListener {
    public final int position;
    public final OnlineClassAdapter adapter;

    public LinkClickListener(OnlineClassAdapter onlineClassAdapter, int itemPosition) {
        adapter = onlineClassAdapter;
        position = itemPosition;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // sixth holds the class link. If no activity can handle the Uri, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        String link = adapter.classes.get(position).sixth;
        adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
    }
}
