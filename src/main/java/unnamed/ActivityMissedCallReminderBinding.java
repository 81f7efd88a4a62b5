/*
 * Holds typed references to the views of the activity_missed_call_reminder layout so callers reach
 * each view without repeated lookups. inflate and inflateAttached build the view tree and pass its
 * root to bind. bind looks up every required child by ID in a fixed order and builds the binding
 * only when all of them are found. A nested ProgressContainerBinding covers the progress
 * container. If any view is missing, bind logs the resource name of the first missing ID and
 * returns null; the root must be a ViewAnimator, and getRoot returns it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.dormezo.activities.missed_call_reminder.ActionsView;
import com.dormezo.syncmeapp.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Keeps one final reference per looked-up view plus the root. All are set once by the constructor,
 * so a binding stays tied to the single view tree it was built from.
 */
public final class ActivityMissedCallReminderBinding implements ViewBinding {
    /**
     * Top of the inflated tree. bind casts the view it receives to ViewAnimator, so this layout's
     * root has to be one, and getRoot returns this field.
     */
    @NonNull
    public final ViewAnimator rootView;
    /**
     * A custom view class from the app's own package. The cast in bind only succeeds while the
     * layout declares that exact class under R.id.actionsView.
     */
    @NonNull
    public final ActionsView actionsView;
    /**
     * Found by its own ID rather than through actionsView. bind checks it right after actionsView,
     * so it is the second view whose absence can stop the walk.
     */
    @NonNull
    public final HorizontalScrollView actionsViewContainer;
    /**
     * bind treats this FrameLayout as required like every other field, so it must stay in the
     * layout even though the binding itself puts nothing into it.
     */
    @NonNull
    public final FrameLayout adViewParent;
    @NonNull
    public final ShapeableImageView backgroundView;
    /**
     * Stored as a plain View with no narrower type, so bind accepts any view class that carries
     * this ID.
     */
    @NonNull
    public final View bottomClickableBackgroundView;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final TextView descTextView;
    /**
     * Guidelines are ConstraintLayout positioning anchors that draw nothing. They are still bound
     * as required views, so removing one from the layout makes bind return null.
     */
    @NonNull
    public final Guideline endContentGuideline;
    @NonNull
    public final Guideline endMarginGuideline;
    /**
     * The divider fields are plain Views and required like the rest; deleting any of them from the
     * layout makes bind log its ID and return null.
     */
    @NonNull
    public final View horizontalDividerAboveActionsView;
    @NonNull
    public final View horizontalDividerAboveMessageText;
    @NonNull
    public final View horizontalDividerAboveMissedCallsList;
    @NonNull
    public final AppCompatImageView logoImageView;
    /**
     * The cast in bind requires the inflated view to actually be an AppCompatEditText, not only an
     * EditText.
     */
    @NonNull
    public final AppCompatEditText messageEditText;
    @NonNull
    public final MaterialToolbar missedCallReminderToolbar;
    /**
     * The binding only holds this RecyclerView; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView missedCallerRecyclerView;
    @NonNull
    public final View overlayView;
    /**
     * A nested binding rather than a view. bind finds the view with R.id.progressContainer and
     * passes it to ProgressContainerBinding.bind, so that layout's children are reached through
     * this object.
     */
    @NonNull
    public final ProgressContainerBinding progressContainer;
    @NonNull
    public final Chip quickRepliesButton;
    /**
     * Its ID comes from a library's R class, not the app's R. The layout's scroll view has to keep
     * an ID that matches that library constant, or bind fails here.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final AppCompatImageView sendEditableSmsMessageButton;
    /**
     * A ViewAnimator shows one child at a time by index. The binding only holds the reference and
     * never chooses a child.
     */
    @NonNull
    public final ViewAnimator sendMessageButtonViewSwitcher;
    @NonNull
    public final LinearLayout sendMessageContainer;
    /**
     * A ConstraintLayout Group sets visibility for the views it references all at once. bind only
     * fetches it and does not change which views it references.
     */
    @NonNull
    public final Group sendMessageGroup;
    @NonNull
    public final LinearLayout sendMessageOptionsContainer;
    /**
     * A progress bar class from the materialprogressbar library, cast directly in bind, so the
     * layout has to use that exact class.
     */
    @NonNull
    public final MaterialProgressBar sendMessageProgressBar;
    @NonNull
    public final TextView sendMessageTextView;
    @NonNull
    public final ViewAnimator sendMessageViewSwitcher;
    @NonNull
    public final Guideline startContentGuideline;
    @NonNull
    public final Guideline startMarginGuideline;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final View topClickableBackgroundView;
    /**
     * A Space reserves room in the layout without drawing anything, but bind still requires it
     * like any other field.
     */
    @NonNull
    public final Space topContentMarginView;
    @NonNull
    public final Chip typeMessageButton;

