/*
 * View binding for the manage-accounts screen. inflate creates the layout, and bind collects the
 * app bar, empty view, floating button, progress indicator, recycler view and toolbar by ID into
 * fields. The root CoordinatorLayout is stored twice, as rootView and as coordinatorLayout. bind
 * checks each child in turn and stops at the first missing one. It throws NullPointerException
 * naming that child, so a binding is only returned with every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.NoOverScrollWhenNotNeededRecyclerView;

public final class ManageAccountsBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Same object as rootView, because bind passes the root for both fields.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AppCompatTextView emptyView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final CircularProgressIndicator loadingView;

    @NonNull
    public final NoOverScrollWhenNotNeededRecyclerView recyclerView;

    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public ManageAccountsBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout2, @NonNull AppCompatTextView appCompatTextView, @NonNull FloatingActionButton floatingActionButton, @NonNull CircularProgressIndicator circularProgressIndicator, @NonNull NoOverScrollWhenNotNeededRecyclerView noOverScrollWhenNotNeededRecyclerView, @NonNull MaterialToolbar materialToolbar) {
        this.rootView = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout2;
        this.emptyView = appCompatTextView;
        this.fab = floatingActionButton;
        this.loadingView = circularProgressIndicator;
        this.recyclerView = noOverScrollWhenNotNeededRecyclerView;
        this.toolbar = materialToolbar;
    }

    @NonNull
    public static ManageAccountsBinding bind(@NonNull View view) {
        // i is set to each ID just before its lookup so a failure names that view. For example, if
        // the app bar and empty view are found but the fab is not, the message names R.id.fab's
        // resource.
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBarLayout);
        if (appBarLayout != null) {
            // The root is cast rather than found by ID. A root of another type throws
            // ClassCastException here, after the app bar lookup and before the remaining lookups.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
            i = R.id.emptyView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.emptyView);
            if (appCompatTextView != null) {
                i = R.id.fab;
                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab);
                if (floatingActionButton != null) {
                    i = R.id.loadingView;
                    CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, R.id.loadingView);
                    if (circularProgressIndicator != null) {
                        i = R.id.recyclerView;
                        NoOverScrollWhenNotNeededRecyclerView noOverScrollWhenNotNeededRecyclerView = (NoOverScrollWhenNotNeededRecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                        if (noOverScrollWhenNotNeededRecyclerView != null) {
                            i = R.id.toolbar;
                            MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (materialToolbar != null) {
                                // coordinatorLayout is passed twice: once as the binding's root
                                // and once as its coordinatorLayout field.
                                return new ManageAccountsBinding(coordinatorLayout, appBarLayout, coordinatorLayout, appCompatTextView, floatingActionButton, circularProgressIndicator, noOverScrollWhenNotNeededRecyclerView, materialToolbar);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ManageAccountsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and the attach flag set to false.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ManageAccountsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here. When z is true the view is added with addView before
        // bind runs, and a null viewGroup with z true throws NullPointerException.
        View viewInflate = layoutInflater.inflate(R.layout.activity_manage_accounts, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
