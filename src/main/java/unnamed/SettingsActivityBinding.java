/*
 * Binds the settings activity layout, whose root CoordinatorLayout holds an app bar, a toolbar and
 * a fragment container. inflate produces the root view, and bind then looks up the three required
 * children. If any is absent, bind logs the first missing id and returns null.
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

public final class SettingsActivityBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;
    /**
     * Same object as rootLayout, because bind passes the root for both slots.
     */
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final MaterialToolbar toolbar;

    public SettingsActivityBinding(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinator, @NonNull FragmentContainerView fragmentContainer, @NonNull MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout's root gets no parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. Attaching is done by hand
        // below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsActivityBinding bind(@NonNull View rootView) {
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
        if (appBarLayout != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
            if (fragmentContainerView != null) {
                id = R.id.toolbar;
                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                if (materialToolbar != null) {
                    return new SettingsActivityBinding(coordinatorLayout, appBarLayout, coordinatorLayout, fragmentContainerView, materialToolbar);
                }
            }
        }
        // id still names the failed lookup; for a layout without a toolbar, the message ends with
        // the toolbar's resource name.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        Logger7.error(message);
        return null;
    }
}
