package app.media;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SchoolEvent;

import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Event cards: the category, the note as the description, the colour code as the card colour and
 * the dd-MM-yyyy date.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder>
{
    public Context context;
    public List<SchoolEvent> events;

    public EventAdapter(Context context, List<SchoolEvent> events)
    {
        this.context = context;
        this.events = events;
    }

    @Override
    public int getItemCount()
    {
        return events.size();
    }

    @Override
    public EventViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_event, viewGroup, false);
        return new EventViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventViewHolder viewHolder, final int position)
    {
        SchoolEvent event = events.get(position);
        viewHolder.category.setText(event.category);
        viewHolder.description.setText(event.note);

        // Color.parseColor throws IllegalArgumentException on a string it cannot read; "#RRGGBB"
        // values and colour names like "red" are accepted, anything else leaves the card white.
        if (event.colorCode != null) {
            try {
                viewHolder.card.setCardBackgroundColor(Color.parseColor(event.colorCode));
            } catch (IllegalArgumentException e) {
                viewHolder.card.setCardBackgroundColor(Color.WHITE);
            }
        } else
            viewHolder.card.setCardBackgroundColor(Color.WHITE);

        // Reformats a day-month-year string into the day plus a short month name, in the default
        // locale.
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM");
        Date date = null;
        try {
            if (event.date != null)
                date = inFormat.parse(events.get(position).date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A date that is not a day-month-year string is shown as it is.
        String goal = (date != null) ? outFormat.format(date) : event.date;

        // The date text is only set when the event has a date.
        if (event.date != null)
            viewHolder.date.setText(goal);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder
    {
        public Title_Textview date;
        public Desc_Textview description;
        public Title_Textview category;
        public CardView card;

        public EventViewHolder(View view)
        {
            super(view);
            date = (Title_Textview) view.findViewById(R.id.tvDate);
            description = (Desc_Textview) view.findViewById(R.id.tvEvent);
            category = (Title_Textview) view.findViewById(R.id.tvCategory);
            description = (Desc_Textview) view.findViewById(R.id.tvEvent);
            card = (CardView) view.findViewById(R.id.cardEvent);
        }
    }
}
