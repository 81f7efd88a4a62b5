/*
 * Holds typed references to one history row's views. inflate creates the row from its layout,
 * attaches it to the parent itself if asked, and passes the root to bind. bind finds seven
 * required children by id in a fixed order and stores them with the root cast to ConstraintLayout.
 * If a child is missing, it logs that child's resource name and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CallerNameTextView;
import com.dormezo.ui.CircularContactView;

/**
 * A view binding class for the layout file {@code res/layout/fragment_history__listview_item.xml}.
 */
public final class HistoryListItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView descriptionText;

    /**
     * The check image and the FrameLayout selectionContainer have separate ids and are both
     * required; each is found by searching from the root, not from the other.
     */
    @NonNull
    public final AppCompatImageView selectionCheckView;

    @NonNull
    public final FrameLayout selectionContainer;

    @NonNull
    public final AppCompatImageView phoneCallButton;

    @NonNull
    public final CircularContactView photoImage;

    @NonNull
    public final ProgressBar photoProgress;

    @NonNull
    public final CallerNameTextView titleText;

    public HistoryListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView descriptionText,
            @NonNull AppCompatImageView selectionCheckView,
            @NonNull FrameLayout selectionContainer, @NonNull AppCompatImageView phoneCallButton,
            @NonNull CircularContactView photoImage, @NonNull ProgressBar photoProgress,
            @NonNull CallerNameTextView titleText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.selectionCheckView = selectionCheckView;
        this.selectionContainer = selectionContainer;
        this.phoneCallButton = phoneCallButton;
        this.photoImage = photoImage;
        this.photoProgress = photoProgress;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater itself is never asked to attach; when attachToParent is true the view is added
     * afterwards, which throws NullPointerException if parent is null.
     */
    @NonNull
    public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_history__listview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryListItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still naming the absent view; for example, if
        // phoneCallButton is missing, id is R.id.phoneCallButton and the three views found before
        // it are discarded.
        missingId: {
            id = R.id.descTextView;
            // A view that has this id but a different type throws ClassCastException instead of
            // reaching the logging path; every later cast behaves the same.
            AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.fragment_history__listview_item__selectionVView;
            AppCompatImageView selectionCheckView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (selectionCheckView == null) {
                break missingId;
            }

            id = R.id.fragment_history__listview_item__selectionView;
            FrameLayout selectionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectionContainer == null) {
                break missingId;
            }

            id = R.id.phoneCallButton;
            AppCompatImageView phoneCallButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (phoneCallButton == null) {
                break missingId;
            }

            id = R.id.photoImageView;
            CircularContactView photoImage = (CircularContactView) ViewBindings.findChildViewById(rootView, id);
            if (photoImage == null) {
                break missingId;
            }

            id = R.id.photoProgressBar;
            ProgressBar photoProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (photoProgress == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            CallerNameTextView titleText = (CallerNameTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; this cast runs after all seven lookups, so a
            // root of the wrong type throws instead of logging.
            return new HistoryListItemBinding((ConstraintLayout) rootView, descriptionText,
                    selectionCheckView, selectionContainer, phoneCallButton, photoImage,
                    photoProgress, titleText);
        }
        // Returns null after logging, so callers of both inflate and bind must handle a missing
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        Log2.error("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
