/*
 * Binds the free-gift-via-SMS screen to typed fields: a CoordinatorLayout root with an app bar, a
 * fragment container and a toolbar. The one-argument inflate delegates to the three-argument form
 * with no parent, and that form inflates the layout and passes it to bind. bind looks up the
 * children in order and builds the binding only when all three exist. Otherwise it logs the
 * resource name of the first missing child and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dormezo.syncmeapp.R;

public final class FreeGiftViaSmsBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public static FreeGiftViaSmsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FreeGiftViaSmsBinding bind(@NonNull View view) {
        // i follows the current lookup so the failure message names the missing child; e.g. it
        // names fragmentContainer when only appBarLayout was found.
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, R.id.appBarLayout);
        if (appBarLayout != null) {
            // The root itself fills the coordinatorLayout field, so root and coordinatorLayout
            // refer to the same view.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
            i = R.id.fragmentContainer;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(view, R.id.fragmentContainer);
            if (fragmentContainerView != null) {
                i = R.id.toolbar;
                MaterialToolbar materialToolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                if (materialToolbar != null) {
                    return new FreeGiftViaSmsBinding((CoordinatorLayout) view, appBarLayout, coordinatorLayout, fragmentContainerView, materialToolbar);
                }
            }
        }
        Log2.error("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static FreeGiftViaSmsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_free_gift_via_sms, viewGroup, false);
        // viewGroup must be non-null whenever z is true.
        if (z) viewGroup.addView(inflate);
        return bind(inflate);
    }

    public FreeGiftViaSmsBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout2, @NonNull FragmentContainerView fragmentContainerView, @NonNull MaterialToolbar materialToolbar) {
        this.root = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout2;
        this.fragmentContainer = fragmentContainerView;
        this.toolbar = materialToolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.root;
    }
}
