package app.indicator;

import android.database.DataSetObserver;

import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;

/**
 * Passes every adapter data change to the PageIndicatorView it was created with, which then lays
 * itself out again.
 */
public class IndicatorDataObserver extends DataSetObserver {

    public final PageIndicatorView view;

    public IndicatorDataObserver(PageIndicatorView view) {
        this.view = view;
    }


    @Override
    public void onChanged() {
        view.requestLayout();
    }
}
