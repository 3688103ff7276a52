// Stand-in for com.prolificinteractive.materialcalendarview.CalendarMode (Material CalendarView 2.x):
// how many weeks a page shows (the stand-in shows months).
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    /**
     * The library also has WEEKS.
     */
    MONTHS
}
