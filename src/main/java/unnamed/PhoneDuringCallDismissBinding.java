/*
 * Binds the views of the dismiss floating-view layout: one that shows a background strip and one
 * that shows an image. inflate builds the layout and can attach it to a parent, then bind finds
 * the two children by id and keeps them with the root. When a child is missing, bind logs the
 * resource name of the first one not found and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.sync.phone_call_recording_floating_view.R;

/**
 * The type Phone during call dismiss binding.
 */
public final class PhoneDuringCallDismissBinding implements ViewBinding {
    @NonNull
    public final LinearLayout dismissBottomBackgroundView;
    @NonNull
    public final AppCompatImageView dismissImageView;
    @NonNull
    public final ConstraintLayout rootView;

    public PhoneDuringCallDismissBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout dismissBottomBackgroundView, @NonNull AppCompatImageView dismissImageView) {
        this.rootView = rootView;
        this.dismissBottomBackgroundView = dismissBottomBackgroundView;
        this.dismissImageView = dismissImageView;
    }

    @NonNull
    public static PhoneDuringCallDismissBinding bind(@NonNull View view) {
        // id always holds the id being searched for, so the warning names the view that was
        // missing. For example, if the background view is found but the image view is not, the log
        // shows the image view's resource name.
        int id = R.id.dismissBottomBackgroundView;
        LinearLayout dismissBottomBackgroundView = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (dismissBottomBackgroundView != null) {
            id = R.id.dismissImageView;
            AppCompatImageView dismissImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (dismissImageView != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new PhoneDuringCallDismissBinding((ConstraintLayout) view, dismissBottomBackgroundView, dismissImageView);
            }
        }
        Logger7.logWarning("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static PhoneDuringCallDismissBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneDuringCallDismissBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent supplies only layout params; attaching
        // is done next by hand.
        View root = inflater.inflate(R.layout.phone_during_call_floating_view__dismiss, parent, false);
        if (attachToParent) {
            // The root is added to the parent before bind runs, so it stays attached even when
            // bind returns null.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
