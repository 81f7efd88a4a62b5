/*
 * Holds typed references to the views of one inflated layout, resolved once so callers can use
 * fields instead of repeated lookups. bind walks a fixed list of child ids under the given root
 * and assigns each found view to a local of the expected class. The first id that cannot be found
 * ends the walk, logs that id's resource name and returns null. When every id resolves, the root
 * is cast to FrameLayout and all references go to the constructor, which only stores them in
 * public final fields. getRoot then returns that same root view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.dormezo.activities.after_call.fragments.standard.ActionsView;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CallerNameTextView;
import com.dormezo.ui.CircularContactView;
import com.dormezo.ui.NoOverScrollWhenNotNeededRecyclerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements ViewBinding so generic code can ask for getRoot(). Instances never change after
 * construction and keep strong references to all their views, so holding a binding keeps the whole
 * view tree reachable.
 */
public final class AfterCallBinding implements ViewBinding {
    /**
     * The view passed to bind, narrowed to FrameLayout; every other field was found by searching
     * below it.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Barriers take their position from the views they reference and show no content, but bind
     * still requires each one, so a layout without this id makes bind return null.
     */
    @NonNull
    public final Barrier aboveCallTimeBarrier;

    @NonNull
    public final Barrier aboveTitleBarrier;

    /**
     * Typed as the app's own ActionsView class; if the view at this id is of another class, the
     * generic lookup in bind throws ClassCastException instead of returning null.
     */
    @NonNull
    public final ActionsView actionsView;

    /**
     * HorizontalScrollView accepts a single direct child, so whatever the layout places here
     * scrolls sideways as one unit.
     */
    @NonNull
    public final HorizontalScrollView actionsViewContainer;

    /**
     * bind only checks that this FrameLayout exists; children added to it later are not tracked by
     * this binding.
     */
    @NonNull
    public final FrameLayout adViewParent;

    @NonNull
    public final MaterialToolbar afterCallToolbar;

    @NonNull
    public final ShapeableImageView backgroundView;

    @NonNull
    public final Barrier barrierAboveHeaderButtons;

    /**
     * Typed only as TextView, so any TextView subclass at this id, such as a Button, satisfies the
     * lookup.
     */
    @NonNull
    public final TextView blockOrUnblockContactButton;

    /**
     * Plain View fields accept a view of any class at their id, so their lookups can fail only
     * when the id is absent.
     */
    @NonNull
    public final View bottomClickableBackgroundView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * The three AppCompatTextView fields need a view that is, or extends, AppCompatTextView at
     * their ids, or the lookup throws.
     */
    @NonNull
    public final AppCompatTextView callTimeTextView;

    @NonNull
    public final CircularContactView circularContactView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ShapeableImageView editNameButton;

    /**
     * Guidelines are zero-size layout anchors; bind resolves all four of them, start and end,
     * content and margin, like any other view.
     */
    @NonNull
    public final Guideline endContentGuideline;

    @NonNull
    public final Guideline endMarginGuideline;

    @NonNull
    public final View horizontalDividerAboveActionsView;

    @NonNull
    public final View horizontalDividerAboveMessageText;

    @NonNull
    public final View horizontalDividerAboveSocialNetworksTitle;

    @NonNull
    public final AppCompatImageView logoImageView;

    @NonNull
    public final AppCompatEditText messageEditText;

    @NonNull
    public final View overlayView;

    @NonNull
    public final View profilesSectionHeightMeasurementView;

    /**
     * The three Chip fields are looked up with the Material Chip type, so a plain Button at one of
     * these ids would make the lookup throw.
     */
    @NonNull
    public final Chip quickRepliesButton;

    @NonNull
    public final TextView saveOrViewContactButton;

    @NonNull
    public final AppCompatImageView sendEditableSmsMessageButton;

    /**
     * Typed as ViewAnimator, so code can call setDisplayedChild and the other ViewAnimator methods
     * that show one child at a time; a ViewSwitcher or ViewFlipper at this id also fits, since
     * both extend ViewAnimator.
     */
    @NonNull
    public final ViewAnimator sendMessageButtonViewSwitcher;

