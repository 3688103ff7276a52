/*
 * Binds notice records to list rows inflated from notice_list_item, with NoticeViewHolder looking
 * up the row's views once when the row is created. onBindViewHolder fills the title, note and day
 * counter from first, second and third, then uses the file extension in fourth to choose one of
 * two media areas. A PDF notice gets a Glide-loaded preview whose tap goes to a
 * NoticePdfClickListener built from this adapter and the position. Any other notice gets a
 * ViewPager over the record's items with a circle indicator.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.NewsPhotoPagerAdapter;
import app.model2.ListRecord;

import com.bumptech.glide.Glide;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class NoticeAdapter extends RecyclerView.Adapter {
    public Context context;

    public ArrayList<ListRecord> notices;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return notices.size();
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public CircleIndicator pageIndicator;
        public LinearLayout imageContainer;
        public ViewPager pager;
        public Title_Textview dayCounterView;
        public Desc_Textview noteView;
        public LinearLayout pdfContainer;
        public ImageView pdfPreview;
        public Title_Textview titleView;

        public NoticeViewHolder(View view) {
            super(view);
            titleView = (Title_Textview) view.findViewById(R.id.notice_item_title);
            dayCounterView = (Title_Textview) view.findViewById(R.id.notice_day_counter);
            noteView = (Desc_Textview) view.findViewById(R.id.notice_item_note);
            imageContainer = (LinearLayout) view.findViewById(R.id.notice_llImage);
            pdfContainer = (LinearLayout) view.findViewById(R.id.notice_constraintPdf);
            pdfPreview = (ImageView) view.findViewById(R.id.notice_imagePDF);
            pager = (ViewPager) view.findViewById(R.id.notice_pager);
            pageIndicator = (CircleIndicator) view.findViewById(R.id.notice_indicator);
        }
    }

    public NoticeAdapter(Activity activity, ArrayList<ListRecord> arrayList) {
        context = activity;
        notices = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notice_list_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
        ListRecord notice = notices.get(position);
        noticeViewHolder.titleView.setText(notice.first);
        noticeViewHolder.noteView.setText(notice.second);
        noticeViewHolder.dayCounterView.setText(notice.third);
        String previewUrl = notice.fifth;
        String fileUrl = notice.fourth.trim();
        // The extension is everything after the last dot of the trimmed URL, so "files/n1.pdf "
        // trims and gives "pdf"; with no dot, lastIndexOf returns -1, the substring starts at 0
        // and the whole URL becomes the extension.
        String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
        // PDF notices show a preview that opens the file; others show an image pager
        if (extension.equals("pdf") || (extension.equals("PDF") && !previewUrl.equals("") && !previewUrl.equals("null"))) {
            // By how the condition groups, a lowercase "pdf" always takes this branch even with an
            // empty preview, while "PDF" also needs fifth to be neither empty nor the text "null".
            // Each branch sets both containers because a recycled row keeps the visibility left by
            // the notice it showed before.
            noticeViewHolder.imageContainer.setVisibility(View.GONE);
            noticeViewHolder.pdfContainer.setVisibility(View.VISIBLE);
            Glide.with(context).load(previewUrl).into(noticeViewHolder.pdfPreview);
            noticeViewHolder.pdfPreview.setOnClickListener(new NoticePdfClickListener(this, position));
        } else {
            noticeViewHolder.pdfContainer.setVisibility(View.GONE);
            noticeViewHolder.imageContainer.setVisibility(View.VISIBLE);
            NewsPhotoPagerAdapter newsPhotoPagerAdapter = new NewsPhotoPagerAdapter(context, notice.items);
            noticeViewHolder.pager.setAdapter(newsPhotoPagerAdapter);
            // A single image needs no page dots, so the indicator is hidden; with zero or two or
            // more items it is shown and attached to this row's pager.
            if (notice.items.size() == 1) {
                noticeViewHolder.pageIndicator.setVisibility(View.GONE);
            } else {
                noticeViewHolder.pageIndicator.setVisibility(View.VISIBLE);
                noticeViewHolder.pageIndicator.setViewPager(noticeViewHolder.pager);
            }
            // With no items the image area is hidden as well, leaving only the text. This runs
            // after the indicator step, which for zero items took the else branch.
            if (notice.items.size() == 0) {
                noticeViewHolder.pdfContainer.setVisibility(View.GONE);
                noticeViewHolder.imageContainer.setVisibility(View.GONE);
            }
        }
    }
}
