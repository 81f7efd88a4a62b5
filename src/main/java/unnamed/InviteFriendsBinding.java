/*
 * Connects an inflated layout to typed fields. bind looks up ten child views by resource ID under
 * a root that must be a NestedScrollView. If every one is found, it passes them with the cast root
 * to the constructor. The lookups are nested, so the first missing view stops the search, and the
 * local id always holds the ID most recently tried, which the failure message reports. On failure
 * bind logs through Logger7 and returns null instead of throwing, so callers must check the
 * result.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class InviteFriendsBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootScrollView;
    @NonNull
    public final RelativeLayout containerView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout errorContainer;
    @NonNull
    public final AppCompatImageView backgroundImageView;
    @NonNull
    public final AppCompatTextView codeTextView;
    @NonNull
    public final AppCompatTextView descTextView;
    @NonNull
    public final LinearLayout upperViewContent;
    @NonNull
    public final ProgressBar loaderContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewAnimator viewSwitcher;

    /**
     * Stores the given views as they are without checking them; bind is the path that finds them
     * and checks each for null.
     */
    public InviteFriendsBinding(@NonNull NestedScrollView rootScrollView, @NonNull RelativeLayout containerView, @NonNull LinearLayout contentLayout, @NonNull FrameLayout errorContainer, @NonNull AppCompatImageView backgroundImageView, @NonNull AppCompatTextView codeTextView, @NonNull AppCompatTextView descTextView, @NonNull LinearLayout upperViewContent, @NonNull ProgressBar loaderContainer, @NonNull RecyclerView recyclerView, @NonNull ViewAnimator viewSwitcher) {
        this.rootScrollView = rootScrollView;
        this.containerView = containerView;
        this.contentLayout = contentLayout;
        this.errorContainer = errorContainer;
        this.backgroundImageView = backgroundImageView;
        this.codeTextView = codeTextView;
        this.descTextView = descTextView;
        this.upperViewContent = upperViewContent;
        this.loaderContainer = loaderContainer;
        this.recyclerView = recyclerView;
        this.viewSwitcher = viewSwitcher;
    }

    @NonNull
    public static InviteFriendsBinding bind(@NonNull View rootView) {
        // Set before the first lookup so that, when containerView is absent, it is the resource
        // named in the log.
        int id = R.id.containerView;
        // findChildViewById searches the views beneath rootView, so the root itself is never
        // matched against these IDs.
        RelativeLayout containerView = ViewBindings.findChildViewById(rootView, R.id.containerView);
        if (containerView != null) {
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
            if (contentLayout != null) {
                id = R.id.errorContainer;
                FrameLayout errorContainer = ViewBindings.findChildViewById(rootView, R.id.errorContainer);
                if (errorContainer != null) {
                    id = R.id.fragment_invite_friends__backgroundImageView;
                    AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, R.id.fragment_invite_friends__backgroundImageView);
                    if (backgroundImageView != null) {
                        id = R.id.fragment_invite_friends__codeTextView;
                        AppCompatTextView codeTextView = ViewBindings.findChildViewById(rootView, R.id.fragment_invite_friends__codeTextView);
                        if (codeTextView != null) {
                            id = R.id.fragment_invite_friends__descTextView;
                            AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, R.id.fragment_invite_friends__descTextView);
                            if (descTextView != null) {
                                id = R.id.fragment_invite_friends__upperViewContent;
                                LinearLayout upperViewContent = ViewBindings.findChildViewById(rootView, R.id.fragment_invite_friends__upperViewContent);
                                if (upperViewContent != null) {
                                    // Each step updates id just before its lookup; for example, if
                                    // loaderContainer is absent, id holds R.id.loaderContainer and
                                    // the message names that resource.
                                    id = R.id.loaderContainer;
                                    ProgressBar loaderContainer = ViewBindings.findChildViewById(rootView, R.id.loaderContainer);
                                    if (loaderContainer != null) {
                                        id = R.id.recyclerView;
                                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                                        if (recyclerView != null) {
                                            id = R.id.viewSwitcher;
                                            ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, R.id.viewSwitcher);
                                            if (viewSwitcher != null) {
                                                // The root is cast rather than looked up, so a root
                                                // that is not a NestedScrollView throws
                                                // ClassCastException here, and only after all ten
                                                // children were found.
                                                return new InviteFriendsBinding((NestedScrollView) rootView, containerView, contentLayout, errorContainer, backgroundImageView, codeTextView, descTextView, upperViewContent, loaderContainer, recyclerView, viewSwitcher);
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

        // Reached only when some lookup returned null; getResourceName turns the numeric ID in id
        // into its resource name for the message.
        Logger7.error("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        // Returns the scroll view that bind cast and stored; no lookup is repeated.
        return rootScrollView;
    }
}
