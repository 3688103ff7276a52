/*
 * Shows a flat list of image URLs, one Glide-loaded image per cell inflated from
 * gallerydataviewitem. Every bind attaches a new ImageClickListener that holds that cell's
 * position, and tapping the image passes that index on to the full-screen viewer.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The constructor stores the caller's list as is, so getItemCount and onBindViewHolder see
     * whatever it holds at the time of the call.
     */
    public ArrayList<String> imageUrls;


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View v) {
            super(v);
            image =  v.findViewById(R.id.imgLogo);
        }
    }


    public ImageListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        imageUrls = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallerydataviewitem, parent, false);
        ImageViewHolder vh = new ImageViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder contactViewHolder = (ImageViewHolder) holder;
        // The element is already a String, so toString leaves the value unchanged.
        String img = imageUrls.get(position).toString();
        Glide.with(context).load(img).into(contactViewHolder.image);
        contactViewHolder.image.setOnClickListener(new ImageClickListener(this,position));
    }


    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

}
