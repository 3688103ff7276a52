/*
 * Shows leave requests as cards with a date range, reason, status, submit date and day count, all
 * taken from SevenFieldRecord fields. The status string picks the card and text colour, and only
 * Pending requests show edit and delete buttons. Those buttons get click listeners that carry this
 * adapter and the row position, so they can read the record and the context or listener passed to
 * the constructor.
 */
package app.elib.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.ArrayList;

import app.model2.SevenFieldRecord;
import app.storage.SchoolDataMarker;

public class LeaveAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Handed to LeaveDeleteListener, which casts it to LeaveApplicationActivity, so callers must
     * pass that activity.
     */
    public SchoolDataMarker listener;
    public ArrayList<SevenFieldRecord> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_item, parent, false);
        return new LeaveHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LeaveHolder h = (LeaveHolder) holder;
        SevenFieldRecord item = items.get(position);

        // Field mapping: second and third are the from and to dates, fourth the day count, fifth
        // the reason, sixth the status and seventh the submit date.
        h.dateText.setText(item.second + " to " + item.third);
        h.reasonText.setText(item.fifth);
        h.statusText.setText(item.sixth);
        h.submitDateText.setText(item.seventh);
        h.totalDaysText.setText(item.fourth);

        // Hidden first because holders are recycled; without this, buttons shown for a Pending row
        // would stay visible on a later row.
        h.editDeleteLayout.setVisibility(View.GONE);
        // Matching is exact and case-sensitive, and status values other than these three set no
        // colour.
        if (item.sixth.equals("Pending")) {
            h.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.indictor_bg));
            h.statusText.setTextColor(context.getResources().getColor(R.color.indictor_bg));
            h.editDeleteLayout.setVisibility(View.VISIBLE);
        } else if (item.sixth.equals("Approved")) {
            h.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.Green_Color));
            h.statusText.setTextColor(context.getResources().getColor(R.color.Green_Color));
        } else if (item.sixth.equals("Rejected")) {
            h.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.Red_Color));
            h.statusText.setTextColor(context.getResources().getColor(R.color.Red_Color));
        }

        // Listeners capture the position at bind time and later look the record up with it.
        h.editButton.setOnClickListener(new LeaveEditListener(LeaveAdapter.this, position));
        h.deleteButton.setOnClickListener(new LeaveDeleteListener(LeaveAdapter.this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The Activity parameter ensures that LeaveEditListener's cast of context to Activity holds.
     */
    public LeaveAdapter(Activity context, ArrayList<SevenFieldRecord> items, SchoolDataMarker listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class LeaveHolder extends RecyclerView.ViewHolder {


        public Title_Textview dateText, statusText, submitDateText, reasonText, totalDaysText;
        public ImageView editButton, deleteButton;
        public LinearLayout editDeleteLayout;
        public CardView cardView;

        public LeaveHolder(View itemView) {
            super(itemView);
            dateText = (Title_Textview) itemView.findViewById(R.id.leave_dd);
            statusText = (Title_Textview) itemView.findViewById(R.id.status_leave);
            submitDateText = (Title_Textview) itemView.findViewById(R.id.leave_submit_dd);
            editButton = (ImageView) itemView.findViewById(R.id.l_edit);
            deleteButton = (ImageView) itemView.findViewById(R.id.l_delete);
            reasonText = (Title_Textview) itemView.findViewById(R.id.leave_reason);
            cardView = (CardView) itemView.findViewById(R.id.leave_card_border);
            editDeleteLayout = (LinearLayout) itemView.findViewById(R.id.edit_delete_layout);
            totalDaysText = (Title_Textview) itemView.findViewById(R.id.leave_totalday);
        }
    }

}
