/*
 * Builds a typed holder for the search screen's ten looked-up child views and its root, starting
 * from an inflated ConstraintLayout. bind checks each id in a fixed order. At the first miss it
 * logs the missing resource name through Logger7.logFormatted and returns null instead of
 * throwing; otherwise every field is non-null. rootView and rootLayout are the same object, and
 * the toolbar is a plain ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * View binding for the search layout.
 */
public final class SearchLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * Filled from the view whose id is R.id.empty, not an id named emptyView, so renaming that
     * layout id means changing the lookup in bind.
     */
    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final LinearLayout emptyQueryView;

    @NonNull
    public final AppCompatImageView emptyQueryViewImage;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Alias of rootView, set by casting the root in bind.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatEditText searchEditText;

    @NonNull
    public final AppCompatTextView searchStatisticsTextView;

    /**
     * The layout's toolbar view must be a ConstraintLayout, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final ViewAnimator viewSwitcher;


    public SearchLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView backButton,
                                @NonNull AppCompatImageView closeButton, @NonNull LinearLayout emptyView,
                                @NonNull LinearLayout emptyQueryView, @NonNull AppCompatImageView emptyQueryViewImage,
                                @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootLayout,
                                @NonNull AppCompatEditText searchEditText, @NonNull AppCompatTextView searchStatisticsTextView,
                                @NonNull ConstraintLayout toolbar, @NonNull ViewAnimator viewSwitcher) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.emptyView = emptyView;
        this.emptyQueryView = emptyQueryView;
        this.emptyQueryViewImage = emptyQueryViewImage;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.searchEditText = searchEditText;
        this.searchStatisticsTextView = searchStatisticsTextView;
        this.toolbar = toolbar;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchLayoutBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so the log after the labelled block reports the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.closeButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.empty;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.emptyQueryView;
            LinearLayout emptyQueryView = ViewBindings.findChildViewById(rootView, id);
            if (emptyQueryView == null) {
                break missingId;
            }
            id = R.id.emptyQueryViewImage;
            AppCompatImageView emptyQueryViewImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyQueryViewImage == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. This cast comes after six lookups, so a missing
            // back button, for example, is logged and null returned before the root type is ever
            // checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.searchEditText;
            AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }
            id = R.id.searchStatisticsTextView;
            AppCompatTextView searchStatisticsTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchStatisticsTextView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.viewSwitcher;
            ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // The root is cast again here for the rootView argument, so rootView and rootLayout
            // reference one object.
            return new SearchLayoutBinding((ConstraintLayout) rootView, backButton, closeButton, emptyView, emptyQueryView,
                    emptyQueryViewImage, recyclerView, rootLayout, searchEditText, searchStatisticsTextView, toolbar,
                    viewSwitcher);
        }
        // Example: with no searchEditText in the layout, id holds R.id.searchEditText, the
        // remaining lookups are skipped, and its resource name is logged before null is returned.
        Logger7.logFormatted("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
