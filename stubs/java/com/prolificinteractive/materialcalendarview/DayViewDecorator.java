// Stand-in for com.prolificinteractive.materialcalendarview.DayViewDecorator (Material CalendarView 2.x).
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
