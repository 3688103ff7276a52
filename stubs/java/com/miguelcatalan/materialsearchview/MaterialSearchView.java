// Stand-in for com.miguelcatalan.materialsearchview.MaterialSearchView (MaterialSearchView): a frame
// holding the search EditText, hidden until showSearch() (or a tap on the menu item given to
// setMenuItem). Typing reports onQueryTextChange when the text differs from the last one reported;
// submitting (keyboard action, or setQuery(query, true)) a non-blank query reports
// onQueryTextSubmit, and closes the search unless the listener answers true.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    private final EditText searchText;
    private boolean isSearchOpen;
    private String oldQueryText;
    private OnQueryTextListener listener;
    private MenuItem menuItem;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setVisibility(GONE);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                if (listener != null && !TextUtils.equals(newText, oldQueryText)) {
                    listener.onQueryTextChange(newText);
                }
                oldQueryText = newText;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSubmitQuery();
                return true;
            }
        });
    }

    private void onSubmitQuery() {
        CharSequence query = searchText.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (listener == null || !listener.onQueryTextSubmit(query.toString())) {
                closeSearch();
                searchText.setText(null);
            }
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Puts query in the search field (reporting the change) and submits it when submit is true. */
    public void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        if (query != null) {
            searchText.setSelection(searchText.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    public boolean isSearchOpen() {
        return isSearchOpen;
    }

    /**
     * The field is shown at once here; the library's showSearch() animates it in.
     */
    public void showSearch() {
        if (isSearchOpen) {
            return;
        }
        searchText.setText(null);
        searchText.setVisibility(VISIBLE);
        searchText.requestFocus();
        isSearchOpen = true;
    }

    public void closeSearch() {
        if (!isSearchOpen) {
            return;
        }
        searchText.setText(null);
        clearFocus();
        searchText.setVisibility(GONE);
        isSearchOpen = false;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        this.menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
