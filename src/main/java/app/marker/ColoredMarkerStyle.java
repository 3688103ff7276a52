/*
 * Marks one calendar day: shouldDecorate matches only the day equal to key, and decorate gives
 * that day a background of two stacked circles, a white outline ring under a disc filled with
 * colorHex, plus white text and a white DotSpan. Both circles are sized from the same R.dimen.size
 * dimension, and the disc is inset so the ring stays visible around it.
 */
package app.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.school.sanskardeep.vidhyasankul.R;

public class ColoredMarkerStyle implements DayViewDecorator {
    public CalendarDay key;
    public String colorHex;
    public Context context;

    public ColoredMarkerStyle(CalendarDay day, String color, Context context){
        this.key = day;
        this.colorHex = color;
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(key);
    }

    @Override
    public void decorate(DayViewFacade markerOptions) {
        ShapeDrawable backgroundDrawable = new ShapeDrawable(new OvalShape());
        // Square bounds, with width and height both set to the size dimension in pixels.
        backgroundDrawable.setBounds(0, 0, this.context.getResources().
                getDimensionPixelOffset(R.dimen.size), this.context.getResources().getDimensionPixelOffset(R.dimen.size));
        backgroundDrawable.getPaint().setStyle(Paint.Style.STROKE);
        backgroundDrawable.getPaint().setStrokeWidth(3.0f);
        backgroundDrawable.getPaint().setColor(Color.WHITE);
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.setBounds(0, 0, this.context.getResources().
                getDimensionPixelOffset(R.dimen.size), this.context.getResources().getDimensionPixelOffset(R.dimen.size));
        drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        drawable.getPaint().setStrokeWidth(5.0f);
        // If colorHex is an unknown name or a malformed hex value, the fill falls back to gray
        // instead of failing the decoration.
        try {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and a set of color names.
            drawable.getPaint().setColor(Color.parseColor(colorHex));
        } catch (IllegalArgumentException e) {
            drawable.getPaint().setColor(Color.GRAY);
        }
        Drawable[] itemMarkers = { backgroundDrawable, drawable };
        LayerDrawable markerIcon = new LayerDrawable(itemMarkers);
        // Layer 0, the white ring, fills the whole bounds; layer 1, the colored disc, is inset 3
        // px on each side, the same width as the ring's stroke.
        markerIcon.setLayerInset(0, 0, 0, 0, 0);
        markerIcon.setLayerInset(1, 3, 3, 3, 3);
        // The DotSpan has radius 0, and the foreground span colors the day's text white.
        markerOptions.addSpan(new DotSpan(0.0f, Color.WHITE));
        markerOptions.addSpan(new ForegroundColorSpan(Color.WHITE));
        markerOptions.setBackgroundDrawable(markerIcon);
    }
}
