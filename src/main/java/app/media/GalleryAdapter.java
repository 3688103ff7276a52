/*
 * Renders each GalleryAlbum as a card with a title, a second text line and up to three preview
 * images loaded by Glide. onCreateViewHolder inflates gallery_list_item, and GalleryViewHolder
 * looks up the card's views. onBindViewHolder picks a layout from the album's image count and
 * attaches click listeners that carry the adapter and the bound position. The fields currentItem
 * and imageUrls are adapter state that each bind overwrites with the album just bound.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import app.model.GalleryAlbum;

import java.util.ArrayList;

/**
 * Adapter for gallery cards; each card previews up to three images of a GalleryAlbum, plus a "+N"
 * counter when there are four or more.
 */
public class GalleryAdapter extends RecyclerView.Adapter {

    /**
     * Backing list that onBindViewHolder reads by position and getItemCount sizes. The constructor
     * stores the caller's reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    public ArrayList<GalleryAlbum> items;
    public Context context;
    /**
     * Replaced on every bind by the bound album's own URL list; the empty list set here is only
     * the value before the first bind.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Album most recently bound; after a scroll it refers to whichever row was bound last, not to
     * any particular visible card.
     */
    public GalleryAlbum currentItem;


    /**
     * Holds the card's views, looked up in the constructor so that binds only set text, visibility
     * and images.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        public Title_Textview title,counterText;
        public Desc_Textview date;
        public ImageView image3;
        public LinearLayout container;
        public ImageView image1,image2;
        public View image3Overlay;

        public GalleryViewHolder(View v) {
            super(v);
            title = (Title_Textview) v.findViewById(R.id.gall_title);
            date = (Desc_Textview) v.findViewById(R.id.gall_date);
            counterText = v.findViewById(R.id.gall_img_counter);
            image1 = v.findViewById(R.id.gall_img1);
            image2 = v.findViewById(R.id.gall_img2);
            image3 = v.findViewById(R.id.gall_img3);
            image3Overlay = v.findViewById(R.id.gall_img3_topbg);
            container = (LinearLayout) v.findViewById(R.id.gall_main);
        }
    }


    public GalleryAdapter(Context context, ArrayList<GalleryAlbum> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_list_item, parent, false);
        GalleryAdapter.GalleryViewHolder vh = new GalleryAdapter.GalleryViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        // The item is read at getAdapterPosition(), while the click listeners below are built from
        // the position parameter.
        currentItem = items.get(galleryViewHolder.getAdapterPosition());
        galleryViewHolder.title.setText(currentItem.title);
        galleryViewHolder.date.setText(currentItem.url);
        // Only the exact empty string hides the card; any other title, even whitespace, shows it.
        if(!currentItem.title.equals("")){
            galleryViewHolder.container.setVisibility(View.VISIBLE);
            imageUrls = currentItem.items;
            // A recycled holder may still show an earlier row's images, so all are hidden first.
            // Each size branch then makes its own visible; with zero images, none of them runs.
            galleryViewHolder.image1.setVisibility(View.GONE);
            galleryViewHolder.image2.setVisibility(View.GONE);
            galleryViewHolder.image3.setVisibility(View.GONE);
            galleryViewHolder.image3Overlay.setVisibility(View.GONE);
            galleryViewHolder.counterText.setVisibility(View.GONE);
            // Each branch loads the first N URLs into image1 to image3 in order; images past the
            // third are never loaded.
            if (currentItem.items.size() == 1) {
                galleryViewHolder.image1.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrls.get(0)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image1);
            }else if (currentItem.items.size() == 2){
                galleryViewHolder.image1.setVisibility(View.VISIBLE);
                galleryViewHolder.image2.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrls.get(0)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image1);
                Glide.with(context).load(imageUrls.get(1)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image2);
            }else if (currentItem.items.size() == 3) {
                galleryViewHolder.image1.setVisibility(View.VISIBLE);
                galleryViewHolder.image2.setVisibility(View.VISIBLE);
                galleryViewHolder.image3.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrls.get(0)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image1);
                Glide.with(context).load(imageUrls.get(1)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image2);
                Glide.with(context).load(imageUrls.get(2)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image3);
            }
           else if (currentItem.items.size() >=  4) {
                galleryViewHolder.image1.setVisibility(View.VISIBLE);
                galleryViewHolder.image2.setVisibility(View.VISIBLE);
                galleryViewHolder.image3.setVisibility(View.VISIBLE);
                galleryViewHolder.image3Overlay.setVisibility(View.VISIBLE);
                galleryViewHolder.counterText.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrls.get(0)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image1);
                Glide.with(context).load(imageUrls.get(1)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image2);
                Glide.with(context).load(imageUrls.get(2)).placeholder(R.drawable.progress_animation).into(galleryViewHolder.image3);
                // For an album of 5 images this gives 5 - 2 = 3, so the counter over the third
                // preview shows "+3"; 4 images give "+2".
                int moreCount = currentItem.items.size() - 2;
                galleryViewHolder.counterText.setText("+"+moreCount+"");


            }
        }else {
            // A hidden card keeps its row in the list, so getItemCount still counts it.
            galleryViewHolder.container.setVisibility(View.GONE);
        }

        // Listeners are set on all four views on every bind, hidden ones included, so a recycled
        // holder never keeps a listener with an earlier row's position.
        galleryViewHolder.image1.setOnClickListener(new GalleryFirstImageListener(this,position));
        galleryViewHolder.image2.setOnClickListener(new GallerySecondImageListener(this,position));
        galleryViewHolder.image3.setOnClickListener(new GalleryThirdImageListener(this,position));
        galleryViewHolder.image3Overlay.setOnClickListener(new GalleryDataListener(this,position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
