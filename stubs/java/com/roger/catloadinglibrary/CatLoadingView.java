// Stand-in for com.roger.catloadinglibrary.CatLoadingView (CatLoadingView): a loading DialogFragment
// showing a spinner and the text set with setText; setClickCancelAble decides whether a touch
// outside cancels it (read when the dialog is made, after show()).
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class CatLoadingView extends DialogFragment {
    private String text;
    private boolean isClickCancelAble = true;

    public CatLoadingView() {
    }

    public void setText(String str) {
        text = str;
    }

    public void setClickCancelAble(boolean clickCancelAble) {
        isClickCancelAble = clickCancelAble;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        LinearLayout content = new LinearLayout(requireActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The library shows its animated cat here, and the stub shows a plain ProgressBar spinner
        // instead.
        content.addView(new ProgressBar(requireActivity()));
        TextView label = new TextView(requireActivity());
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        content.addView(label);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(isClickCancelAble);
        return dialog;
    }
}
