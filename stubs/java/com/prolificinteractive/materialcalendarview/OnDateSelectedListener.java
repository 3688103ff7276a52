// Stand-in for com.prolificinteractive.materialcalendarview.OnDateSelectedListener (Material CalendarView 2.x).
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
