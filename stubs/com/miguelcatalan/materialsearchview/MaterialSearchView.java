// Stand-in for the MaterialSearchView library (com.miguelcatalan.materialsearchview, not served by Maven Central):
// a search bar over the toolbar, hidden until its menu item is tapped, with an edit text (id searchTextView) whose
// changes and submits go to the query listener. a, c and e keep the short names the app calls: a hides the soft
// keyboard from a view, c tells whether the search is open, e closes it.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchTextView;
    private OnQueryTextListener listener;
    private boolean open;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchTextView = new EditText(context);
        searchTextView.setId(context.getResources().getIdentifier("searchTextView", "id", context.getPackageName()));
        searchTextView.setSingleLine(true);
        searchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null && listener.onQueryTextSubmit(searchTextView.getText().toString())) {
                return true;
            }
            a(v);
            return true;
        });
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setHint(CharSequence hint) {
        searchTextView.setHint(hint);
    }

    public void setCursorDrawable(int drawableResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchTextView.setTextCursorDrawable(drawableResId);
        }
    }

    /** Tapping the item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void showSearch() {
        open = true;
        setVisibility(VISIBLE);
        searchTextView.requestFocus();
    }

    /** Hides the soft keyboard shown for the view's window. */
    public void a(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the search is open. */
    public boolean c() {
        return open;
    }

    /** Closes the search: clears the query and hides the bar and the keyboard. */
    public void e() {
        if (!open) {
            return;
        }
        open = false;
        searchTextView.setText(null);
        a(searchTextView);
        clearFocus();
        setVisibility(GONE);
    }
}