    @NonNull
    public final LinearLayout sendMessageContainer;

    /**
     * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views
     * it references, and those are listed in the layout, not in this class.
     */
    @NonNull
    public final Group sendMessageGroup;

    @NonNull
    public final LinearLayout sendMessageOptionsContainer;

    @NonNull
    public final MaterialProgressBar sendMessageProgressBar;

    @NonNull
    public final View sendMessageSectionHeightMeasurementView;

    @NonNull
    public final TextView sendMessageTextView;

    @NonNull
    public final ViewAnimator sendMessageViewSwitcher;

    @NonNull
    public final Group socialNetworksGroup;

    /**
     * Typed as the app's RecyclerView subclass; this binding sets no adapter or layout manager on
     * it.
     */
    @NonNull
    public final NoOverScrollWhenNotNeededRecyclerView socialNetworksRecyclerView;

    @NonNull
    public final TextView socialNetworksTitle;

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
    public final View topClickableBackgroundView;

    @NonNull
    public final Chip typeMessageButton;

    @NonNull
    public final Chip whatsAppMessageButton;

    public AfterCallBinding(@NonNull FrameLayout rootView, @NonNull Barrier aboveCallTimeBarrier,
                             @NonNull Barrier aboveTitleBarrier, @NonNull ActionsView actionsView,
                             @NonNull HorizontalScrollView actionsViewContainer,
                             @NonNull FrameLayout adViewParent, @NonNull MaterialToolbar afterCallToolbar,
                             @NonNull ShapeableImageView backgroundView,
                             @NonNull Barrier barrierAboveHeaderButtons,
                             @NonNull TextView blockOrUnblockContactButton,
                             @NonNull View bottomClickableBackgroundView,
                             @NonNull ConstraintLayout bottomLayout,
                             @NonNull AppCompatTextView callTimeTextView,
                             @NonNull CircularContactView circularContactView,
                             @NonNull ImageView closeButton, @NonNull ShapeableImageView editNameButton,
                             @NonNull Guideline endContentGuideline, @NonNull Guideline endMarginGuideline,
                             @NonNull View horizontalDividerAboveActionsView,
                             @NonNull View horizontalDividerAboveMessageText,
                             @NonNull View horizontalDividerAboveSocialNetworksTitle,
                             @NonNull AppCompatImageView logoImageView,
                             @NonNull AppCompatEditText messageEditText, @NonNull View overlayView,
                             @NonNull View profilesSectionHeightMeasurementView,
                             @NonNull Chip quickRepliesButton, @NonNull TextView saveOrViewContactButton,
                             @NonNull AppCompatImageView sendEditableSmsMessageButton,
                             @NonNull ViewAnimator sendMessageButtonViewSwitcher,
                             @NonNull LinearLayout sendMessageContainer, @NonNull Group sendMessageGroup,
                             @NonNull LinearLayout sendMessageOptionsContainer,
                             @NonNull MaterialProgressBar sendMessageProgressBar,
                             @NonNull View sendMessageSectionHeightMeasurementView,
                             @NonNull TextView sendMessageTextView,
                             @NonNull ViewAnimator sendMessageViewSwitcher,
                             @NonNull Group socialNetworksGroup,
                             @NonNull NoOverScrollWhenNotNeededRecyclerView socialNetworksRecyclerView,
                             @NonNull TextView socialNetworksTitle,
                             @NonNull AppCompatTextView spamReportsTextView,
                             @NonNull Guideline startContentGuideline,
                             @NonNull Guideline startMarginGuideline,
                             @NonNull AppCompatTextView subtitleTextView,
                             @NonNull View suggestNameClickableView,
                             @NonNull Barrier titleAndSuggestNameBottomBarrier,
                             @NonNull CallerNameTextView titleTextView,
                             @NonNull View topClickableBackgroundView, @NonNull Chip typeMessageButton,
                             @NonNull Chip whatsAppMessageButton) {
        // No field is derived or validated, so the binding reflects exactly the views bind found.
        this.rootView = rootView;
        this.aboveCallTimeBarrier = aboveCallTimeBarrier;
        this.aboveTitleBarrier = aboveTitleBarrier;
        this.actionsView = actionsView;
        this.actionsViewContainer = actionsViewContainer;
        this.adViewParent = adViewParent;
        this.afterCallToolbar = afterCallToolbar;
        this.backgroundView = backgroundView;
        this.barrierAboveHeaderButtons = barrierAboveHeaderButtons;
        this.blockOrUnblockContactButton = blockOrUnblockContactButton;
        this.bottomClickableBackgroundView = bottomClickableBackgroundView;
        this.bottomLayout = bottomLayout;
        this.callTimeTextView = callTimeTextView;
        this.circularContactView = circularContactView;
        this.closeButton = closeButton;
        this.editNameButton = editNameButton;
        this.endContentGuideline = endContentGuideline;
        this.endMarginGuideline = endMarginGuideline;
        this.horizontalDividerAboveActionsView = horizontalDividerAboveActionsView;
        this.horizontalDividerAboveMessageText = horizontalDividerAboveMessageText;
        this.horizontalDividerAboveSocialNetworksTitle = horizontalDividerAboveSocialNetworksTitle;
        this.logoImageView = logoImageView;
        this.messageEditText = messageEditText;
        this.overlayView = overlayView;
        this.profilesSectionHeightMeasurementView = profilesSectionHeightMeasurementView;
        this.quickRepliesButton = quickRepliesButton;
        this.saveOrViewContactButton = saveOrViewContactButton;
        this.sendEditableSmsMessageButton = sendEditableSmsMessageButton;
        this.sendMessageButtonViewSwitcher = sendMessageButtonViewSwitcher;
        this.sendMessageContainer = sendMessageContainer;
        this.sendMessageGroup = sendMessageGroup;
        this.sendMessageOptionsContainer = sendMessageOptionsContainer;
        this.sendMessageProgressBar = sendMessageProgressBar;
        this.sendMessageSectionHeightMeasurementView = sendMessageSectionHeightMeasurementView;
        this.sendMessageTextView = sendMessageTextView;
        this.sendMessageViewSwitcher = sendMessageViewSwitcher;
        this.socialNetworksGroup = socialNetworksGroup;
        this.socialNetworksRecyclerView = socialNetworksRecyclerView;
        this.socialNetworksTitle = socialNetworksTitle;
        this.spamReportsTextView = spamReportsTextView;
        this.startContentGuideline = startContentGuideline;
        this.startMarginGuideline = startMarginGuideline;
        this.subtitleTextView = subtitleTextView;
        this.suggestNameClickableView = suggestNameClickableView;
        this.titleAndSuggestNameBottomBarrier = titleAndSuggestNameBottomBarrier;
        this.titleTextView = titleTextView;
        this.topClickableBackgroundView = topClickableBackgroundView;
        this.typeMessageButton = typeMessageButton;
        this.whatsAppMessageButton = whatsAppMessageButton;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the stored FrameLayout, so callers
     * need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Works on an already inflated view and inflates nothing; it returns null rather than throwing
     * when an id is absent, so each caller must handle a null binding.
     */
    @NonNull
    public static AfterCallBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id of the
        // failed lookup, which the code after the block turns into a name.
        int id;
        // Labeled block used as the single exit for every failure: each null check breaks out of
        // it, skipping the remaining lookups and the return, and falls through to the logging
        // below. Lookups run in alphabetical order of field name, so only the first missing id is
        // reported even when several are absent.
        missingId: {
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when nothing has the id; if rootView is not a
            // ViewGroup it finds nothing and bind returns null here. Its generic result is cast to
            // the local's type at the assignment, so a view of the wrong class throws
            // ClassCastException rather than taking the null path.
            id = R.id.aboveCallTimeBarrier;
            Barrier aboveCallTimeBarrier = ViewBindings.findChildViewById(rootView, id);
            if (aboveCallTimeBarrier == null) {
                break missingId;
            }

            // Example: if a layout has aboveCallTimeBarrier but lacks aboveTitleBarrier, id equals
            // R.id.aboveTitleBarrier when this breaks, so the log names that entry and no later
            // view is searched for.
            id = R.id.aboveTitleBarrier;
            Barrier aboveTitleBarrier = ViewBindings.findChildViewById(rootView, id);
            if (aboveTitleBarrier == null) {
                break missingId;
            }

            id = R.id.actionsView;
            ActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
            if (actionsView == null) {
                break missingId;
            }

            id = R.id.actionsViewContainer;
            HorizontalScrollView actionsViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionsViewContainer == null) {
                break missingId;
            }

            id = R.id.adViewParent;
            FrameLayout adViewParent = ViewBindings.findChildViewById(rootView, id);
            if (adViewParent == null) {
                break missingId;
            }

            id = R.id.afterCallToolbar;
            MaterialToolbar afterCallToolbar = ViewBindings.findChildViewById(rootView, id);
            if (afterCallToolbar == null) {
                break missingId;
            }

            id = R.id.backgroundView;
            ShapeableImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.barrierAboveHeaderButtons;
            Barrier barrierAboveHeaderButtons = ViewBindings.findChildViewById(rootView, id);
            if (barrierAboveHeaderButtons == null) {
                break missingId;
            }

            id = R.id.blockOrUnblockContactButton;
            TextView blockOrUnblockContactButton = ViewBindings.findChildViewById(rootView, id);
            if (blockOrUnblockContactButton == null) {
                break missingId;
            }

            id = R.id.bottomClickableBackgroundView;
            View bottomClickableBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (bottomClickableBackgroundView == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.callTimeTextView;
            AppCompatTextView callTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (callTimeTextView == null) {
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

            id = R.id.horizontalDividerAboveActionsView;
            View horizontalDividerAboveActionsView = ViewBindings.findChildViewById(rootView, id);
            if (horizontalDividerAboveActionsView == null) {
                break missingId;
            }

            id = R.id.horizontalDividerAboveMessageText;
            View horizontalDividerAboveMessageText = ViewBindings.findChildViewById(rootView, id);
            if (horizontalDividerAboveMessageText == null) {
                break missingId;
            }

            id = R.id.horizontalDividerAboveSocialNetworksTitle;
            View horizontalDividerAboveSocialNetworksTitle = ViewBindings.findChildViewById(rootView, id);
            if (horizontalDividerAboveSocialNetworksTitle == null) {
                break missingId;
            }

            id = R.id.logoImageView;
            AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.messageEditText;
            AppCompatEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
            if (messageEditText == null) {
                break missingId;
            }

            id = R.id.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.profilesSectionHeightMeasurementView;
            View profilesSectionHeightMeasurementView = ViewBindings.findChildViewById(rootView, id);
            if (profilesSectionHeightMeasurementView == null) {
                break missingId;
            }

            id = R.id.quickRepliesButton;
            Chip quickRepliesButton = ViewBindings.findChildViewById(rootView, id);
            if (quickRepliesButton == null) {
                break missingId;
            }

            id = R.id.saveOrViewContactButton;
            TextView saveOrViewContactButton = ViewBindings.findChildViewById(rootView, id);
            if (saveOrViewContactButton == null) {
                break missingId;
            }

            id = R.id.sendEditableSmsMessageButton;
            AppCompatImageView sendEditableSmsMessageButton = ViewBindings.findChildViewById(rootView, id);
            if (sendEditableSmsMessageButton == null) {
                break missingId;
            }

            id = R.id.sendMessageButtonViewSwitcher;
            ViewAnimator sendMessageButtonViewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageButtonViewSwitcher == null) {
                break missingId;
            }

            id = R.id.sendMessageContainer;
            LinearLayout sendMessageContainer = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageContainer == null) {
                break missingId;
            }

            id = R.id.sendMessageGroup;
            Group sendMessageGroup = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageGroup == null) {
                break missingId;
            }

