/*
 * Holds an adapter and a row index. Each click reads the row again, so later edits to that item's
 * fields are picked up, but a change in row order is not.
 */
package app.media;

import android.view.View;

import app.model.SocialLink;
import app.util.AppUtils;

/**
 * Shares the tapped social link's name and URL through AppUtils.shareToApp.
 */
public class SocialShareListener implements View.OnClickListener {

    public final SocialAdapter adapter;
    public final int position;

    public SocialShareListener(SocialAdapter socialAdapter, int position) {
        adapter = socialAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is read at click time using the position captured when the listener was made.
        SocialLink socialLink = adapter.items.get(position);
        String url = socialLink.url;
        String title = socialLink.name;
        // The arguments go in the order activity, name as title, then URL.
        AppUtils.shareToApp(adapter.activity, title, url);
    }
}
