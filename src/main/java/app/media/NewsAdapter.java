/*
 * Binds NewsItem rows inside NewsActivity: each card shows a title, a description and a date, then
 * either a PDF thumbnail or a swipeable photo pager. The extension of fileUrl decides which one
 * appears. The PDF path attaches a PdfClickListener and stops, while the other path builds a
 * NewsPhotoPagerAdapter from the attachments and sets up the dot indicator. PdfClickListener reads
 * items and activity back from this adapter, so it shares both fields.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;

import app.model.NewsItem;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class NewsAdapter extends RecyclerView.Adapter {
    public List<NewsItem> items;
    /**
     * Serves as the Glide lifecycle owner, as the context for the pager adapters and as what
     * PdfClickListener starts its intents from.
     */
    public NewsActivity activity;


    public static class NewsViewHolder extends RecyclerView.ViewHolder {


        public Title_Textview title;
        public Desc_Textview description, dayCounter;
        public ViewPager viewPager;
        public CircleIndicator indicator;
        public LinearLayout imageLayout, pdfLayout;
        public ImageView pdfThumb, pdfProgress;

        public NewsViewHolder(View v) {
            super(v);
            title = (Title_Textview) v.findViewById(R.id.notice_item_title);
            description = (Desc_Textview) v.findViewById(R.id.notice_item_disc);
            dayCounter = v.findViewById(R.id.notice_daycounter);
            imageLayout = (LinearLayout) v.findViewById(R.id.llImage);
            pdfLayout = v.findViewById(R.id.pdf_view);
            pdfThumb = v.findViewById(R.id.news_pdf_thumb);
            pdfProgress = v.findViewById(R.id.news_pdf_prog);
            viewPager = (ViewPager) v.findViewById(R.id.pager);
            indicator = (CircleIndicator) v.findViewById(R.id.news_indicator);
        }
    }


    public NewsAdapter(NewsActivity activity, List<NewsItem> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_item, parent, false);
        NewsAdapter.NewsViewHolder vh = new NewsAdapter.NewsViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewsAdapter.NewsViewHolder newsViewHolder = (NewsAdapter.NewsViewHolder) holder;
        final NewsItem newsItem = items.get(position);
        newsViewHolder.title.setText(newsItem.title);
        newsViewHolder.description.setText(newsItem.description);
        newsViewHolder.dayCounter.setText(newsItem.date);
        // Takes the text after the last dot: "files/notice.PDF" gives "PDF". A URL with no dot
        // gives the whole string, because lastIndexOf returns -1 and adding 1 gives 0.
        String extension = newsItem.fileUrl.substring(newsItem.fileUrl.lastIndexOf(".") + 1);
        // Only these two spellings count, so an extension such as "Pdf" goes to the photo path.
        if (extension.equals("pdf") || extension.equals("PDF")) {
            newsViewHolder.imageLayout.setVisibility(View.GONE);
            newsViewHolder.pdfLayout.setVisibility(View.VISIBLE);
            newsViewHolder.pdfProgress.setVisibility(View.GONE);
            // The PDF thumbnail is loaded from thumbUrl, while the PDF link itself is in fileUrl.
            Glide.with(activity).load(newsItem.thumbUrl).into(newsViewHolder.pdfThumb);
            newsViewHolder.pdfThumb.setOnClickListener(new PdfClickListener(this, position));
            // Returning here leaves the pager and indicator untouched for PDF rows.
            return;
        }

        newsViewHolder.pdfLayout.setVisibility(View.GONE);
        newsViewHolder.imageLayout.setVisibility(View.VISIBLE);
        // A new pager adapter is created on every bind, so a recycled holder never shows the
        // previous row's photos.
        NewsPhotoPagerAdapter adapter = new NewsPhotoPagerAdapter(activity, newsItem.attachments);
        newsViewHolder.viewPager.setAdapter(adapter);
        // With exactly one photo there is nothing to swipe, so the dots are hidden; zero photos
        // fall into the else branch and are handled below.
        if (newsItem.attachments.size() == 1) {
            newsViewHolder.indicator.setVisibility(View.GONE);
        } else {
            newsViewHolder.indicator.setVisibility(View.VISIBLE);
            newsViewHolder.indicator.setViewPager(newsViewHolder.viewPager);
        }
        // With no attachments both the photo area and the PDF area end up hidden, leaving only the
        // text.
        if (newsItem.attachments.size() == 0) {
            newsViewHolder.pdfLayout.setVisibility(View.GONE);
            newsViewHolder.imageLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
