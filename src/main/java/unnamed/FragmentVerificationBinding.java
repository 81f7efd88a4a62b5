/*
 * Holds typed references to the verification screen's views. bind looks up thirteen required
 * children by id under the given root, in a fixed order, and stops at the first one that is
 * missing: it logs that view's resource name and returns null. When all are found, it casts the
 * root to NestedScrollView and stores it twice, as rootView and as scrollView. getRoot hands that
 * root to code that works with any ViewBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.ui.customViews.dormezo_textview.DormeZoTextView;
import com.dormezo.ui.PinCodeView;

public final class FragmentVerificationBinding implements ViewBinding {
    /**
     * Same object as scrollView; both come from the single root passed to bind, so through bind
     * the two fields never differ.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final CardView continueButton;

    /**
     * Looked up from the root by its own id, separately from continueButton, so bind does not
     * require it to sit inside that card.
     */
    @NonNull
    public final CircularProgressIndicator continueProgress;

    @NonNull
    public final AppCompatTextView continueText;

    @NonNull
    public final DormeZoTextView errorMessage;

    @NonNull
    public final PinCodeView pinCodeView;

    @NonNull
    public final DormeZoTextView smsDivider;

    @NonNull
    public final DormeZoTextView smsCallMeButton;

    @NonNull
    public final DormeZoTextView smsResendButton;

    /**
     * smsDivider, smsCallMeButton and smsResendButton are found from the root, not from this
     * container, so the binding does not require them to be its children.
     */
    @NonNull
    public final LinearLayout smsWaitingButtonsRoot;

    @NonNull
    public final DormeZoTextView smsWaitingText;

    @NonNull
    public final DormeZoTextView smsWaitingTitle;

    @NonNull
    public final DormeZoTextView titleText;

    @NonNull
    public final DormeZoTextView wrongNumberText;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Stores the views without checking them; bind confirms that each one exists before calling
     * this.
     */
    public FragmentVerificationBinding(@NonNull NestedScrollView rootView,
            @NonNull CardView continueButton, @NonNull CircularProgressIndicator continueProgress,
            @NonNull AppCompatTextView continueText, @NonNull DormeZoTextView errorMessage,
            @NonNull PinCodeView pinCodeView, @NonNull DormeZoTextView smsDivider,
            @NonNull DormeZoTextView smsCallMeButton, @NonNull DormeZoTextView smsResendButton,
            @NonNull LinearLayout smsWaitingButtonsRoot, @NonNull DormeZoTextView smsWaitingText,
            @NonNull DormeZoTextView smsWaitingTitle, @NonNull DormeZoTextView titleText,
            @NonNull DormeZoTextView wrongNumberText, @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.continueProgress = continueProgress;
        this.continueText = continueText;
        this.errorMessage = errorMessage;
        this.pinCodeView = pinCodeView;
        this.smsDivider = smsDivider;
        this.smsCallMeButton = smsCallMeButton;
        this.smsResendButton = smsResendButton;
        this.smsWaitingButtonsRoot = smsWaitingButtonsRoot;
        this.smsWaitingText = smsWaitingText;
        this.smsWaitingTitle = smsWaitingTitle;
        this.titleText = titleText;
        this.wrongNumberText = wrongNumberText;
        this.scrollView = scrollView;
    }

    @NonNull
    public static FragmentVerificationBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block with id left at the view that was not
        // found. For example, if the pin code view is missing, id equals
        // R.id.fragment_verification__pinCodeView and the four views already found are dropped.
        missingId: {
            id = R.id.fragment_verification__continueBtn;
            // A view that has this id but a different type throws ClassCastException here instead
            // of taking the missing-view path; every cast below behaves the same.
            CardView continueButton = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.fragment_verification__continueBtnLoading;
            CircularProgressIndicator continueProgress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (continueProgress == null) {
                break missingId;
            }

            id = R.id.fragment_verification__continueBtnText;
            AppCompatTextView continueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (continueText == null) {
                break missingId;
            }

            id = R.id.fragment_verification__errorMessageView;
            DormeZoTextView errorMessage = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.fragment_verification__pinCodeView;
            PinCodeView pinCodeView = (PinCodeView) ViewBindings.findChildViewById(rootView, id);
            if (pinCodeView == null) {
                break missingId;
            }

            id = R.id.fragment_verification__smsBtnDivider;
            DormeZoTextView smsDivider = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (smsDivider == null) {
                break missingId;
            }

            id = R.id.fragment_verification__smsCallMeBtn;
            DormeZoTextView smsCallMeButton = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (smsCallMeButton == null) {
                break missingId;
            }

            id = R.id.fragment_verification__smsResendCodeBtn;
            DormeZoTextView smsResendButton = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (smsResendButton == null) {
                break missingId;
            }

            id = R.id.fragment_verification__smsWaitingBtnsRoot;
            LinearLayout smsWaitingButtonsRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (smsWaitingButtonsRoot == null) {
                break missingId;
            }

            id = R.id.fragment_verification__smsWaitingText;
            DormeZoTextView smsWaitingText = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (smsWaitingText == null) {
                break missingId;
            }

            id = R.id.fragment_verification__smsWaitingTitle;
            DormeZoTextView smsWaitingTitle = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (smsWaitingTitle == null) {
                break missingId;
            }

            id = R.id.fragment_verification__txtTitle;
            DormeZoTextView titleText = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.fragment_verification__wrongNumber;
            DormeZoTextView wrongNumberText = (DormeZoTextView) ViewBindings.findChildViewById(rootView, id);
            if (wrongNumberText == null) {
                break missingId;
            }

            // The root is cast only after all thirteen lookups succeed, so a root of the wrong
            // type throws ClassCastException rather than logging.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // The same root fills both the first and the last constructor argument.
            return new FragmentVerificationBinding((NestedScrollView) rootView, continueButton,
                    continueProgress, continueText, errorMessage, pinCodeView, smsDivider,
                    smsCallMeButton, smsResendButton, smsWaitingButtonsRoot, smsWaitingText,
                    smsWaitingTitle, titleText, wrongNumberText, scrollView);
        }
        // Turns the id left by the failed lookup into its resource name for the log line; the
        // caller then receives null and must check for it.
        String missingId = rootView.getResources().getResourceName(id);
        Log2.error("Missing required view with ID: ".concat(missingId));
        return null;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
