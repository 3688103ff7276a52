// Stand-in for com.prolificinteractive.materialcalendarview.OnRangeSelectedListener (Material CalendarView 2.x).
package com.prolificinteractive.materialcalendarview;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates);
}
