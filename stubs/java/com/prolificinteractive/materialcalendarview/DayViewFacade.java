// Stand-in for com.prolificinteractive.materialcalendarview.DayViewFacade (Material CalendarView 2.x):
// what a decorator sets for the days it decorates (text spans, background).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's facade also has setSelectionDrawable and setDaysDisabled, and this stub has
 * neither.
 */
public class DayViewFacade {
    Drawable backgroundDrawable;
    final List<Object> spans = new ArrayList<>();
    boolean isDecorated;

    DayViewFacade() {
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        backgroundDrawable = drawable;
        isDecorated = true;
    }

    public void addSpan(Object span) {
        spans.add(span);
        isDecorated = true;
    }
}
