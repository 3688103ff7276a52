/*
 * Checks the events screen, where the calendar marks the days of events in the month shown and the
 * list follows that month. The first test uses the fetched events and steps the calendar forward
 * and back, reading the marked days and each row's category. The others preload a single event
 * into the shared list to check the fallbacks for an unknown colour and for a date not written as
 * day-month-year. Dates are built from today, so every expectation is relative to the current
 * month.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.model.SchoolEvent;
import app.util.AppFlags;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventActivityTest {

    /**
     * Collects the day of month of each decorated date, in the order the calendar returns them.
     */
    private static List<Integer> markedDays(EventActivity events) {
        List<Integer> days = new ArrayList<>();
        for (CalendarDay day : events.calendarView.getDecoratedDates()) {
            days.add(day.getDay());
        }
        return days;
    }

    @Test
    public void calendarMarksEventsAndTheListFollowsTheMonthShown() {
        EventActivity events = Screens.tile(Screens.home(), R.id.event_layout);
        Screens.waitFor(() -> AppFlags.eventsLoaded);
        LocalDate today = LocalDate.now();
        // this month's four events; the one a year ahead, in the same month, is not among them
        assertEquals(List.of(3, 14, 21, 26), markedDays(events));
        assertEquals(List.of("Exam", "Holiday", "Meeting", "Sports"), categories(events));
        CalendarDay exam = CalendarDay.from(today.withDayOfMonth(3));
        // The day's background is a layer drawable whose layer 1 is the fill; its paint carries
        // the event's colour, #3F51B5 for the exam on day 3.
        ShapeDrawable fill = (ShapeDrawable) ((LayerDrawable) events.calendarView.findViewWithTag(exam).getBackground()).getDrawable(1);
        assertEquals(Color.parseColor("#3F51B5"), fill.getPaint().getColor());

        // The next month has one event, on day 5, with category Event; going back two months shows
        // the previous month's single Holiday.
        events.calendarView.goToNext();
        assertEquals(List.of(5), markedDays(events));
        assertEquals(List.of("Event"), categories(events));
        events.calendarView.goToPrevious();
        events.calendarView.goToPrevious();
        assertEquals(List.of("Holiday"), categories(events));
        // A third step back reaches a month with no events, so the no-result layout is shown.
        events.calendarView.goToPrevious();
        assertEquals(View.VISIBLE, events.noResultLayout.getVisibility());
    }

    private static List<String> categories(EventActivity events) {
        // Idling first lets the list rebind after a month change; the second text of each row is
        // its category, and a hidden list gives an empty result.
        Screens.idle();
        List<String> out = new ArrayList<>();
        if (events.recyclerView.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < events.recyclerView.getChildCount(); i++) {
                out.add(Screens.texts(events.recyclerView.getChildAt(i)).get(1));
            }
        }
        return out;
    }

    /** Home, then the Events tile, with the given events as the loaded list. */
    private static EventActivity eventsOf(SchoolEvent... list) {
        MainActivity home = Screens.home();
        AppFlags.eventList = new ArrayList<>(List.of(list));
        AppFlags.eventsLoaded = true;
        EventActivity events = Screens.tile(home, R.id.event_layout);
        Screens.idle();
        return events;
    }

    @Test
    public void anUnknownColourMarksTheDayGrayOnAWhiteCard() {
        LocalDate today = LocalDate.now();
        // The date uses the dd-MM-yyyy pattern, and "sky" is not a colour string, so the day is
        // marked gray and the card stays white.
        EventActivity events = eventsOf(new SchoolEvent(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "Trip to the zoo", "", "Trip", "sky"));
        assertEquals(List.of(today.getDayOfMonth()), markedDays(events));
        ShapeDrawable fill = (ShapeDrawable) ((LayerDrawable) events.calendarView.findViewWithTag(CalendarDay.from(today)).getBackground()).getDrawable(1);
        assertEquals(Color.GRAY, fill.getPaint().getColor());
        CardView card = events.recyclerView.getChildAt(0).findViewById(R.id.cardEvent);
        assertEquals(Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void anEventWithoutADayMonthYearDateShowsItAsGiven() {
        // The date text does not fit the day-month-year pattern and is shown as given; each row
        // reads date, category, title.
        EventActivity events = eventsOf(new SchoolEvent("To be announced", "Science fair", "", "Event", "#9C27B0"));
        assertEquals(List.of("To be announced", "Event", "Science fair"), Screens.texts(events.recyclerView.getChildAt(0)));
    }
}
