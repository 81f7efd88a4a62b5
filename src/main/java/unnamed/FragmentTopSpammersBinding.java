/*
 * View binding for a screen whose root is a ViewAnimator holding an empty-state layout with an
 * image, a loader container and a recycler list. bind() looks up each required child by id in a
 * fixed order and stops at the first one that is missing. On success it returns a binding that
 * holds all of these views, with the root also stored as viewAnimator. The constructor sets every
 * field once, and getRoot returns the root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.NoOverScrollWhenNotNeededRecyclerView;

public final class FragmentTopSpammersBinding implements ViewBinding {
    @NonNull
    public final ViewAnimator rootView;

    @NonNull
    public final LinearLayout empty;

    @NonNull
    public final AppCompatImageView emptyListImageView;

    @NonNull
    public final NestedScrollView loaderContainer;

    @NonNull
    public final NoOverScrollWhenNotNeededRecyclerView recyclerView;

    @NonNull
    public final ViewAnimator viewAnimator;

    public FragmentTopSpammersBinding(@NonNull ViewAnimator rootView, @NonNull LinearLayout empty,
                                      @NonNull AppCompatImageView emptyListImageView, @NonNull NestedScrollView loaderContainer,
                                      @NonNull NoOverScrollWhenNotNeededRecyclerView recyclerView, @NonNull ViewAnimator viewAnimator) {
        this.rootView = rootView;
        this.empty = empty;
        this.emptyListImageView = emptyListImageView;
        this.loaderContainer = loaderContainer;
        this.recyclerView = recyclerView;
        this.viewAnimator = viewAnimator;
    }

    @Override
    @NonNull
    public ViewAnimator getRoot() {
        return rootView;
    }

    /**
     * Each lookup runs only if the previous view was found, so at most one missing view is
     * reported per call.
     */
    @NonNull
    public static FragmentTopSpammersBinding bind(@NonNull View rootView) {
        // id always holds the id of the view being looked up, so after a failed lookup it names
        // the missing view for the log message.
        int id;
        id = R.id.empty;
        LinearLayout empty = ViewBindings.findChildViewById(rootView, R.id.empty);
        if (empty != null) {
            id = R.id.fragment_top_spammers__emptyListImageView;
            AppCompatImageView emptyListImageView = ViewBindings.findChildViewById(rootView, R.id.fragment_top_spammers__emptyListImageView);
            if (emptyListImageView != null) {
                id = R.id.fragment_top_spammers__loaderContainer;
                NestedScrollView loaderContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_top_spammers__loaderContainer);
                if (loaderContainer != null) {
                    id = R.id.recyclerView;
                    NoOverScrollWhenNotNeededRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                    if (recyclerView != null) {
                        // The root itself serves as viewAnimator, so rootView and viewAnimator
                        // refer to the same object; a root that is not a ViewAnimator throws
                        // ClassCastException here.
                        ViewAnimator viewAnimator = (ViewAnimator) rootView;

                        return new FragmentTopSpammersBinding((ViewAnimator) rootView, empty, emptyListImageView,
                                loaderContainer, recyclerView, viewAnimator);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if empty is found but the image
        // view is not, id still holds fragment_top_spammers__emptyListImageView, and
        // getResourceName turns it into that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        Logger7.logFormatted("Missing required view with ID: ".concat(missingId));
        // Logs and returns null instead of throwing, so callers receive null whenever any required
        // view is missing.
        return null;
    }
}
