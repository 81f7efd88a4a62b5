/*
 * Holds typed references to the views of a results screen whose root is a NestedScrollView, each
 * required child found by id. The static bind walks the ids in a fixed order and stops at the
 * first one that is absent. The constructor only stores what bind found, so every field comes from
 * a completed lookup. Callers get either a fully populated binding or null after the missing id
 * has been reported, and getRoot hands back the same scroll view that bind received.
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

public final class ResultsViewBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final MaterialButton continueButton;
    @NonNull
    public final LinearLayout errorContainer;
    @NonNull
    public final LinearLayout gotResultsView;
    @NonNull
    public final CircleImageView leftPhotoImageView;
    @NonNull
    public final LinearLayout loaderContainer;
    @NonNull
    public final LottieAnimationView lottieProgressBarView;
    @NonNull
    public final CircleImageView middlePhotoImageView;
    @NonNull
    public final LinearLayout notEnoughResultView;
    @NonNull
    public final MaterialButton notEnoughResultCloseButton;
    /**
     * The loading-state bar. It is a separate id from purchaseProgressBar, so each is looked up
     * and can be shown on its own.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar purchaseProgressBar;
    /**
     * A ViewAnimator, so only one of its children is displayed at a time. It is independent of
     * viewSwitcher, which has its own id.
     */
    @NonNull
    public final ViewAnimator purchaseViewSwitcher;
    @NonNull
    public final AppCompatTextView resultTitleTextView;
    @NonNull
    public final CircleImageView rightPhotoImageView;
    /**
     * The view passed to bind, cast to NestedScrollView. It is the same object as scrollContainer,
     * because bind passes the root for both constructor slots.
     */
    @NonNull
    public final NestedScrollView rootScrollView;
    /**
     * Not a separate child lookup: it aliases rootScrollView, so scrolling or padding changes made
     * through either field act on the one root view.
     */
    @NonNull
    public final NestedScrollView scrollContainer;
    @NonNull
    public final AppCompatImageView spinningProgressView;
    @NonNull
    public final AppCompatTextView titleTextView;
    @NonNull
    public final MaterialButton tryAgainButton;
    @NonNull
    public final ViewAnimator viewSwitcher;

    /**
     * Stores the views exactly as given, with no checks. The parameter order differs from the
     * field order (scrollContainer follows middlePhotoImageView), so a new call site must match
     * positions rather than the field layout. bind passes the root twice.
     */
    public ResultsViewBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatImageView closeButton, @NonNull MaterialButton continueButton, @NonNull LinearLayout errorContainer, @NonNull LinearLayout gotResultsView, @NonNull CircleImageView leftPhotoImageView, @NonNull LinearLayout loaderContainer, @NonNull LottieAnimationView lottieProgressBarView, @NonNull CircleImageView middlePhotoImageView, @NonNull NestedScrollView scrollContainer, @NonNull LinearLayout notEnoughResultView, @NonNull MaterialButton notEnoughResultCloseButton, @NonNull ProgressBar progressBar, @NonNull ProgressBar purchaseProgressBar, @NonNull ViewAnimator purchaseViewSwitcher, @NonNull AppCompatTextView resultTitleTextView, @NonNull CircleImageView rightPhotoImageView, @NonNull AppCompatImageView spinningProgressView, @NonNull AppCompatTextView titleTextView, @NonNull MaterialButton tryAgainButton, @NonNull ViewAnimator viewSwitcher) {
        this.rootScrollView = rootView;
        this.closeButton = closeButton;
        this.continueButton = continueButton;
        this.errorContainer = errorContainer;
        this.gotResultsView = gotResultsView;
        this.leftPhotoImageView = leftPhotoImageView;
        this.loaderContainer = loaderContainer;
        this.lottieProgressBarView = lottieProgressBarView;
        this.middlePhotoImageView = middlePhotoImageView;
        this.scrollContainer = scrollContainer;
        this.notEnoughResultView = notEnoughResultView;
        this.notEnoughResultCloseButton = notEnoughResultCloseButton;
        this.progressBar = progressBar;
        this.purchaseProgressBar = purchaseProgressBar;
        this.purchaseViewSwitcher = purchaseViewSwitcher;
        this.resultTitleTextView = resultTitleTextView;
        this.rightPhotoImageView = rightPhotoImageView;
        this.spinningProgressView = spinningProgressView;
        this.titleTextView = titleTextView;
        this.tryAgainButton = tryAgainButton;
        this.viewSwitcher = viewSwitcher;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootScrollView;
    }

    @NonNull
    public static ResultsViewBinding bind(@NonNull View rootView) {
        // id always holds the lookup being attempted. When a check fails, control drops out of the
        // nest with id still naming the missing view, and the message at the end resolves it to a
        // resource name.
        int id = R.id.closeButton;
        AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton != null) {
            id = R.id.continueButton;
            MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.continueButton);
            if (continueButton != null) {
                id = R.id.errorContainer;
                LinearLayout errorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.errorContainer);
                if (errorContainer != null) {
                    id = R.id.gotResultsView;
                    LinearLayout gotResultsView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.gotResultsView);
                    if (gotResultsView != null) {
                        id = R.id.leftPhotoImageView;
                        CircleImageView leftPhotoImageView = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.leftPhotoImageView);
                        if (leftPhotoImageView != null) {
                            id = R.id.loaderContainer;
                            LinearLayout loaderContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loaderContainer);
                            if (loaderContainer != null) {
                                id = R.id.lottieProgressBarView;
                                // A LottieAnimationView is required even though progressBar and
                                // spinningProgressView also exist, so a layout variant without the
                                // animation view fails to bind.
                                LottieAnimationView lottieProgressBarView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lottieProgressBarView);
                                if (lottieProgressBarView != null) {
                                    id = R.id.middlePhotoImageView;
                                    CircleImageView middlePhotoImageView = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.middlePhotoImageView);
                                    if (middlePhotoImageView != null) {
                                        // The root itself is cast rather than looked up, so
                                        // binding a view that is not a NestedScrollView throws
                                        // before the remaining lookups run.
                                        NestedScrollView scrollContainer = (NestedScrollView) rootView;
                                        id = R.id.notEnoughResultView;
                                        // The empty-result block and its close button are required
                                        // whether or not the screen ever shows them; leaving
                                        // either out of the layout makes bind fail.
                                        LinearLayout notEnoughResultView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.notEnoughResultView);
                                        if (notEnoughResultView != null) {
                                            id = R.id.notEnoughResultView__closeButton;
                                            MaterialButton notEnoughResultCloseButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.notEnoughResultView__closeButton);
                                            if (notEnoughResultCloseButton != null) {
                                                id = R.id.progressBar;
                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                                if (progressBar != null) {
                                                    id = R.id.purchaseProgressBar;
                                                    ProgressBar purchaseProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.purchaseProgressBar);
                                                    if (purchaseProgressBar != null) {
                                                        id = R.id.purchaseViewSwitcher;
                                                        // The purchase area has its own switcher and
                                                        // progress bar, checked one after the other, so both
                                                        // must be present even on screens that never start a
                                                        // purchase.
                                                        ViewAnimator purchaseViewSwitcher = (ViewAnimator) ViewBindings.findChildViewById(rootView, R.id.purchaseViewSwitcher);
                                                        if (purchaseViewSwitcher != null) {
                                                            id = R.id.resultTitleTextView;
                                                            AppCompatTextView resultTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.resultTitleTextView);
                                                            if (resultTitleTextView != null) {
                                                                id = R.id.rightPhotoImageView;
                                                                CircleImageView rightPhotoImageView = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.rightPhotoImageView);
                                                                if (rightPhotoImageView != null) {
                                                                    id = R.id.spinningProgressView;
                                                                    AppCompatImageView spinningProgressView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.spinningProgressView);
                                                                    if (spinningProgressView != null) {
                                                                        id = R.id.titleTextView;
                                                                        AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                                                                        if (titleTextView != null) {
                                                                            id = R.id.tryAgainButton;
                                                                            MaterialButton tryAgainButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.tryAgainButton);
                                                                            if (tryAgainButton != null) {
                                                                                id = R.id.viewSwitcher;
                                                                                ViewAnimator viewSwitcher = (ViewAnimator) ViewBindings.findChildViewById(rootView, R.id.viewSwitcher);
                                                                                if (viewSwitcher != null) {
                                                                                    // Reached only when all nineteen child lookups
                                                                                    // succeeded. The root fills both the rootScrollView
                                                                                    // and scrollContainer slots.
                                                                                    return new ResultsViewBinding(scrollContainer, closeButton, continueButton, errorContainer, gotResultsView, leftPhotoImageView, loaderContainer, lottieProgressBarView, middlePhotoImageView, scrollContainer, notEnoughResultView, notEnoughResultCloseButton, progressBar, purchaseProgressBar, purchaseViewSwitcher, resultTitleTextView, rightPhotoImageView, spinningProgressView, titleTextView, tryAgainButton, viewSwitcher);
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
        // Example: a layout lacking progressBar passes the first ten checks, fails at progressBar,
        // and leaves id equal to R.id.progressBar, so the message ends with that id's resource
        // name.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        // The failure is reported rather than thrown, so callers receive null and must check for
        // it before touching any field.
        ErrorReporter.report(message);
        return null;
    }
}
