package app.indicator;

import android.database.DataSetObserver;

import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;

/**
 * Passes every adapter data change to PageIndicatorView.onAdapterChanged for the view it was
 * created with.
 */
public class IndicatorDataObserver extends DataSetObserver {

    public final PageIndicatorView view;

    public IndicatorDataObserver(PageIndicatorView view) {
        this.view = view;
    }


    @Override
    public void onChanged() {
        PageIndicatorView.onAdapterChanged(view);
    }
}
