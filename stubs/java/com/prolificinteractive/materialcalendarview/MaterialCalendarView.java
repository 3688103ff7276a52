// Stand-in for com.prolificinteractive.materialcalendarview.MaterialCalendarView (Material
// CalendarView 2.x): one month at a time as a grid of day TextViews (each tagged with its
// CalendarDay, so findViewWithTag(day).performClick() taps a day), with "<" / ">" to page months
// (goToPrevious/goToNext), min/max dates from state().edit()...commit(), single/multiple/range
// selection (mode from the layout attribute app:mcv_selectionMode, read by name), decorators
// evaluated for the shown month's days, and the library's listeners. getDecoratedDates() is not
// library API: it lets tests read which shown days a decorator applies to.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;
    public static final int SELECTION_MODE_RANGE = 3;

    private final TextView title;
    private final TextView previous;
    private final TextView next;
    private final TextView[] cells = new TextView[42];

    private State state;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private LocalDate currentMonth = LocalDate.now().withDayOfMonth(1);
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<DayViewFacade> decoratorFacades = new ArrayList<>();
    private final List<CalendarDay> decoratedDates = new ArrayList<>();

    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private OnRangeSelectedListener rangeListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only mcv_selectionMode is read here. The library also honours other mcv_
                // attributes, such as mcv_firstDayOfWeek, mcv_calendarMode and mcv_selectionColor,
                // and this stub ignores them.
                if ("mcv_selectionMode".equals(attrs.getAttributeName(i))) {
                    selectionMode = parseSelectionMode(attrs.getAttributeValue(i));
                }
            }
        }
        LinearLayout header = new LinearLayout(context);
        previous = cell(context, "<");
        title = cell(context, "");
        next = cell(context, ">");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrevious();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(next);
        addView(header);
        LinearLayout weekDays = new LinearLayout(context);
        // The week always starts on Sunday here, both in this header row and in the day offset in
        // render(). In the library, the first day of the week comes from the locale unless
        // mcv_firstDayOfWeek sets it.
        for (int i = 0; i < 7; i++) {
            // Sunday first
            weekDays.addView(cell(context, org.threeten.bp.DayOfWeek.SUNDAY.plus(i)
                    .getDisplayName(TextStyle.SHORT, Locale.getDefault())));
        }
        addView(weekDays);
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay day = (CalendarDay) v.getTag();
                if (day != null && v.isEnabled()) {
                    onDateClicked(day, !selectedDates.contains(day));
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView day = cell(context, "");
                day.setOnClickListener(dayClick);
                cells[row * 7 + col] = day;
                week.addView(day);
            }
            addView(week);
        }
        state = new StateBuilder().makeState();
        render();
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private static int parseSelectionMode(String value) {
        if (value == null) {
            return SELECTION_MODE_SINGLE;
        }
        switch (value) {
            case "none": return SELECTION_MODE_NONE;
            case "single": return SELECTION_MODE_SINGLE;
            case "multiple": return SELECTION_MODE_MULTIPLE;
            case "range": return SELECTION_MODE_RANGE;
            default:
                try {
                    return Integer.decode(value);
                } catch (NumberFormatException e) {
                    return SELECTION_MODE_SINGLE;
                }
        }
    }

    // ---- listeners ----

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    private void dispatchOnDateSelected(CalendarDay day, boolean selected) {
        if (dateListener != null) {
            dateListener.onDateSelected(this, day, selected);
        }
    }

    private void dispatchOnRangeSelected(List<CalendarDay> days) {
        if (rangeListener != null) {
            rangeListener.onRangeSelected(this, days);
        }
    }

    // ---- selection ----

    public CalendarDay getSelectedDate() {
        return selectedDates.isEmpty() ? null : selectedDates.get(selectedDates.size() - 1);
    }

    public List<CalendarDay> getSelectedDates() {
        return Collections.unmodifiableList(new ArrayList<>(selectedDates));
    }

    public void setSelectedDate(CalendarDay date) {
        clearSelection();
        if (date != null) {
            setDateSelected(date, true);
        }
    }

    private void clearSelection() {
        List<CalendarDay> dates = new ArrayList<>(selectedDates);
        selectedDates.clear();
        render();
        for (CalendarDay day : dates) {
            dispatchOnDateSelected(day, false);
        }
    }

    private void setDateSelected(CalendarDay day, boolean selected) {
        if (selected && !selectedDates.contains(day)) {
            selectedDates.add(day);
        } else if (!selected) {
            selectedDates.remove(day);
        }
        validateSelection();
    }

    /** Selects every day from the earlier to the later of the two and reports the range. */
    public void selectRange(CalendarDay firstDay, CalendarDay lastDay) {
        if (firstDay == null || lastDay == null) {
            return;
        }
        LocalDate from = firstDay.getDate();
        LocalDate to = lastDay.getDate();
        if (from.isAfter(to)) {
            LocalDate swap = from;
            from = to;
            to = swap;
        }
        selectedDates.clear();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            selectedDates.add(CalendarDay.from(day));
        }
        validateSelection();
        dispatchOnRangeSelected(getSelectedDates());
    }

    private void onDateClicked(CalendarDay date, boolean nowSelected) {
        switch (selectionMode) {
            case SELECTION_MODE_NONE:
                return;
            case SELECTION_MODE_MULTIPLE:
                setDateSelected(date, nowSelected);
                dispatchOnDateSelected(date, nowSelected);
                return;
            case SELECTION_MODE_RANGE:
                if (selectedDates.size() == 1 && !selectedDates.get(0).equals(date)) {
                    selectRange(selectedDates.get(0), date);
                    return;
                }
                if (selectedDates.size() > 1) {
                    selectedDates.clear();
                }
                setDateSelected(date, nowSelected);
                dispatchOnDateSelected(date, nowSelected);
                return;
            default:
                selectedDates.clear();
                setDateSelected(date, true);
                dispatchOnDateSelected(date, true);
        }
    }

    /** Drops selected days outside the min/max dates (reporting them unselected) and redraws. */
    private void validateSelection() {
        List<CalendarDay> dropped = new ArrayList<>();
        for (CalendarDay day : new ArrayList<>(selectedDates)) {
            if (!inRange(day.getDate())) {
                selectedDates.remove(day);
                dropped.add(day);
            }
        }
        render();
        for (CalendarDay day : dropped) {
            dispatchOnDateSelected(day, false);
        }
    }

    private boolean inRange(LocalDate day) {
        return (state.minDate == null || !day.isBefore(state.minDate.getDate()))
                && (state.maxDate == null || !day.isAfter(state.maxDate.getDate()));
    }

    // ---- months ----

    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            showMonth(day.getDate());
        }
    }

    public void goToPrevious() {
        if (canGoBack()) {
            showMonth(currentMonth.minusMonths(1));
        }
    }

    public void goToNext() {
        if (canGoForward()) {
            showMonth(currentMonth.plusMonths(1));
        }
    }

    private boolean canGoBack() {
        return state.minDate == null || currentMonth.isAfter(state.minDate.getDate().withDayOfMonth(1));
    }

    private boolean canGoForward() {
        return state.maxDate == null || currentMonth.isBefore(state.maxDate.getDate().withDayOfMonth(1));
    }

    /** Shows the month of day (kept within the min/max months); reports a change of month. */
    private void showMonth(LocalDate day) {
        LocalDate month = day.withDayOfMonth(1);
        if (state.minDate != null && month.isBefore(state.minDate.getDate().withDayOfMonth(1))) {
            month = state.minDate.getDate().withDayOfMonth(1);
        }
        if (state.maxDate != null && month.isAfter(state.maxDate.getDate().withDayOfMonth(1))) {
            month = state.maxDate.getDate().withDayOfMonth(1);
        }
        boolean changed = !month.equals(currentMonth);
        currentMonth = month;
        render();
        if (changed && monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(currentMonth));
        }
    }

    // ---- decorators ----

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) {
            return;
        }
        decorators.add(decorator);
        // decorate() runs only once here, when the decorator is added. The library runs it again
        // on invalidateDecorators(), which this stub lacks, so facade changes a decorator would
        // make later never show.
        DayViewFacade facade = new DayViewFacade();
        decorator.decorate(facade);
        decoratorFacades.add(facade);
        render();
    }

    /** The days of the shown month that at least one decorator applies to (not library API). */
    public List<CalendarDay> getDecoratedDates() {
        return Collections.unmodifiableList(new ArrayList<>(decoratedDates));
    }

    // ---- drawing ----

    private void render() {
        title.setText(currentMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        previous.setEnabled(canGoBack());
        next.setEnabled(canGoForward());
        decoratedDates.clear();
        int offset = currentMonth.getDayOfWeek().getValue() % 7;
        int length = currentMonth.lengthOfMonth();
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackground(null);
                cell.setSelected(false);
                cell.setVisibility(INVISIBLE);
                continue;
            }
            CalendarDay day = CalendarDay.from(currentMonth.withDayOfMonth(dayOfMonth));
            boolean selected = selectedDates.contains(day);
            SpannableString label = new SpannableString(String.valueOf(dayOfMonth));
            Drawable background = null;
            boolean decorated = false;
            for (int d = 0; d < decorators.size(); d++) {
                DayViewFacade facade = decoratorFacades.get(d);
                if (facade.isDecorated && decorators.get(d).shouldDecorate(day)) {
                    decorated = true;
                    for (Object span : facade.spans) {
                        label.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (facade.backgroundDrawable != null) {
                        Drawable.ConstantState constant = facade.backgroundDrawable.getConstantState();
                        background = constant != null ? constant.newDrawable() : facade.backgroundDrawable;
                    }
                }
            }
            if (decorated) {
                decoratedDates.add(day);
            }
            // A selected day gets the light gray only when no decorator gives it a background. The
            // library draws its own selection drawable apart from decorator backgrounds, so a
            // decorated day still shows that it is selected.
            if (background == null && selected) {
                background = new ColorDrawable(Color.LTGRAY);
            }
            cell.setTag(day);
            cell.setText(label);
            cell.setBackground(background);
            cell.setSelected(selected);
            cell.setEnabled(inRange(day.getDate()));
            cell.setVisibility(VISIBLE);
        }
    }

    // ---- state ----

    public State state() {
        return state;
    }

    private void commit(State newState) {
        state = newState;
        validateSelection();
        showMonth(currentMonth);
    }

    public class State {
        /**
         * calendarMode and cacheCurrentPosition are stored but never read here. In the library,
         * CalendarMode.WEEKS shows one week per page, and cacheCurrentPosition keeps the shown
         * page across a commit.
         */
        public final CalendarMode calendarMode;
        public final CalendarDay minDate;
        public final CalendarDay maxDate;
        public final boolean cacheCurrentPosition;

        private State(StateBuilder builder) {
            calendarMode = builder.calendarMode;
            minDate = builder.minDate;
            maxDate = builder.maxDate;
            cacheCurrentPosition = builder.cacheCurrentPosition;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private CalendarMode calendarMode = CalendarMode.MONTHS;
        private CalendarDay minDate;
        private CalendarDay maxDate;
        private boolean cacheCurrentPosition;

        private StateBuilder() {
        }

        private StateBuilder(State state) {
            calendarMode = state.calendarMode;
            minDate = state.minDate;
            maxDate = state.maxDate;
            cacheCurrentPosition = state.cacheCurrentPosition;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            calendarMode = mode;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay calendar) {
            minDate = calendar;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay calendar) {
            maxDate = calendar;
            return this;
        }

        public StateBuilder isCacheCalendarPositionEnabled(boolean cacheCurrentPosition) {
            this.cacheCurrentPosition = cacheCurrentPosition;
            return this;
        }

        private State makeState() {
            return new State(this);
        }

        public void commit() {
            MaterialCalendarView.this.commit(new State(this));
        }
    }
}
