/*
 * View binding for a manual-matching list item. inflate builds the layout and can attach it to a
 * parent. bind then finds six required children by ID in a fixed order and wraps them with the
 * root, cast to ConstraintLayout, or reports the first ID that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for a manual matching list item.
 */
public final class ManualMatchingItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView crownImageView;

    @NonNull
    public final AppCompatTextView friendNameTextView;

    @NonNull
    public final AppCompatImageView friendPhotoImageView;

    @NonNull
    public final LinearLayout syncFields;

    /**
     * A ConstraintLayout Group, which changes the visibility of the views it references all at
     * once.
     */
    @NonNull
    public final Group premiumSyncIndicatorGroup;

    @NonNull
    public final CircleImageView premiumSyncIndicatorView;

    /**
     * The friendName and friendPhoto arguments are stored in friendNameTextView and
     * friendPhotoImageView; nothing is checked here.
     */
    public ManualMatchingItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView crownImageView,
            @NonNull AppCompatTextView friendName,
            @NonNull AppCompatImageView friendPhoto,
            @NonNull LinearLayout syncFields,
            @NonNull Group premiumSyncIndicatorGroup,
            @NonNull CircleImageView premiumSyncIndicatorView) {
        this.root = root;
        this.crownImageView = crownImageView;
        this.friendNameTextView = friendName;
        this.friendPhotoImageView = friendPhoto;
        this.syncFields = syncFields;
        this.premiumSyncIndicatorGroup = premiumSyncIndicatorGroup;
        this.premiumSyncIndicatorView = premiumSyncIndicatorView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ManualMatchingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the item view itself, while still letting the
        // inflater use parent's layout params; attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_manual_matching__listview_item, parent, false);
        // parent is marked nullable, but passing attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the item is attached, so a missing child is reported only once the view
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ManualMatchingItemBinding bind(@NonNull View rootView) {
        // Uses the same scheme as LockedContentBinding.bind: id tracks the current lookup, and the
        // first null view breaks out of the labelled block, skipping every later lookup.
        int id;
        missingId:
        {
            id = R.id.crownImageView;
            AppCompatImageView crownImageView = ViewBindings.findChildViewById(rootView, id);
            if (crownImageView == null) {
                break missingId;
            } else {
                id = R.id.fragment_manual_matching__listview_item__friendNameTextView;
                AppCompatTextView friendNameTextView = ViewBindings.findChildViewById(rootView, id);
                if (friendNameTextView == null) {
                    break missingId;
                } else {
                    id = R.id.fragment_manual_matching__listview_item__friendPhotoImageView;
                    AppCompatImageView friendPhotoImageView = ViewBindings.findChildViewById(rootView, id);
                    if (friendPhotoImageView == null) {
                        break missingId;
                    } else {
                        id = R.id.fragment_manual_matching__listview_item__sync_fields_container;
                        LinearLayout syncFields = ViewBindings.findChildViewById(rootView, id);
                        if (syncFields == null) {
                            break missingId;
                        } else {
                            id = R.id.premiumSyncIndicatorGroup;
                            Group premiumSyncIndicatorGroup = ViewBindings.findChildViewById(rootView, id);
                            if (premiumSyncIndicatorGroup == null) {
                                break missingId;
                            } else {
                                id = R.id.premiumSyncIndicatorView;
                                CircleImageView premiumSyncIndicatorView = ViewBindings.findChildViewById(rootView, id);
                                if (premiumSyncIndicatorView == null) {
                                    break missingId;
                                } else {
                                    // The cast requires the root to be a ConstraintLayout; a view
                                    // of another type passed straight to bind throws
                                    // ClassCastException.
                                    return new ManualMatchingItemBinding(
                                            (ConstraintLayout) rootView,
                                            crownImageView,
                                            friendNameTextView,
                                            friendPhotoImageView,
                                            syncFields,
                                            premiumSyncIndicatorGroup,
                                            premiumSyncIndicatorView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the ID of the failed lookup into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        Errors.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
