/*
 * View binding for the add-number-series dialog layout. inflate creates the layout, and bind looks
 * up each required child by ID and keeps it in a field. bind checks the children in a fixed order
 * and stops at the first one that is missing. It then reports that ID's resource name and returns
 * null instead of a binding, so callers must be ready for a null result.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dormezo.syncmeapp.R;

public final class AddNumberSeriesDialogBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView editingContainer;

    @NonNull
    public final LinearLayout loaderContainer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatTextView text1;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ViewSwitcher rootView;

    /**
     * Same object as rootView, because bind passes the root ViewSwitcher for both fields.
     */
    @NonNull
    public final ViewSwitcher switcher;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ViewSwitcher getRoot() {
        return rootView;
    }

    public AddNumberSeriesDialogBinding(@NonNull ViewSwitcher viewSwitcher, @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout linearLayout, @NonNull TabLayout tabLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull ViewPager2 viewPager2, @NonNull ViewSwitcher viewSwitcher2) {
        this.rootView = viewSwitcher;
        this.editingContainer = nestedScrollView;
        this.loaderContainer = linearLayout;
        this.tabLayout = tabLayout;
        this.text1 = appCompatTextView;
        this.viewPager = viewPager2;
        this.switcher = viewSwitcher2;
    }

    @NonNull
    public static AddNumberSeriesDialogBinding bind(@NonNull View view) {
        // i is reassigned to each ID just before its lookup, so the failure path can name the view
        // that was missing.
        int i = R.id.dialog_manual_add_to_block_black_list__editingContainer;
        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.dialog_manual_add_to_block_black_list__editingContainer);
        if (nestedScrollView != null) {
            i = R.id.loaderContainer;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.loaderContainer);
            if (linearLayout != null) {
                i = R.id.tab_layout;
                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.tab_layout);
                if (tabLayout != null) {
                    // This child uses the platform ID android.R.id.text1 rather than an app ID.
                    i = android.R.id.text1;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, android.R.id.text1);
                    if (appCompatTextView != null) {
                        i = R.id.view_pager;
                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.view_pager);
                        if (viewPager2 != null) {
                            // The root is cast rather than looked up, so a root that is not a
                            // ViewSwitcher throws ClassCastException here.
                            ViewSwitcher viewSwitcher = (ViewSwitcher) view;
                            return new AddNumberSeriesDialogBinding(viewSwitcher, nestedScrollView, linearLayout, tabLayout, appCompatTextView, viewPager2, viewSwitcher);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with i holding the first missing ID. For
        // example, if the scroll container and loader are found but the tab layout is not, the
        // report names R.id.tab_layout's resource. No exception follows, and null is returned.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static AddNumberSeriesDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AddNumberSeriesDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here. When z is true the view is added to viewGroup by hand
        // before binding, so a null viewGroup with z true throws NullPointerException at addView.
        View viewInflate = layoutInflater.inflate(R.layout.dialog_add_number_series_to_block_black_list, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
