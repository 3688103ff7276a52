/*
 * Text view that applies Lato-Bold.ttf from the app's assets, whether it is created in code or
 * inflated from XML. Both constructors call applyCustomTypeface, which skips the font in the
 * layout editor's edit mode.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class Title_Textview extends TextView {

    public Title_Textview(Context context){
        super(context);

        applyCustomTypeface();
    }

    public Title_Textview(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomTypeface();
    }

    public final void applyCustomTypeface() {
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Lato-Bold.ttf");
            setTypeface(myTypeface);
        }
    }
}