    /**
     * When built by bind this is the same object as rootView, because bind passes the root cast to
     * ViewAnimator for both parameters.
     */
    @NonNull
    public final ViewAnimator rootAnimator;
    @NonNull
    public final Chip whatsAppMessageButton;

    /**
     * Only assigns the given references; it does no lookup and no null check, and the NonNull
     * annotations are not enforced at run time here. bind is the usual caller and passes views it
     * has already found under one root.
     */
    public ActivityMissedCallReminderBinding(@NonNull ViewAnimator rootView, @NonNull ActionsView actionsView, @NonNull HorizontalScrollView actionsViewContainer, @NonNull FrameLayout adViewParent, @NonNull ShapeableImageView backgroundView, @NonNull View bottomClickableBackgroundView, @NonNull ConstraintLayout bottomLayout, @NonNull ImageView closeButton, @NonNull FrameLayout contentContainer, @NonNull TextView descTextView, @NonNull Guideline endContentGuideline, @NonNull Guideline endMarginGuideline, @NonNull View horizontalDividerAboveActionsView, @NonNull View horizontalDividerAboveMessageText, @NonNull View horizontalDividerAboveMissedCallsList, @NonNull AppCompatImageView logoImageView, @NonNull AppCompatEditText messageEditText, @NonNull MaterialToolbar missedCallReminderToolbar, @NonNull RecyclerView missedCallerRecyclerView, @NonNull View overlayView, @NonNull ProgressContainerBinding progressContainer, @NonNull Chip quickRepliesButton, @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView sendEditableSmsMessageButton, @NonNull ViewAnimator sendMessageButtonViewSwitcher, @NonNull LinearLayout sendMessageContainer, @NonNull Group sendMessageGroup, @NonNull LinearLayout sendMessageOptionsContainer, @NonNull MaterialProgressBar sendMessageProgressBar, @NonNull TextView sendMessageTextView, @NonNull ViewAnimator sendMessageViewSwitcher, @NonNull Guideline startContentGuideline, @NonNull Guideline startMarginGuideline, @NonNull TextView titleTextView, @NonNull View topClickableBackgroundView, @NonNull Space topContentMarginView, @NonNull Chip typeMessageButton, @NonNull ViewAnimator rootAnimator, @NonNull Chip whatsAppMessageButton) {
        this.rootView = rootView;
        this.actionsView = actionsView;
        this.actionsViewContainer = actionsViewContainer;
        this.adViewParent = adViewParent;
        this.backgroundView = backgroundView;
        this.bottomClickableBackgroundView = bottomClickableBackgroundView;
        this.bottomLayout = bottomLayout;
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.descTextView = descTextView;
        this.endContentGuideline = endContentGuideline;
        this.endMarginGuideline = endMarginGuideline;
        this.horizontalDividerAboveActionsView = horizontalDividerAboveActionsView;
        this.horizontalDividerAboveMessageText = horizontalDividerAboveMessageText;
        this.horizontalDividerAboveMissedCallsList = horizontalDividerAboveMissedCallsList;
        this.logoImageView = logoImageView;
        this.messageEditText = messageEditText;
        this.missedCallReminderToolbar = missedCallReminderToolbar;
        this.missedCallerRecyclerView = missedCallerRecyclerView;
        this.overlayView = overlayView;
        this.progressContainer = progressContainer;
        this.quickRepliesButton = quickRepliesButton;
        this.scrollView = scrollView;
        this.sendEditableSmsMessageButton = sendEditableSmsMessageButton;
        this.sendMessageButtonViewSwitcher = sendMessageButtonViewSwitcher;
        this.sendMessageContainer = sendMessageContainer;
        this.sendMessageGroup = sendMessageGroup;
        this.sendMessageOptionsContainer = sendMessageOptionsContainer;
        this.sendMessageProgressBar = sendMessageProgressBar;
        this.sendMessageTextView = sendMessageTextView;
        this.sendMessageViewSwitcher = sendMessageViewSwitcher;
        this.startContentGuideline = startContentGuideline;
        this.startMarginGuideline = startMarginGuideline;
        this.titleTextView = titleTextView;
        this.topClickableBackgroundView = topClickableBackgroundView;
        this.topContentMarginView = topContentMarginView;
        this.typeMessageButton = typeMessageButton;
        this.rootAnimator = rootAnimator;
        this.whatsAppMessageButton = whatsAppMessageButton;
    }

