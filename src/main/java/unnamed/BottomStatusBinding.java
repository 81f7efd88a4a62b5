/*
 * Builds a binding for a status layout rooted at a NestedScrollView by finding seventeen child
 * views by resource ID and keeping them as final fields. bind tries each ID in a fixed order and
 * constructs the binding only when every view is found. The local variable id holds the ID last
 * tried, so the first missing view is named in a logged warning and in a thrown
 * NullPointerException. getRoot hands back the scroll view given to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.dormezo.syncmeapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BottomStatusBinding implements ViewBinding {
    /**
     * Returns a filled binding or throws, never null. Lookup stops at the first missing view, so
     * later IDs are not checked and the error names only one resource.
     */
    @NonNull
    public static BottomStatusBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failed lookup it still names the view
        // that was missing; for example, if bottomDoneView is found but bottomErrorView is not,
        // the message uses the resource name of R.id.bottomErrorView.
        int id = R.id.bottomDoneView;
        MaterialButton bottomDoneButton = ViewBindings.findChildViewById(rootView, id);
        // Each success nests the next lookup, so control reaches the constructor only after all
        // seventeen finds succeed; any null drops out of the whole nest to the error path.
        if (bottomDoneButton != null) {

            id = R.id.bottomErrorView;
            MaterialButton bottomErrorButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomErrorButton != null) {

                id = R.id.bottomViewSwitcher;
                ViewAnimator bottomViewSwitcher = ViewBindings.findChildViewById(rootView, id);
                if (bottomViewSwitcher != null) {

                    id = R.id.closeButton;
                    AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {

                        id = R.id.doneTextView;
                        AppCompatTextView doneTextView = ViewBindings.findChildViewById(rootView, id);
                        if (doneTextView != null) {

                            id = R.id.doneView;
                            LinearLayout doneView = ViewBindings.findChildViewById(rootView, id);
                            if (doneView != null) {

                                id = R.id.errorCodeTextView;
                                AppCompatTextView errorCodeTextView = ViewBindings.findChildViewById(rootView, id);
                                if (errorCodeTextView != null) {

                                    id = R.id.errorContainer;
                                    LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (errorContainer != null) {

                                        id = R.id.leftPhotoImageView;
                                        CircleImageView leftPhotoImageView = ViewBindings.findChildViewById(rootView, id);
                                        if (leftPhotoImageView != null) {

                                            // This ID comes from zendesk.support.R rather than the
                                            // app's R class, so the layout's loading view must
                                            // carry the ID value defined there for this lookup to
                                            // succeed.
                                            id = zendesk.support.R.id.loading_view;
                                            LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
                                            if (loadingView != null) {

                                                id = R.id.lottieProgressBarView;
                                                LottieAnimationView lottieProgressBarView = ViewBindings.findChildViewById(rootView, id);
                                                if (lottieProgressBarView != null) {

                                                    id = R.id.middlePhotoImageView;
                                                    CircleImageView middlePhotoImageView = ViewBindings.findChildViewById(rootView, id);
                                                    if (middlePhotoImageView != null) {

                                                        id = R.id.progressBar;
                                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                                        if (progressBar != null) {

                                                            id = R.id.rightPhotoImageView;
                                                            CircleImageView rightPhotoImageView = ViewBindings.findChildViewById(rootView, id);
                                                            if (rightPhotoImageView != null) {

                                                                id = R.id.spinningProgressView;
                                                                AppCompatImageView spinningProgressView = ViewBindings.findChildViewById(rootView, id);
                                                                if (spinningProgressView != null) {

                                                                    id = R.id.titleTextView;
                                                                    AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (titleTextView != null) {

                                                                        id = R.id.topErrorView;
                                                                        AppCompatTextView topErrorView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (topErrorView != null) {
                                                                            // The root is cast to NestedScrollView, so a layout
                                                                            // whose root is another view type throws
                                                                            // ClassCastException here even when all children
                                                                            // were found. Arguments follow the constructor's
                                                                            // parameter order, which the field assignments
                                                                            // mirror.
                                                                            return new BottomStatusBinding((NestedScrollView) rootView, bottomDoneButton, bottomErrorButton
                                                                                    , bottomViewSwitcher
                                                                                    , closeButton
                                                                                    , doneTextView
                                                                                    , doneView
                                                                                    , errorCodeTextView
                                                                                    , errorContainer
                                                                                    , leftPhotoImageView
                                                                                    , loadingView
                                                                                    , lottieProgressBarView
                                                                                    , middlePhotoImageView
                                                                                    , progressBar
                                                                                    , rightPhotoImageView
                                                                                    , spinningProgressView
                                                                                    , titleTextView
                                                                                    , topErrorView
                                                            );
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
        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its full resource name for the message, and throws Resources.NotFoundException if the ID
        // has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The same text is logged as a warning before the throw, so the missing ID is recorded
        // even when a caller catches the exception.
        Logger7.logWarning("Missing required view with ID: ".concat(missingId));
        // Throwing here means a caller never receives a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Root of the inflated layout, returned by getRoot; this and every field below are set once in
     * the constructor and never reassigned.
     */
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final MaterialButton bottomDoneButton;
    @NonNull
    public final MaterialButton bottomErrorButton;
    /**
     * Switches between child views; nothing in this class changes which child is shown.
     */
    @NonNull
    public final ViewAnimator bottomViewSwitcher;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final AppCompatTextView doneTextView;
    @NonNull
    public final LinearLayout doneView;
    @NonNull
    public final AppCompatTextView errorCodeTextView;
    @NonNull
    public final LinearLayout errorContainer;
    /**
     * The left, middle and right photos are three separate CircleImageView fields, and bind
     * requires each one to exist.
     */
    @NonNull
    public final CircleImageView leftPhotoImageView;
    /**
     * Filled from the zendesk.support.R ID that bind looks up.
     */
    @NonNull
    public final LinearLayout loadingView;
    @NonNull
    public final LottieAnimationView lottieProgressBarView;
    @NonNull
    public final CircleImageView middlePhotoImageView;
    /**
     * bind requires both this ProgressBar and the LottieAnimationView, so the layout must contain
     * each of them.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CircleImageView rightPhotoImageView;
    @NonNull
    public final AppCompatImageView spinningProgressView;
    @NonNull
    public final AppCompatTextView titleTextView;
    @NonNull
    public final AppCompatTextView topErrorView;

    public BottomStatusBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton bottomDoneButton, @NonNull MaterialButton bottomErrorButton, @NonNull ViewAnimator bottomViewSwitcher, @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView doneTextView, @NonNull LinearLayout doneView, @NonNull AppCompatTextView errorCodeTextView, @NonNull LinearLayout errorContainer, @NonNull CircleImageView leftPhotoImageView, @NonNull LinearLayout loadingView, @NonNull LottieAnimationView lottieProgressBarView, @NonNull CircleImageView middlePhotoImageView, @NonNull ProgressBar progressBar, @NonNull CircleImageView rightPhotoImageView, @NonNull AppCompatImageView spinningProgressView, @NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView topErrorView) {
        this.rootView = rootView;
        this.bottomDoneButton = bottomDoneButton;
        this.bottomErrorButton = bottomErrorButton;
        this.bottomViewSwitcher = bottomViewSwitcher;
        this.closeButton = closeButton;
        this.doneTextView = doneTextView;
        this.doneView = doneView;
        this.errorCodeTextView = errorCodeTextView;
        this.errorContainer = errorContainer;
        this.leftPhotoImageView = leftPhotoImageView;
        this.loadingView = loadingView;
        this.lottieProgressBarView = lottieProgressBarView;
        this.middlePhotoImageView = middlePhotoImageView;
        this.progressBar = progressBar;
        this.rightPhotoImageView = rightPhotoImageView;
        this.spinningProgressView = spinningProgressView;
        this.titleTextView = titleTextView;
        this.topErrorView = topErrorView;
    }

    /**
     * Returns the same NestedScrollView that bind cast and passed in, as ViewBinding requires.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
