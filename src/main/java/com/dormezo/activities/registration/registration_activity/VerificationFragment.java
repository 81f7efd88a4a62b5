/*
 * Runs the phone-verification step of registration: it shows the number being verified, takes a
 * PIN, and hands network work to tasks and listeners. The number from the arguments is parsed with
 * libphonenumber against the configured country code and formatted in international form, falling
 * back to the raw text, then HTML-escaped into the title. The try-again button starts invisible in
 * its progress state; submitPin makes it visible, disables input and runs SubmitPinTask, while
 * requestVerificationCode runs RequestVerificationCodeTask. The hosting activity must implement
 * RegistrationFinishedListener, which onActivityCreated checks.
 */
package com.dormezo.activities.registration.registration_activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import unnamed.Logger;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.app.AppConfig;
import com.dormezo.ui.BaseSupportFragment;
import com.dormezo.utils.analytics.AnalyticsService;

public class VerificationFragment extends BaseSupportFragment {

    String formattedPhoneNumber;
    String phoneNumber;
    CircularProgressButton tryAgainButton;
    EditText pinEditText;
    TextView noCodeTextView;
    /**
     * Null until onActivityCreated assigns the hosting activity.
     */
    RegistrationFinishedListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Tracked on every view creation, including recreations.
        AnalyticsService.INSTANCE.trackEnterVerificationFragment();

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Missing arguments or a missing key leave phoneNumber null, which later falls back to
            // an empty title number.
            phoneNumber = arguments.getString("arg_phone_number");
        }

        View rootView = inflater.inflate(R.layout.frag_verification, container, false);

        TextView txtTitle = (TextView) rootView.findViewById(R.id.fragment_verification__txtTitle);
        Phonenumber.PhoneNumber phoneNumberProto = null;
        try {
            // A parse failure is logged and leaves the proto null, so the unformatted text is
            // shown instead.
            phoneNumberProto = PhoneNumberUtil.getInstance().parse(phoneNumber, AppConfig.getInstance().getCountryCode());
        } catch (NumberParseException e) {
            Logger.logException(e);
        }
        if (phoneNumberProto != null) {
            formattedPhoneNumber = PhoneNumberUtil.getInstance().format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } else {
            formattedPhoneNumber = phoneNumber != null ? phoneNumber : "";
        }

        // Escaping keeps characters in the number from being read as markup by Html.fromHtml; for
        // example "+1 <2>" is shown literally as "+1 <2>" because it is inserted as "+1
        // &lt;2&gt;".
        txtTitle.setText(Html.fromHtml(String.format(getString(R.string.fragment_verification__title), TextUtils.htmlEncode(formattedPhoneNumber))));

        tryAgainButton = (CircularProgressButton) rootView.findViewById(R.id.fragment_verification__tryAgainButton);

        // Alpha 0 hides the button while it still takes its layout space; submitPin later sets it
        // back to 1.
        tryAgainButton.setState(CircularProgressButton.a.PROGRESS);
        tryAgainButton.setAlpha(0);
        //sets on click listener
        tryAgainButton.setOnClickListener(new TryAgainClickListener(this));
        pinEditText = (EditText) rootView.findViewById(R.id.fragment_verification__editPin);
        pinEditText.setOnEditorActionListener(new PinEditorActionListener(this));
        pinEditText.addTextChangedListener(new PinTextWatcher(this));
        noCodeTextView = (TextView) rootView.findViewById(R.id.fragment_verification__noCodeTextView);
        linkifyNoCodeText();

        return rootView;
    }

    private void linkifyNoCodeText() {
        //make text click-able
        CharSequence charSequence = noCodeTextView.getText();
        SpannableString spannableString = new SpannableString(charSequence);
        // The span covers the whole text so it is styled as a link; NoCodeClickListener handles
        // the actual clicks.
        URLSpan urlSpan = new URLSpan("");
        spannableString.setSpan(urlSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noCodeTextView.setText(spannableString, TextView.BufferType.SPANNABLE);

        // A copy with a gray background over the full text; the touch listener receives both this
        // pressed form and the plain form.
        SpannableString spannableStringClicked = new SpannableString(spannableString);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.GRAY);
        spannableStringClicked.setSpan(backgroundColorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        noCodeTextView.setClickable(true);
        noCodeTextView.setOnTouchListener(new NoCodeTouchListener(this, spannableStringClicked, spannableString));

        noCodeTextView.setOnClickListener(new NoCodeClickListener(this));
    }

    final void requestVerificationCode() {
        new RequestVerificationCodeTask(this).execute();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resets the button and clears the PIN each time the view is created, so a recreated view
        // starts from the entry state.
        tryAgainButton.setIndeterminateProgressMode(true);

        tryAgainButton.setState(CircularProgressButton.a.PROGRESS);
        tryAgainButton.setAlpha(0);
        pinEditText.setText(null);

        pinEditText.requestFocus();
        // Requests the soft keyboard for the focused PIN field; SHOW_IMPLICIT lets the system
        // decline.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pinEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fails fast with an exception when the host activity cannot receive registration
        // callbacks.
        if (getActivity() instanceof RegistrationFinishedListener) {
            listener = (RegistrationFinishedListener) getActivity();
        } else {
            throw new IllegalStateException("Activity should implement IRegisterFinishedListener");
        }
    }

    final void submitPin() {
        tryAgainButton.setAlpha(1);
        tryAgainButton.setState(CircularProgressButton.a.PROGRESS);

        // PIN entry and the no-code link stay disabled while SubmitPinTask runs; nothing in this
        // class re-enables them.
        pinEditText.setEnabled(false);
        noCodeTextView.setEnabled(false);

        new SubmitPinTask(this).execute();
    }

    final void showCantCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The negative button has no listener, so it only dismisses the dialog.
        builder.setTitle(R.string.activity_registration_cant_be_completed_title)
                .setMessage(R.string.activity_registration_cant_be_completed_content)
                .setPositiveButton(R.string.contact_us, new ContactUsClickListener(this))
                .setNegativeButton(R.string.dialog_option_cancel, null)
                .show();
    }

    public interface RegistrationFinishedListener {
        void onRegistrationCompleted();

        void onRegistrationCancelled();

        void onVerificationCodeSent();

        void onContactUsRequested();
    }
}
