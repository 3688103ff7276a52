// Stand-in for com.savvi.rangedatepicker.CalendarPickerView (savvi range date picker): keeps the
// date range given to init(), the selection mode, the selected, highlighted and deactivated
// (week-day) dates, and shows the month last scrolled to (scrollToDate) as a grid of day TextViews.
// Each day cell is tagged with its Date (midnight, in the picker's time zone), selected days are
// View.isSelected(), highlighted days View.isActivated(), deactivated or out-of-range days disabled.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarPickerView extends LinearLayout {
    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    private final TextView title;
    private final TextView[] cells = new TextView[42];

    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private TimeZone timeZone = TimeZone.getDefault();
    private Locale locale = Locale.getDefault();
    private DateFormat monthNameFormat;
    private Calendar minCal;
    private Calendar maxCal;
    private Calendar monthShown;
    private final List<Date> selectedDates = new ArrayList<>();
    private final List<Date> highlightedDates = new ArrayList<>();
    private ArrayList<Integer> deactivatedDates = new ArrayList<>();

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                // Cells get no click listener, so tapping a day selects nothing here. In the
                // library, a tap selects the day according to the selection mode.
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cells[row * 7 + col] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(week);
        }
    }

    /** The week days (Calendar.SUNDAY..SATURDAY) that cannot be selected. */
    public void deactivateDates(ArrayList<Integer> deactivatedDates) {
        this.deactivatedDates = deactivatedDates != null ? deactivatedDates : new ArrayList<Integer>();
        render();
    }

    /** Dates from minDate (inclusive) to maxDate (exclusive); clears selection and highlights. */
    public FluentInitializer init(Date minDate, Date maxDate, TimeZone timeZone, Locale locale,
                                  DateFormat monthNameFormat) {
        if (minDate == null || maxDate == null) {
            throw new IllegalArgumentException("minDate and maxDate must be non-null.");
        }
        if (minDate.after(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate.");
        }
        if (timeZone == null || locale == null) {
            throw new IllegalArgumentException("Time zone and locale must be non-null.");
        }
        this.timeZone = timeZone;
        this.locale = locale;
        this.monthNameFormat = monthNameFormat;
        monthNameFormat.setTimeZone(timeZone);
        selectionMode = SelectionMode.SINGLE;
        selectedDates.clear();
        highlightedDates.clear();
        minCal = midnight(minDate);
        maxCal = midnight(maxDate);
        monthShown = firstOfMonth(minCal.getTime());
        render();
        return new FluentInitializer();
    }

    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>(selectedDates);
        Collections.sort(dates);
        return dates;
    }

    /** Shows the month of date; false when date is outside the range given to init(). */
    public boolean scrollToDate(Date date) {
        if (minCal == null || !inRange(date)) {
            return false;
        }
        monthShown = firstOfMonth(date);
        render();
        return true;
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            render();
            return this;
        }

        /**
         * In RANGE mode only the two given dates are stored, so getSelectedDates returns just
         * those two. The library also selects every day between them.
         */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            if (selectionMode == SelectionMode.SINGLE && dates.size() > 1) {
                throw new IllegalArgumentException("SINGLE mode can't be used with multiple selectedDates");
            }
            if (selectionMode == SelectionMode.RANGE && dates.size() > 2) {
                throw new IllegalArgumentException("RANGE mode only allows two selectedDates.  You tried to pass "
                        + dates.size());
            }
            for (Date date : dates) {
                if (!inRange(date)) {
                    throw new IllegalArgumentException("SelectedDate must be between minDate and maxDate."
                            + " minDate: " + minCal.getTime() + " maxDate: " + maxCal.getTime() + " selectedDate: " + date);
                }
                Date day = midnight(date).getTime();
                if (!selectedDates.contains(day)) {
                    selectedDates.add(day);
                }
            }
            render();
            return this;
        }

        public FluentInitializer withHighlightedDates(Collection<Date> dates) {
            for (Date date : dates) {
                Date day = midnight(date).getTime();
                if (!highlightedDates.contains(day)) {
                    highlightedDates.add(day);
                }
            }
            render();
            return this;
        }
    }

    private boolean inRange(Date date) {
        return !date.before(minCal.getTime()) && date.before(maxCal.getTime());
    }

    private Calendar midnight(Date date) {
        Calendar cal = Calendar.getInstance(timeZone, locale);
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private Calendar firstOfMonth(Date date) {
        Calendar cal = midnight(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    private void render() {
        if (monthShown == null) {
            return;
        }
        title.setText(monthNameFormat != null ? monthNameFormat.format(monthShown.getTime()) : "");
        int offset = monthShown.get(Calendar.DAY_OF_WEEK) - monthShown.getFirstDayOfWeek();
        if (offset < 0) {
            offset += 7;
        }
        int length = monthShown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cell.setTag(null);
                cell.setText("");
                cell.setVisibility(INVISIBLE);
                continue;
            }
            Calendar day = (Calendar) monthShown.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = day.getTime();
            cell.setTag(date);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setSelected(selectedDates.contains(date));
            cell.setActivated(highlightedDates.contains(date));
            cell.setEnabled(inRange(date) && !deactivatedDates.contains(day.get(Calendar.DAY_OF_WEEK)));
            cell.setVisibility(VISIBLE);
        }
    }
}