            id = R.id.sendMessageOptionsContainer;
            LinearLayout sendMessageOptionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageOptionsContainer == null) {
                break missingId;
            }

            id = R.id.sendMessageProgressBar;
            MaterialProgressBar sendMessageProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageProgressBar == null) {
                break missingId;
            }

            id = R.id.sendMessageSectionHeightMeasurementView;
            View sendMessageSectionHeightMeasurementView = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageSectionHeightMeasurementView == null) {
                break missingId;
            }

            id = R.id.sendMessageTextView;
            TextView sendMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageTextView == null) {
                break missingId;
            }

            id = R.id.sendMessageViewSwitcher;
            ViewAnimator sendMessageViewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageViewSwitcher == null) {
                break missingId;
            }

            id = R.id.socialNetworksGroup;
            Group socialNetworksGroup = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworksGroup == null) {
                break missingId;
            }

            id = R.id.socialNetworksRecyclerView;
            NoOverScrollWhenNotNeededRecyclerView socialNetworksRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworksRecyclerView == null) {
                break missingId;
            }

            id = R.id.socialNetworksTitle;
            TextView socialNetworksTitle = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworksTitle == null) {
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

            id = R.id.topClickableBackgroundView;
            View topClickableBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (topClickableBackgroundView == null) {
                break missingId;
            }

            id = R.id.typeMessageButton;
            Chip typeMessageButton = ViewBindings.findChildViewById(rootView, id);
            if (typeMessageButton == null) {
                break missingId;
            }

            // Last lookup; getting past this check means every id was found.
            id = R.id.whatsAppMessageButton;
            Chip whatsAppMessageButton = ViewBindings.findChildViewById(rootView, id);
            if (whatsAppMessageButton == null) {
                break missingId;
            }

            // Reached only when no lookup broke out. rootView is cast to FrameLayout only here, so
            // a root of another class passes every lookup and then throws ClassCastException
            // instead of returning null. Arguments must stay in the constructor's parameter order.
            return new AfterCallBinding((FrameLayout) rootView, aboveCallTimeBarrier,
                    aboveTitleBarrier, actionsView, actionsViewContainer, adViewParent,
                    afterCallToolbar, backgroundView, barrierAboveHeaderButtons,
                    blockOrUnblockContactButton, bottomClickableBackgroundView, bottomLayout,
                    callTimeTextView, circularContactView, closeButton, editNameButton,
                    endContentGuideline, endMarginGuideline, horizontalDividerAboveActionsView,
                    horizontalDividerAboveMessageText, horizontalDividerAboveSocialNetworksTitle,
                    logoImageView, messageEditText, overlayView, profilesSectionHeightMeasurementView,
                    quickRepliesButton, saveOrViewContactButton, sendEditableSmsMessageButton,
                    sendMessageButtonViewSwitcher, sendMessageContainer, sendMessageGroup,
                    sendMessageOptionsContainer, sendMessageProgressBar,
                    sendMessageSectionHeightMeasurementView, sendMessageTextView,
                    sendMessageViewSwitcher, socialNetworksGroup, socialNetworksRecyclerView,
                    socialNetworksTitle, spamReportsTextView, startContentGuideline,
                    startMarginGuideline, subtitleTextView, suggestNameClickableView,
                    titleAndSuggestNameBottomBarrier, titleTextView, topClickableBackgroundView,
                    typeMessageButton, whatsAppMessageButton);
        }
        // Runs only after a break. getResourceName turns the failing id into its full resource
        // name, in package:type/entry form, for the message. The local may reuse the label's name
        // because Java keeps labels and variables in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is only logged through Logger7.error; nothing is thrown.
        Logger7.error("Missing required view with ID: ".concat(missingId));
        // Null tells the caller a view was missing; no partly filled binding is ever created.
        return null;
    }
}
