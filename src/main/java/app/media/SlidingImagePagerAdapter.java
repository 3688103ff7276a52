/*
 * Builds ViewPager slides for a list of image URLs. Each page from slidingimages_layout shows a
 * blurred copy of the image behind a sharp copy in a FitYCropXImageView, with the proimg view
 * visible until the sharp copy is ready. instantiateItem adds the inflated root to the container
 * and returns it as the key, and isViewFromObject compares by identity. destroyItem casts the key
 * to RelativeLayout, so the layout's root has to stay a RelativeLayout.
 */
package app.media;

import android.app.Activity;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.school.sanskardeep.vidhyasankul.Custom.FitYCropXImageView;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SlidingImagePagerAdapter extends PagerAdapter {

    public ArrayList<String> imageUrls;
    public Activity activity;

    public SlidingImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View layout = LayoutInflater.from(container.getContext()).inflate(
                R.layout.slidingimages_layout, container, false);

        // Any exception while finding views or starting loads is printed, and the layout is still
        // added and returned, so the pager gets a page for every position.
        try {
            ImageView blurImageView = layout.findViewById(R.id.blur_image);

            // The same URL is loaded into blur_image with a BlurTransformation(25, 5) bitmap transform.
            Glide
                    .with(activity)
                    .load(imageUrls.get(position))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5)))
                    .into(blurImageView);


            final ImageView proImage = layout.findViewById(R.id.proimg);
            FitYCropXImageView image = layout.findViewById(R.id.image);

            // The URL is requested a second time here, so the blurred load and the sharp load run
            // as separate Glide requests.
            RequestBuilder<Drawable> request = Glide
                    .with(activity)
                    .load(imageUrls.get(position));
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    proImage.setVisibility(View.GONE);
                    return false;
                }
            }).into(image);


        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(layout);

        return layout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
