/*
 * Supplies ViewPager pages, one zoomable PhotoView per URL, with each image loaded by Glide into
 * the galleryimgviewitem layout. instantiateItem adds the inflated layout to the container and
 * returns that same view as the page key. This is why isViewFromObject compares the view to the
 * key and destroyItem removes the key directly as a view.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    public ArrayList<String> imageUrls;

    public LayoutInflater inflater;
    public Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.galleryimgviewitem, view, false);
        PhotoView photoView = imageLayout.findViewById(R.id.borderwall_view);
        Glide.with(context).load(imageUrls.get(position)).into(photoView);

        // The view was inflated without attaching (false above), so it has to be added here before
        // the pager can show it.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
