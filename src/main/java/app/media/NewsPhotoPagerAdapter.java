/*
 * Pages a news item's photos in the card's ViewPager. Each page inflates photo_items, shows its
 * thumb view until Glide finishes the main image, and opens GalleryImgViewActivity when tapped.
 * The page key is the inflated root, which isViewFromObject and destroyItem cast to
 * RelativeLayout, so that layout's root has to stay a RelativeLayout. NewsAdapter creates one
 * instance per bind with the item's attachments list.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.GalleryImgViewActivity;

import app.util.AppFlags;

import java.util.ArrayList;

public class NewsPhotoPagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * The constructor replaces this empty list with the caller's list, kept by reference.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    public NewsPhotoPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        imageUrls = images;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated unattached; it is added to the container below so the pager can display it.
        View itemView = inflater.inflate(R.layout.photo_items, container,
                false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        final ImageView thumb = itemView.findViewById(R.id.iv_thumb);
        RequestBuilder<Drawable> request = Glide.with(context).load(imageUrls.get(position));
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                thumb.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
        container.addView(itemView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GalleryImgViewActivity gets only the position as an extra. A copy of the URL list
                // and the "News" title are passed through static AppFlags fields.
                Intent intent = new Intent(context, GalleryImgViewActivity.class);
                AppFlags.galleryTitle = "News";
                // The list is copied at tap time, so later changes to imageUrls do not reach the
                // open viewer.
                AppFlags.galleryTopics = new ArrayList<>(imageUrls);
                intent.putExtra("Position", position);
                context.startActivity(intent);
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
