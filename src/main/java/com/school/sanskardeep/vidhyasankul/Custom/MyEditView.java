/*
 * Edit field that applies LatoRegular.ttf from the app's assets at construction; in the layout
 * editor's edit mode the default typeface is left in place.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MyEditView extends EditText {


    public MyEditView(Context  context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "LatoRegular.ttf");
            setTypeface(myTypeface);
        }
    }
}
