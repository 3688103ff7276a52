/*
 * Text view that loads SFProRegular.otf from the app's assets and applies it at construction,
 * except in the layout editor's edit mode, where the default typeface stays.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class Desc_Textview extends TextView {


    public Desc_Textview(Context  context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "SFProRegular.otf");
            setTypeface(myTypeface);
        }
    }
}
