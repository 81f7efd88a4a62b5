/*
 * Binds a list-row layout rooted at a ConstraintLayout to its call button, photo and title views,
 * looking them up by ID in order. When a view is missing, bind reports the first missing ID
 * through ErrorReporter and then returns null instead of a binding, so callers must check the
 * result.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class CallPersonItemBinding implements ViewBinding {
    /**
     * Returns a binding only when all three views are found; the root cast throws
     * ClassCastException if the root is not a ConstraintLayout.
     */
    @NonNull
    public static CallPersonItemBinding bind(@NonNull View rootView) {
        int id = R.id.callPersonButton;
        AppCompatImageView callPersonButton = ViewBindings.findChildViewById(rootView, id);
        if (callPersonButton != null) {

            id = R.id.photoImageView;
            AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
            if (photoImageView != null) {

                id = R.id.titleTextView;
                AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                if (titleTextView != null) {
                    return new CallPersonItemBinding((ConstraintLayout) rootView
                            , callPersonButton
                            , photoImageView
                            , titleTextView
                    );
                }
            }
        }
        // id still holds the ID of the failed lookup, e.g. R.id.photoImageView when the button
        // exists but the photo does not, and that resource name is sent to ErrorReporter.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }

    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView callPersonButton;
    @NonNull
    public final AppCompatImageView photoImageView;
    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Stores the views without null checks.
     */
    public CallPersonItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView callPersonButton, @NonNull AppCompatImageView photoImageView, @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.callPersonButton = callPersonButton;
        this.photoImageView = photoImageView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
