/*
 * View binding for a card layout. bind looks up each required child by ID under the given root, in
 * a fixed order. It then either wraps all of them together with the root, cast to
 * MaterialCardView, or reports the first ID it could not find. The constructor only stores the
 * references, and getRoot returns the card.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import zendesk.support.R;

/**
 * Binding for the locked contact details card.
 */
public final class LockedContentBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to MaterialCardView.
     */
    @NonNull
    public final MaterialCardView rootView;

    /**
     * Its ID comes from the zendesk.support R class, while every other lookup in bind uses the
     * app's R class.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * Despite the name, this is a text view and not a Button subclass.
     */
    @NonNull
    public final AppCompatTextView getFullDetailsButton;

    @NonNull
    public final AppCompatTextView descTextView;

    @NonNull
    public final AppCompatImageView faderImageView;

    @NonNull
    public final AppCompatTextView extraFieldsTextView;

    @NonNull
    public final RecyclerView lockedListView;

    /**
     * Found under the horizontalDivider ID, so the field name differs from the layout ID.
     */
    @NonNull
    public final View horizontalLineView;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Bound from the lockedContentView ID, so the field name differs from the layout ID.
     */
    @NonNull
    public final LinearLayout lockedContentContainer;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Stores the eleven references as given and checks nothing. Code that calls this directly, and
     * not through bind, must supply every view itself.
     */
    public LockedContentBinding(
            @NonNull MaterialCardView rootView,
            @NonNull Barrier barrier,
            @NonNull AppCompatTextView getFullDetailsButton,
            @NonNull AppCompatTextView descTextView,
            @NonNull AppCompatImageView faderImageView,
            @NonNull AppCompatTextView extraFieldsTextView,
            @NonNull RecyclerView lockedListView,
            @NonNull View horizontalLineView,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayout lockedContentContainer,
            @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.getFullDetailsButton = getFullDetailsButton;
        this.descTextView = descTextView;
        this.faderImageView = faderImageView;
        this.extraFieldsTextView = extraFieldsTextView;
        this.lockedListView = lockedListView;
        this.horizontalLineView = horizontalLineView;
        this.imageView = imageView;
        this.lockedContentContainer = lockedContentContainer;
        this.titleTextView = titleTextView;
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Each lookup is ViewBindings.findChildViewById on rootView. The first null leaves the
     * labelled block with id still holding that lookup's ID, so the message names exactly the view
     * that was missing. Lookups after it are skipped.
     */
    @NonNull
    public static LockedContentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and is the only state used after the labelled block,
        // which is why it is declared outside the block.
        int id;
        // Every path inside this block either breaks on a missing view or returns the binding.
        // Reaching the code after the block therefore always means a lookup failed.
        missingId:
        {
            // The barrier is checked first, so a layout that lacks both the barrier and a later
            // view reports the barrier.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            } else {
                id = com.dormezo.syncmeapp.R.id.com_dormezo_activity_contact_details_social_locked_premium_getFullDetailsButton;
                AppCompatTextView getFullDetailsButton = ViewBindings.findChildViewById(rootView, id);
                if (getFullDetailsButton == null) {
                    break missingId;
                } else {
                    id = com.dormezo.syncmeapp.R.id.descTextView;
                    AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
                    if (descTextView == null) {
                        break missingId;
                    } else {
                        id = com.dormezo.syncmeapp.R.id.faderImageView;
                        AppCompatImageView faderImageView = ViewBindings.findChildViewById(rootView, id);
                        if (faderImageView == null) {
                            break missingId;
                        } else {
                            id = com.dormezo.syncmeapp.R.id.fragment_server_contact_details__content__locked_extraFieldsTextView;
                            AppCompatTextView extraFieldsTextView = ViewBindings.findChildViewById(rootView, id);
                            if (extraFieldsTextView == null) {
                                break missingId;
                            } else {
                                id = com.dormezo.syncmeapp.R.id.fragment_server_contact_details__content__locked__recyclerView;
                                RecyclerView lockedListView = ViewBindings.findChildViewById(rootView, id);
                                if (lockedListView == null) {
                                    break missingId;
                                } else {
                                    id = com.dormezo.syncmeapp.R.id.horizontalDivider;
                                    View horizontalLineView = ViewBindings.findChildViewById(rootView, id);
                                    if (horizontalLineView == null) {
                                        break missingId;
                                    } else {
                                        id = com.dormezo.syncmeapp.R.id.imageView;
                                        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
                                        if (imageView == null) {
                                            break missingId;
                                        } else {
                                            id = com.dormezo.syncmeapp.R.id.lockedContentView;
                                            LinearLayout lockedContentContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (lockedContentContainer == null) {
                                                break missingId;
                                            } else {
                                                id = com.dormezo.syncmeapp.R.id.titleTextView;
                                                AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                                                if (titleTextView == null) {
                                                    break missingId;
                                                } else {
                                                    // The cast requires the root to be a
                                                    // MaterialCardView; any other type throws
                                                    // ClassCastException here, after every child has
                                                    // been found.
                                                    return new LockedContentBinding(
                                                            (MaterialCardView) rootView,
                                                            barrier,
                                                            getFullDetailsButton,
                                                            descTextView,
                                                            faderImageView,
                                                            extraFieldsTextView,
                                                            lockedListView,
                                                            horizontalLineView,
                                                            imageView,
                                                            lockedContentContainer,
                                                            titleTextView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID left in id into its full package:type/entry resource name. For
        // example, a failure at the last step gives the name of the titleTextView ID.
        String missingId = rootView.getResources().getResourceName(id);
        Errors.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
