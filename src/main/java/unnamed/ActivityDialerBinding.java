/*
 * Inflates the dialer screen layout and resolves its child views by id into public fields, so
 * callers reach each view without repeated lookups. Both inflate overloads end in bind. bind
 * checks the required ids in a fixed order and wraps the three included layouts in their own
 * binding classes. The two nullable fields may stay null. The other fields are set only when every
 * required view was found; otherwise bind reports the missing id's resource name through Log2.fail
 * and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dormezo.syncmeapp.R;

public final class ActivityDialerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final ComposeView dialPadView;

    @NonNull
    public final AppCompatTextView emptyQueryView;

    /**
     * Holds a binding built over the included view with id foundOnServerView, not the raw view
     * itself; the other two included-layout fields work the same way.
     */
    @NonNull
    public final FoundOnServerBinding foundOnServerView;

    @NonNull
    public final LinearProgressIndicator loadingProgress;

    @NonNull
    public final NotFoundAnywhereBinding notFoundAnywhereView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatImageView searchButton;

    @NonNull
    public final SearchingOnServerBinding searchingOnServerView;

    /**
     * bind looks this up without a null check, so it stays null when the inflated layout has no
     * view with that id; the same holds for topLayout.
     */
    @Nullable
    public final ImageView shadow;
    @Nullable
    public final Group topLayout;
    @NonNull
    public final ViewAnimator viewSwitcher;

    /**
     * Only stores the given views; bind is the method that finds and checks them.
     */
    public ActivityDialerBinding(@NonNull ConstraintLayout rootView,
                @NonNull AppCompatImageView closeButton, @NonNull ComposeView dialPadView,
                @NonNull AppCompatTextView emptyQueryView, @NonNull FoundOnServerBinding foundOnServerView,
            @NonNull LinearProgressIndicator loadingProgress,
            @NonNull NotFoundAnywhereBinding notFoundAnywhereView, @NonNull RecyclerView recyclerView,
            @NonNull AppCompatImageView searchButton, @NonNull SearchingOnServerBinding searchingOnServerView,
            @Nullable ImageView shadow, @Nullable Group topLayout, @NonNull ViewAnimator viewSwitcher) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.dialPadView = dialPadView;
        this.emptyQueryView = emptyQueryView;
        this.foundOnServerView = foundOnServerView;
        this.loadingProgress = loadingProgress;
        this.notFoundAnywhereView = notFoundAnywhereView;
        this.recyclerView = recyclerView;
        this.searchButton = searchButton;
        this.searchingOnServerView = searchingOnServerView;
        this.shadow = shadow;
        this.topLayout = topLayout;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand below, so the inflater never
        // attaches it itself; passing attachToParent true with a null parent throws on the addView
        // call.
        View root = inflater.inflate(R.layout.activity_dialer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDialerBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Each step sets id before its lookup, so a break leaves the id of the view that was
            // missing; the first missing view in this order is the one reported.
            id = R.id.closeButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.dialPadView;
            ComposeView dialPadView = ViewBindings.findChildViewById(rootView, id);
            if (dialPadView == null) {
                break missingId;
            }

            id = R.id.emptyQueryView;
            AppCompatTextView emptyQueryView = ViewBindings.findChildViewById(rootView, id);
            if (emptyQueryView == null) {
                break missingId;
            }

            id = R.id.foundOnServerView;
            View foundOnServerView = ViewBindings.findChildViewById(rootView, id);
            if (foundOnServerView == null) {
                break missingId;
            }
            // Child bindings are created as soon as their view is found, so a later missing view
            // discards them along with the rest.
            FoundOnServerBinding binding_foundOnServerView = FoundOnServerBinding.bind(foundOnServerView);

            id = R.id.loadingProgress;
            LinearProgressIndicator loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.notFoundAnywhereView;
            View notFoundAnywhereView = ViewBindings.findChildViewById(rootView, id);
            if (notFoundAnywhereView == null) {
                break missingId;
            }
            NotFoundAnywhereBinding binding_notFoundAnywhereView = NotFoundAnywhereBinding.bind(notFoundAnywhereView);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.searchButton;
            AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.searchingOnServerView;
            View searchingOnServerView = ViewBindings.findChildViewById(rootView, id);
            if (searchingOnServerView == null) {
                break missingId;
            }
            SearchingOnServerBinding binding_searchingOnServerView = SearchingOnServerBinding.bind(searchingOnServerView);

            // Optional views
            ImageView shadow = ViewBindings.findChildViewById(rootView, R.id.shadow);
            // The optional lookups do not assign id, so the reported id is never one of these two.
            Group topLayout = ViewBindings.findChildViewById(rootView, R.id.top_layout);

            id = R.id.viewSwitcher;
            ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException here even when every required child exists.
            return new ActivityDialerBinding((ConstraintLayout) rootView, closeButton, dialPadView,
                    emptyQueryView, binding_foundOnServerView, loadingProgress,
                    binding_notFoundAnywhereView, recyclerView, searchButton,
                    binding_searchingOnServerView, shadow, topLayout, viewSwitcher);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        Log2.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Whatever Log2.fail does, the method returns null when a required view is missing.
        return null;
    }
}
