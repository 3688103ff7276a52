/*
 * Supplies ViewPager pages, one per address in imageUrls. instantiateItem inflates a page and
 * starts two Glide loads of the same address: a sharp one into the foreground view and a blurred
 * one into the background view. It then adds the page to the container. destroyItem removes that
 * same view, and isViewFromObject matches by identity because the page view is also the key object
 * returned to the pager. A progress image on the page stays visible until the sharp load succeeds.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import app.support.core.base.DialogHelper;

public class FacilitySlidingImageAdapter extends PagerAdapter
{
    public ArrayList<String> imageUrls;
    public Context context;

    public FacilitySlidingImageAdapter(Context context, ArrayList<String> imageUrls)
    {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The key object is the page view itself, so removing it undoes the addView in
        // instantiateItem; the cast needs the layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount()
    {
        // The page count follows the list size, so an empty list gives a pager with no pages.
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View view = DialogHelper.inflate(container,R.layout.slidingimages_layout,container,false);

        try
        {
            final FitYCropXImageView imageView = (FitYCropXImageView) view.findViewById(R.id.image);
            final ImageView proImage = (ImageView) view.findViewById(R.id.proimg);
            RequestBuilder<Drawable> req = Glide.with(context).load(imageUrls.get(position));
            // Both callbacks return false, so Glide still does its own handling afterwards; a
            // failed load leaves the progress image showing, and a successful one hides it before
            // the image is set.
            req.listener(new RequestListener()
            {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource)
                {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
                {
                    proImage.setVisibility(View.GONE);
                    return false;
                }
            });
            req.into(imageView);

            ImageView bgImg = (ImageView) view.findViewById(R.id.blur_image);
            // BlurTransformation takes a radius of 25 and a sampling of 5, so the bitmap is shrunk
            // five times before blurring; a 1000-pixel-wide image is blurred at 200 pixels wide.
            Glide.with(context).load(imageUrls.get(position))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5)))
                    .into(bgImg);
        }
        catch (Exception e)
        {
            // Any exception while finding views or starting loads is only printed, and the page is
            // still added, so the pager keeps one page per address.
            e.printStackTrace();
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }
}