    /**
     * Builds the binding from a tree that is already inflated. Each required ID is looked up under
     * rootView in a fixed order, and each lookup sits inside the previous one's null check, so the
     * constructor runs only when every view exists. The first missing view ends the walk, and the
     * views after it are never looked up.
     */
    @NonNull
    public static ActivityMissedCallReminderBinding bind(@NonNull View rootView) {
        // id always holds the ID about to be looked up, and the failure log reads it once the
        // nesting unwinds, so each step must set id before its lookup. Example: if descTextView is
        // absent, id was last set to R.id.descTextView and the log names that ID.
        int id = R.id.actionsView;
        // The cast trusts the layout. A view with the right ID but a different class throws
        // ClassCastException here instead of taking the null path.
        ActionsView actionsView = (ActionsView) ViewBindings.findChildViewById(rootView, R.id.actionsView);
        if (actionsView != null) {
            // Every later step repeats the same pattern: set id, look up, null-check, then nest
            // the next step inside.
            id = R.id.actionsViewContainer;
            HorizontalScrollView actionsViewContainer = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, R.id.actionsViewContainer);
            if (actionsViewContainer != null) {
                id = R.id.adViewParent;
                FrameLayout adViewParent = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.adViewParent);
                if (adViewParent != null) {
                    id = R.id.backgroundView;
                    ShapeableImageView backgroundView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.backgroundView);
                    if (backgroundView != null) {
                        id = R.id.bottomClickableBackgroundView;
                        View bottomClickableBackgroundView = ViewBindings.findChildViewById(rootView, R.id.bottomClickableBackgroundView);
                        if (bottomClickableBackgroundView != null) {
                            id = R.id.bottomLayout;
                            ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.bottomLayout);
                            if (bottomLayout != null) {
                                id = R.id.closeButton;
                                ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.closeButton);
                                if (closeButton != null) {
                                    id = R.id.contentContainer;
                                    FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.contentContainer);
                                    if (contentContainer != null) {
                                        id = R.id.descTextView;
                                        TextView descTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.descTextView);
                                        if (descTextView != null) {
                                            id = R.id.endContentGuideline;
                                            Guideline endContentGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.endContentGuideline);
                                            if (endContentGuideline != null) {
                                                id = R.id.endMarginGuideline;
                                                Guideline endMarginGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.endMarginGuideline);
                                                if (endMarginGuideline != null) {
                                                    id = R.id.horizontalDividerAboveActionsView;
                                                    View horizontalDividerAboveActionsView = ViewBindings.findChildViewById(rootView, R.id.horizontalDividerAboveActionsView);
                                                    if (horizontalDividerAboveActionsView != null) {
                                                        id = R.id.horizontalDividerAboveMessageText;
                                                        View horizontalDividerAboveMessageText = ViewBindings.findChildViewById(rootView, R.id.horizontalDividerAboveMessageText);
                                                        if (horizontalDividerAboveMessageText != null) {
                                                            id = R.id.horizontalDividerAboveMissedCallsList;
                                                            View horizontalDividerAboveMissedCallsList = ViewBindings.findChildViewById(rootView, R.id.horizontalDividerAboveMissedCallsList);
                                                            if (horizontalDividerAboveMissedCallsList != null) {
                                                                id = R.id.logoImageView;
                                                                AppCompatImageView logoImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.logoImageView);
                                                                if (logoImageView != null) {
                                                                    id = R.id.messageEditText;
                                                                    AppCompatEditText messageEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.messageEditText);
                                                                    if (messageEditText != null) {
                                                                        id = R.id.missedCallReminderToolbar;
                                                                        MaterialToolbar missedCallReminderToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.missedCallReminderToolbar);
                                                                        if (missedCallReminderToolbar != null) {
                                                                            id = R.id.missedCallerRecyclerView;
                                                                            RecyclerView missedCallerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.missedCallerRecyclerView);
                                                                            if (missedCallerRecyclerView != null) {
                                                                                id = R.id.overlayView;
                                                                                View overlayView = ViewBindings.findChildViewById(rootView, R.id.overlayView);
                                                                                if (overlayView != null) {
                                                                                    id = R.id.progressContainer;
                                                                                    // Found as a plain View because it only serves as
                                                                                    // the root for the nested binding built on the next
                                                                                    // line.
                                                                                    View progressContainer = ViewBindings.findChildViewById(rootView, R.id.progressContainer);
                                                                                    if (progressContainer != null) {
                                                                                        // Built before quickRepliesButton is checked. If a
                                                                                        // later view is missing, this nested binding is
                                                                                        // dropped together with everything else.
                                                                                        ProgressContainerBinding progressContainerBinding = ProgressContainerBinding.bind(progressContainer);
                                                                                        id = R.id.quickRepliesButton;
                                                                                        Chip quickRepliesButton = (Chip) ViewBindings.findChildViewById(rootView, R.id.quickRepliesButton);
                                                                                        if (quickRepliesButton != null) {
                                                                                            // The id marker and the lookup use the same library
                                                                                            // constant, so the failure log names exactly the ID
                                                                                            // that was searched.
                                                                                            id = zendesk.chat.R.id.scrollView;
                                                                                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, zendesk.chat.R.id.scrollView);
                                                                                            if (scrollView != null) {
                                                                                                id = R.id.sendEditableSmsMessageButton;
                                                                                                AppCompatImageView sendEditableSmsMessageButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.sendEditableSmsMessageButton);
                                                                                                if (sendEditableSmsMessageButton != null) {
                                                                                                    id = R.id.sendMessageButtonViewSwitcher;
                                                                                                    ViewAnimator sendMessageButtonViewSwitcher = (ViewAnimator) ViewBindings.findChildViewById(rootView, R.id.sendMessageButtonViewSwitcher);
                                                                                                    if (sendMessageButtonViewSwitcher != null) {
                                                                                                        id = R.id.sendMessageContainer;
                                                                                                        LinearLayout sendMessageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sendMessageContainer);
                                                                                                        if (sendMessageContainer != null) {
                                                                                                            id = R.id.sendMessageGroup;
                                                                                                            // Group is a ConstraintLayout helper but is still a
                                                                                                            // View, so findChildViewById returns it like any
                                                                                                            // other child.
                                                                                                            Group sendMessageGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.sendMessageGroup);
                                                                                                            if (sendMessageGroup != null) {
                                                                                                                id = R.id.sendMessageOptionsContainer;
                                                                                                                LinearLayout sendMessageOptionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sendMessageOptionsContainer);
                                                                                                                if (sendMessageOptionsContainer != null) {
                                                                                                                    id = R.id.sendMessageProgressBar;
                                                                                                                    MaterialProgressBar sendMessageProgressBar = (MaterialProgressBar) ViewBindings.findChildViewById(rootView, R.id.sendMessageProgressBar);
                                                                                                                    if (sendMessageProgressBar != null) {
                                                                                                                        id = R.id.sendMessageTextView;
                                                                                                                        TextView sendMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.sendMessageTextView);
                                                                                                                        if (sendMessageTextView != null) {
                                                                                                                            id = R.id.sendMessageViewSwitcher;
                                                                                                                            ViewAnimator sendMessageViewSwitcher = (ViewAnimator) ViewBindings.findChildViewById(rootView, R.id.sendMessageViewSwitcher);
                                                                                                                            if (sendMessageViewSwitcher != null) {
                                                                                                                                id = R.id.startContentGuideline;
                                                                                                                                Guideline startContentGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.startContentGuideline);
                                                                                                                                if (startContentGuideline != null) {
                                                                                                                                    id = R.id.startMarginGuideline;
                                                                                                                                    Guideline startMarginGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.startMarginGuideline);
                                                                                                                                    if (startMarginGuideline != null) {
                                                                                                                                        id = R.id.titleTextView;
                                                                                                                                        TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                                                                                                                                        if (titleTextView != null) {
                                                                                                                                            id = R.id.topClickableBackgroundView;
                                                                                                                                            View topClickableBackgroundView = ViewBindings.findChildViewById(rootView, R.id.topClickableBackgroundView);
                                                                                                                                            if (topClickableBackgroundView != null) {
                                                                                                                                                id = R.id.topContentMarginView;
                                                                                                                                                Space topContentMarginView = (Space) ViewBindings.findChildViewById(rootView, R.id.topContentMarginView);
                                                                                                                                                if (topContentMarginView != null) {
                                                                                                                                                    id = R.id.typeMessageButton;
                                                                                                                                                    Chip typeMessageButton = (Chip) ViewBindings.findChildViewById(rootView, R.id.typeMessageButton);
                                                                                                                                                    if (typeMessageButton != null) {
                                                                                                                                                        // The root cast runs before the last lookup. A root
                                                                                                                                                        // that is not a ViewAnimator therefore throws
                                                                                                                                                        // ClassCastException even when every child exists,
                                                                                                                                                        // instead of returning null.
                                                                                                                                                        ViewAnimator root = (ViewAnimator) rootView;
                                                                                                                                                        id = R.id.whatsAppMessageButton;
                                                                                                                                                        Chip whatsAppMessageButton = (Chip) ViewBindings.findChildViewById(rootView, R.id.whatsAppMessageButton);
                                                                                                                                                        if (whatsAppMessageButton != null) {
                                                                                                                                                            // rootView is cast again for the first parameter and
                                                                                                                                                            // root fills rootAnimator, so both fields refer to
                                                                                                                                                            // the same object.
                                                                                                                                                            return new ActivityMissedCallReminderBinding((ViewAnimator) rootView, actionsView, actionsViewContainer, adViewParent, backgroundView, bottomClickableBackgroundView, bottomLayout, closeButton, contentContainer, descTextView, endContentGuideline, endMarginGuideline, horizontalDividerAboveActionsView, horizontalDividerAboveMessageText, horizontalDividerAboveMissedCallsList, logoImageView, messageEditText, missedCallReminderToolbar, missedCallerRecyclerView, overlayView, progressContainerBinding, quickRepliesButton, scrollView, sendEditableSmsMessageButton, sendMessageButtonViewSwitcher, sendMessageContainer, sendMessageGroup, sendMessageOptionsContainer, sendMessageProgressBar, sendMessageTextView, sendMessageViewSwitcher, startContentGuideline, startMarginGuideline, titleTextView, topClickableBackgroundView, topContentMarginView, typeMessageButton, root, whatsAppMessageButton);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the int ID into its
        // full package:type/entry name so the log shows which view is missing; an ID unknown to
        // these resources would throw Resources.NotFoundException instead.
        Logger7.logFormatted("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Null is the only failure result, so callers of bind, inflate and inflateAttached must
        // handle a null return.
        return null;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from any container and is
     * attached nowhere.
     */
    @NonNull
    public static ActivityMissedCallReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Uses parent only to get matching layout params, then attaches by hand when asked. parent may
     * be null only when attachToParent is false; passing true with a null parent makes addView
     * throw NullPointerException.
     */
    @NonNull
    public static ActivityMissedCallReminderBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent. bind needs that root to search and to cast to ViewAnimator.
        View root = inflater.inflate(R.layout.activity_missed_call_reminder, parent, false);
        // The view is added before bind runs, so it is already in parent even if bind then logs a
        // missing view and returns null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Meets the ViewBinding contract with the narrower ViewAnimator return type, so callers get
     * the animator without a cast.
     */
    @Override
    @NonNull
    public ViewAnimator getRoot() {
        return this.rootView;
    }
}
