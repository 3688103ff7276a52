/*
 * Static helpers that keep no state. The three dialog methods are meant to run in order:
 * createDialogParams sets the background and returns blank params, applyDialogParams fills those
 * params from the window's current attributes, and configureDialogView writes them back and sets
 * the cancel flags. Skipping the copy step would write default params over the window's existing
 * settings.
 */
package app.support.core.base;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Steps that the screens share: setting up a dialog's window, inflating a row, starting a string.
 */
public class DialogHelper {

    /** Sets the dialog window's background and returns new layout params for it. */
    public static WindowManager.LayoutParams createDialogParams(Dialog dialog, int colorRes) {
        dialog.getWindow().setBackgroundDrawableResource(colorRes);
        return new WindowManager.LayoutParams();
    }

    /** Copies the window's current attributes into the params. */
    public static void applyDialogParams(Dialog dialog, WindowManager.LayoutParams lp) {
        lp.copyFrom(dialog.getWindow().getAttributes());
    }

    /** Applies the params and the cancel flags, and returns the view with the given id. */
    public static View configureDialogView(Dialog dialog, WindowManager.LayoutParams lp, boolean cancelable,
                                           boolean canceledOnTouchOutside, int viewId) {
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog.findViewById(viewId);
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context. root and attachToRoot are passed to inflate
        // unchanged, so root may be a different group or null.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Concatenates the three parts in order. StringBuilder.append writes a null String as the text
     * null.
     */
    public static StringBuilder joinUrl(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String concatString(String a, int i) {
        // Example: a = "page" and i = 2 give "page2".
        return a + i;
    }
}
