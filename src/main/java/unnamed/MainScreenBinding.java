/*
 * Holds typed references to the views of the main screen, built from an already inflated root
 * view. bind looks up each required child by id in a fixed order and stops at the first one that
 * is absent, logging its resource name and returning null. When every child is found, it returns a
 * binding whose getRoot is the root view. The root also serves as rootLayout, so those two fields
 * point to the same CoordinatorLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dormezo.syncmeapp.R;

public final class MainScreenBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout contentHolder;

    /**
     * Same object as rootView, because bind casts the root to fill both fields.
     */
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final AppCompatTextView emptyView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ViewAnimator viewSwitcher;

    public MainScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
                              @NonNull FrameLayout contentHolder, @NonNull CoordinatorLayout rootLayout,
                              @NonNull AppCompatTextView emptyView, @NonNull FloatingActionButton fab,
                              @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
                              @NonNull MaterialToolbar toolbar, @NonNull ViewAnimator viewSwitcher) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.contentHolder = contentHolder;
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.fab = fab;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        // Holds the id most recently looked up, so after a break it is exactly the id of the view
        // that was missing.
        int id;
        // Breaking out of this labelled block skips the constructor call and falls through to the
        // warning below; reaching the end of the block returns the binding.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.contentHolder;
            FrameLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
            if (contentHolder == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the root is not a CoordinatorLayout. It
            // comes after the first two lookups, so a missing app bar or content holder is
            // reported before a wrong root type.
            CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

            id = R.id.emptyView;
            AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // If the floating action button is absent, id stays R.id.fab, the later lookups are
            // skipped, and the warning names that resource.
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewSwitcher;
            ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            return new MainScreenBinding((CoordinatorLayout) rootView, appBarLayout, contentHolder, rootLayout, emptyView,
                    fab, progressBar, recyclerView, toolbar, viewSwitcher);
        }
        // getResourceName turns the numeric id into its resource name for the log. Callers must
        // handle the null result.
        Logger7.logWarning("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
