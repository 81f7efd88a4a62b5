// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview, not served by Maven Central): a search bar
// over the toolbar, here a plain EditText (id searchTextView, as the library's layout names it) that shows and hides,
// reports text changes and submits.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchTextView;
    private OnQueryTextListener onQueryTextListener;
    private boolean searchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchTextView = new EditText(context);
        searchTextView.setId(com.dormezo.syncmeapp.R.id.searchTextView);
        searchTextView.setSingleLine(true);
        searchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(searchTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setCursorDrawable(int drawable) {
        searchTextView.setTextCursorDrawable(drawable);
    }

    public void setHint(CharSequence hint) {
        searchTextView.setHint(hint);
    }

    /** A click on the item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        setVisibility(VISIBLE);
        searchTextView.requestFocus();
    }

    /** Hides the bar and clears its text. */
    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        searchTextView.setText(null);
        searchTextView.clearFocus();
        setVisibility(GONE);
    }

    /** Sets the query; with submit, hands it to the listener, and closes the search unless the listener handled it. */
    public void setQuery(CharSequence query, boolean submit) {
        searchTextView.setText(query);
        if (query != null) {
            searchTextView.setSelection(searchTextView.length());
        }
        if (submit && query != null && query.length() > 0) {
            if (onQueryTextListener == null || !onQueryTextListener.onQueryTextSubmit(query.toString())) {
                closeSearch();
            }
        }
    }
}
