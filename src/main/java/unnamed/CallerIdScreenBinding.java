/*
 * Wraps a caller-screen layout whose root is a FrameLayout, and holds a typed, non-null reference
 * to each of its forty child views so callers avoid repeated findViewById calls. The static bind
 * method looks up every child by resource ID in a fixed order, stops at the first one that is
 * absent, reports its resource name through ErrorReporter and returns null. When every lookup
 * succeeds, it passes the views to the constructor, which only stores them. After that, getRoot
 * and the public final fields give access to the same view instances for the life of the binding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dormezo.caller_id.add_caller_name.ui.AddCallerNameView;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CallerExtraDataTextView;
import com.dormezo.ui.CallerNameTextView;
import com.dormezo.ui.CircularContactView;
import com.dormezo.ui.NoOverScrollWhenNotNeededRecyclerView;
import com.dormezo.ui.VoipProviderView;

public final class CallerIdScreenBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts whatever view it receives to FrameLayout, so the layout's top
     * element must be a FrameLayout or bind throws ClassCastException instead of reporting a
     * missing view.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Declared ahead of the barrier fields, but in the constructor's parameter list it comes after
     * adViewParentCenter. Field order and parameter order differ throughout, so match new fields
     * by name, not by position.
     */
    @NonNull
    public final AddCallerNameView addCallerNameView;

    /**
     * Barrier and Guideline fields hold ConstraintLayout helper views. bind treats them as
     * required like any visible child, so deleting one from the layout makes every bind call fail.
     */
    @NonNull
    public final Barrier aboveRevealBarrier;
    @NonNull
    public final Barrier aboveSpamReportsBarrier;
    /**
     * Found through R.id.adViewParent, while the next field comes from the snake_case
     * R.id.ad_view_parent_center. Renaming either ID in the layout needs the matching change in
     * bind.
     */
    @NonNull
    public final FrameLayout adViewParent;
    @NonNull
    public final FrameLayout adViewParentCenter;
    @NonNull
    public final FrameLayout afterCallBanner;
    /**
     * Each field's declared type is what bind assigns the lookup result to. The lookup's generic
     * return is an unchecked cast, so a layout element of another class under this ID throws
     * ClassCastException at that assignment rather than returning null.
     */
    @NonNull
    public final NoOverScrollWhenNotNeededRecyclerView allActionsRecyclerView;
    @NonNull
    public final ImageView backgroundView;
    @NonNull
    public final Barrier belowRevealBarrier;
    @NonNull
    public final Barrier belowTitleBarrier;
    /**
     * Fields typed as plain View accept any element class under their ID, so only their presence
     * is checked.
     */
    @NonNull
    public final View bottomClickableBackgroundView;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final NestedScrollView bottomScrollView;
    @NonNull
    public final AppCompatTextView callTimeTextView;
    @NonNull
    public final AppCompatTextView callerIdNameTextView;
    @NonNull
    public final ImageView circularContactOverlayImageView;
    @NonNull
    public final CircularContactView circularContactView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final LinearLayout contentColumn;
    @NonNull
    public final ShapeableImageView editNameButton;
    /**
     * The start and end content and margin guidelines are exposed so code holding the binding can
     * move them at runtime. Like the barriers, all four must exist for bind to succeed.
     */
    @NonNull
    public final Guideline endContentGuideline;
    @NonNull
    public final Guideline endMarginGuideline;
    @NonNull
    public final CallerExtraDataTextView extraDataTextView;
    @NonNull
    public final AppCompatImageView logoImageView;
    @NonNull
    public final View overlayView;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final FrameLayout progressOverlay;
    /**
     * These two TextViews come from the snake_case IDs sm_reveal_caller_button and
     * sm_reveal_caller_description, unlike the camelCase IDs used for most other fields.
     */
    @NonNull
    public final TextView smRevealCallerButton;
    @NonNull
    public final TextView smRevealCallerDescription;
    @NonNull
    public final AppCompatTextView spamReportsTextView;
    @NonNull
    public final Guideline startContentGuideline;
    @NonNull
    public final Guideline startMarginGuideline;
    @NonNull
    public final AppCompatTextView subtitleTextView;
    @NonNull
    public final View suggestNameClickableView;
    @NonNull
    public final Barrier titleAndSuggestNameBottomBarrier;
    @NonNull
    public final CallerNameTextView titleTextView;
    @NonNull
    public final LinearLayout titleTextViewHolder;
    @NonNull
    public final View topClickableBackgroundView;
    @NonNull
    public final VoipProviderView voipProviderRow;
    @NonNull
    public final Space voipProviderRowBottomSpacer;

    /**
     * Stores views that bind has already located and checked for null, and does no lookup or
     * validation of its own. Arguments are positional, so two parameters of the same type (for
     * example the four Barrier ones) can be swapped without a compile error.
     */
    public CallerIdScreenBinding(@NonNull FrameLayout rootView,
                                  @NonNull Barrier aboveRevealBarrier,
                                  @NonNull Barrier aboveSpamReportsBarrier,
                                  @NonNull FrameLayout adViewParent,
                                  @NonNull FrameLayout adViewParentCenter,
                                  @NonNull AddCallerNameView addCallerNameView,
                                  @NonNull FrameLayout afterCallBanner,
                                  @NonNull NoOverScrollWhenNotNeededRecyclerView allActionsRecyclerView,
                                  @NonNull ImageView backgroundView,
                                  @NonNull Barrier belowRevealBarrier,
                                  @NonNull Barrier belowTitleBarrier,
                                  @NonNull View bottomClickableBackgroundView,
                                  @NonNull ConstraintLayout bottomLayout,
                                  @NonNull NestedScrollView bottomScrollView,
                                  @NonNull AppCompatTextView callTimeTextView,
                                  @NonNull AppCompatTextView callerIdNameTextView,
                                  @NonNull ImageView circularContactOverlayImageView,
                                  @NonNull CircularContactView circularContactView,
                                  @NonNull ImageView closeButton,
                                  @NonNull LinearLayout contentColumn,
                                  @NonNull ShapeableImageView editNameButton,
                                  @NonNull Guideline endContentGuideline,
                                  @NonNull Guideline endMarginGuideline,
                                  @NonNull CallerExtraDataTextView extraDataTextView,
                                  @NonNull AppCompatImageView logoImageView,
                                  @NonNull View overlayView,
                                  @NonNull CircularProgressIndicator progressIndicator,
                                  @NonNull FrameLayout progressOverlay,
                                  @NonNull TextView smRevealCallerButton,
                                  @NonNull TextView smRevealCallerDescription,
                                  @NonNull AppCompatTextView spamReportsTextView,
                                  @NonNull Guideline startContentGuideline,
                                  @NonNull Guideline startMarginGuideline,
                                  @NonNull AppCompatTextView subtitleTextView,
                                  @NonNull View suggestNameClickableView,
                                  @NonNull Barrier titleAndSuggestNameBottomBarrier,
                                  @NonNull CallerNameTextView titleTextView,
                                  @NonNull LinearLayout titleTextViewHolder,
                                  @NonNull View topClickableBackgroundView,
                                  @NonNull VoipProviderView voipProviderRow,
                                  @NonNull Space voipProviderRowBottomSpacer) {
        // Assignments follow the parameter order, and each field is assigned exactly once, as its
        // final modifier requires.
        this.rootView = rootView;
        this.aboveRevealBarrier = aboveRevealBarrier;
        this.aboveSpamReportsBarrier = aboveSpamReportsBarrier;
        this.adViewParent = adViewParent;
        this.adViewParentCenter = adViewParentCenter;
        this.addCallerNameView = addCallerNameView;
        this.afterCallBanner = afterCallBanner;
        this.allActionsRecyclerView = allActionsRecyclerView;
        this.backgroundView = backgroundView;
        this.belowRevealBarrier = belowRevealBarrier;
        this.belowTitleBarrier = belowTitleBarrier;
        this.bottomClickableBackgroundView = bottomClickableBackgroundView;
        this.bottomLayout = bottomLayout;
        this.bottomScrollView = bottomScrollView;
        this.callTimeTextView = callTimeTextView;
        this.callerIdNameTextView = callerIdNameTextView;
        this.circularContactOverlayImageView = circularContactOverlayImageView;
        this.circularContactView = circularContactView;
        this.closeButton = closeButton;
        this.contentColumn = contentColumn;
        this.editNameButton = editNameButton;
        this.endContentGuideline = endContentGuideline;
        this.endMarginGuideline = endMarginGuideline;
        this.extraDataTextView = extraDataTextView;
        this.logoImageView = logoImageView;
        this.overlayView = overlayView;
        this.progressIndicator = progressIndicator;
        this.progressOverlay = progressOverlay;
        this.smRevealCallerButton = smRevealCallerButton;
        this.smRevealCallerDescription = smRevealCallerDescription;
        this.spamReportsTextView = spamReportsTextView;
        this.startContentGuideline = startContentGuideline;
        this.startMarginGuideline = startMarginGuideline;
        this.subtitleTextView = subtitleTextView;
        this.suggestNameClickableView = suggestNameClickableView;
        this.titleAndSuggestNameBottomBarrier = titleAndSuggestNameBottomBarrier;
        this.titleTextView = titleTextView;
        this.titleTextViewHolder = titleTextViewHolder;
        this.topClickableBackgroundView = topClickableBackgroundView;
        this.voipProviderRow = voipProviderRow;
        this.voipProviderRowBottomSpacer = voipProviderRowBottomSpacer;
    }

    /**
     * Returns the same FrameLayout that bind cast from its argument, satisfying the ViewBinding
     * contract.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves every required child of rootView and returns a populated binding. If any child is
     * missing, it reports the first missing ID and returns null, so callers must check the result
     * before using it.
     */
    @NonNull
    public static CallerIdScreenBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup. When a lookup returns null, this still holds the
        // failing ID, so the error message names the first absent view and not the last one in the
        // list.
        int id;
        
        // The labeled block lets any failed check skip straight past the constructor call to the
        // error path with a single break, with no nested ifs or exception.
        missingId: {
            // Lookups run in this fixed sequence. With several views absent, only the earliest one
            // in this order is reported. For example, if both closeButton and voipProviderRow are
            // missing, the message names closeButton.
            id = R.id.aboveRevealBarrier;
            // ViewBindings.findChildViewById searches the children of rootView for the ID, so a
            // view that is not inside this hierarchy counts as missing even if it exists elsewhere
            // in the window.
            Barrier aboveRevealBarrier = ViewBindings.findChildViewById(rootView, id);
            if (aboveRevealBarrier == null) {
                break missingId;
            }
            id = R.id.aboveSpamReportsBarrier;
            Barrier aboveSpamReportsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (aboveSpamReportsBarrier == null) {
                break missingId;
            }
            id = R.id.adViewParent;
            FrameLayout adViewParent = ViewBindings.findChildViewById(rootView, id);
            if (adViewParent == null) {
                break missingId;
            }
            // Uses a snake_case resource ID while the field is camelCase. The ID here, not the
            // field name, is what must match the layout.
            id = R.id.ad_view_parent_center;
            FrameLayout adViewParentCenter = ViewBindings.findChildViewById(rootView, id);
            if (adViewParentCenter == null) {
                break missingId;
            }
            id = R.id.addCallerNameView;
            AddCallerNameView addCallerNameView = ViewBindings.findChildViewById(rootView, id);
            if (addCallerNameView == null) {
                break missingId;
            }
            id = R.id.afterCallBanner;
            FrameLayout afterCallBanner = ViewBindings.findChildViewById(rootView, id);
            if (afterCallBanner == null) {
                break missingId;
            }
            id = R.id.allActionsRecyclerView;
            NoOverScrollWhenNotNeededRecyclerView allActionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (allActionsRecyclerView == null) {
                break missingId;
            }
            id = R.id.backgroundView;
            ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }
            id = R.id.belowRevealBarrier;
            Barrier belowRevealBarrier = ViewBindings.findChildViewById(rootView, id);
            if (belowRevealBarrier == null) {
                break missingId;
            }
            id = R.id.belowTitleBarrier;
            Barrier belowTitleBarrier = ViewBindings.findChildViewById(rootView, id);
            if (belowTitleBarrier == null) {
                break missingId;
            }
            id = R.id.bottomClickableBackgroundView;
            // Plain View lookup: no type constraint beyond View, only a null check.
            View bottomClickableBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (bottomClickableBackgroundView == null) {
                break missingId;
            }
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.bottomScrollView;
            NestedScrollView bottomScrollView = ViewBindings.findChildViewById(rootView, id);
            if (bottomScrollView == null) {
                break missingId;
            }
            id = R.id.callTimeTextView;
            AppCompatTextView callTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (callTimeTextView == null) {
                break missingId;
            }
            id = R.id.callerIdNameTextView;
            AppCompatTextView callerIdNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (callerIdNameTextView == null) {
                break missingId;
            }
            id = R.id.circularContactOverlayImageView;
            ImageView circularContactOverlayImageView = ViewBindings.findChildViewById(rootView, id);
            if (circularContactOverlayImageView == null) {
                break missingId;
            }
            id = R.id.circularContactView;
            CircularContactView circularContactView = ViewBindings.findChildViewById(rootView, id);
            if (circularContactView == null) {
                break missingId;
            }
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.contentColumn;
            LinearLayout contentColumn = ViewBindings.findChildViewById(rootView, id);
            if (contentColumn == null) {
                break missingId;
            }
            id = R.id.editNameButton;
            ShapeableImageView editNameButton = ViewBindings.findChildViewById(rootView, id);
            if (editNameButton == null) {
                break missingId;
            }
            id = R.id.endContentGuideline;
            Guideline endContentGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endContentGuideline == null) {
                break missingId;
            }
            id = R.id.endMarginGuideline;
            Guideline endMarginGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endMarginGuideline == null) {
                break missingId;
            }
            id = R.id.extraDataTextView;
            CallerExtraDataTextView extraDataTextView = ViewBindings.findChildViewById(rootView, id);
            if (extraDataTextView == null) {
                break missingId;
            }
            id = R.id.logoImageView;
            AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }
            id = R.id.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }
            id = R.id.progressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }
            id = R.id.progressOverlay;
            FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }
            // Snake_case resource ID again, mapped to a camelCase local of the same meaning.
            id = R.id.sm_reveal_caller_button;
            TextView smRevealCallerButton = ViewBindings.findChildViewById(rootView, id);
            if (smRevealCallerButton == null) {
                break missingId;
            }
            id = R.id.sm_reveal_caller_description;
            TextView smRevealCallerDescription = ViewBindings.findChildViewById(rootView, id);
            if (smRevealCallerDescription == null) {
                break missingId;
            }
            id = R.id.spamReportsTextView;
            AppCompatTextView spamReportsTextView = ViewBindings.findChildViewById(rootView, id);
            if (spamReportsTextView == null) {
                break missingId;
            }
            id = R.id.startContentGuideline;
            Guideline startContentGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startContentGuideline == null) {
                break missingId;
            }
            id = R.id.startMarginGuideline;
            Guideline startMarginGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startMarginGuideline == null) {
                break missingId;
            }
            id = R.id.subtitleTextView;
            AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }
            id = R.id.suggestNameClickableView;
            View suggestNameClickableView = ViewBindings.findChildViewById(rootView, id);
            if (suggestNameClickableView == null) {
                break missingId;
            }
            id = R.id.titleAndSuggestNameBottomBarrier;
            Barrier titleAndSuggestNameBottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (titleAndSuggestNameBottomBarrier == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            CallerNameTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.titleTextViewHolder;
            LinearLayout titleTextViewHolder = ViewBindings.findChildViewById(rootView, id);
            if (titleTextViewHolder == null) {
                break missingId;
            }
            id = R.id.topClickableBackgroundView;
            View topClickableBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (topClickableBackgroundView == null) {
                break missingId;
            }
            id = R.id.voipProviderRow;
            VoipProviderView voipProviderRow = ViewBindings.findChildViewById(rootView, id);
            if (voipProviderRow == null) {
                break missingId;
            }
            // Last required view. Reaching the next statement means all forty children were found
            // and are non-null.
            id = R.id.voipProviderRowBottomSpacer;
            Space voipProviderRowBottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (voipProviderRowBottomSpacer == null) {
                break missingId;
            }
            
            // Arguments must follow the constructor's parameter order, not the order of the
            // lookups above. Here the two agree, but any view added to the layout needs a lookup,
            // a parameter and an argument at matching positions.
            return new CallerIdScreenBinding(
                    (FrameLayout) rootView, aboveRevealBarrier, aboveSpamReportsBarrier,
                    adViewParent, adViewParentCenter, addCallerNameView,
                    afterCallBanner, allActionsRecyclerView, backgroundView,
                    belowRevealBarrier, belowTitleBarrier, bottomClickableBackgroundView,
                    bottomLayout, bottomScrollView, callTimeTextView,
                    callerIdNameTextView, circularContactOverlayImageView, circularContactView,
                    closeButton, contentColumn, editNameButton, endContentGuideline,
                    endMarginGuideline, extraDataTextView, logoImageView,
                    overlayView, progressIndicator, progressOverlay,
                    smRevealCallerButton, smRevealCallerDescription, spamReportsTextView,
                    startContentGuideline, startMarginGuideline, subtitleTextView,
                    suggestNameClickableView, titleAndSuggestNameBottomBarrier, titleTextView,
                    titleTextViewHolder, topClickableBackgroundView, voipProviderRow,
                    voipProviderRowBottomSpacer);
        }
        // getResourceName turns the numeric ID into its full resource name, so the report
        // identifies the layout entry in readable form. It uses the root's Resources, so the ID
        // must belong to the package that inflated the view.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Null signals failure after the report has been sent. No partially filled binding is ever
        // built.
        return null;
    }
}
