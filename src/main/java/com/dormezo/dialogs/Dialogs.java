/*
 * Builds the app's confirmation, information and engagement dialogs: a static factory for the
 * unblock dialog, plus nested dialog fragments that are each shown under their own canonical
 * class-name tag. The rate, feedback and like dialogs report their outcome through a
 * ViralActionListener. They pass true when the user completes the action and false when the dialog
 * goes away otherwise. In the rate and feedback dialogs, a notifyOnDismiss flag is cleared in the
 * button handler before the automatic dismissal runs, so onDismiss does not add a false after a
 * true. A low rating hands the same listener to the exit feedback dialog, and the updateListener
 * methods find whichever of the two is still showing by tag so a new listener can be attached.
 */
package com.dormezo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookException;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.plus.PlusOneButton;
import com.dormezo.listeners.ViralActionListener;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.state.AppConfigsState;
import unnamed.Logger;
import unnamed.ActivityUtils;
import unnamed.DialogListener;
import com.dormezo.syncmecore.utils.StringUtils;
import unnamed.BaseDialogFragment;
import com.dormezo.syncmecore.ui.DialogFragmentEx;
import com.dormezo.tools.SharedData;
import com.dormezo.tools.ui.customViews.dormezo_textview.DormeZoTextView;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.utils.analytics.AnalyticsService;

public class Dialogs {

    /**
     * Returns the dialog without showing it, so the caller decides when. OK runs
     * onUnblockConfirmed and Cancel runs onUnblockCancelled, and both accept a null listener.
     */
    public static AlertDialog createUnblockDialog(final Activity context, final DialogListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.com_dormezo_after_call_activity_unblock_number_dialog_title);
        alertDialog.setMessage(R.string.com_dormezo_after_call_activity_unblock_number_dialog_body);

        alertDialog.setPositiveButton(R.string.com_dormezo_dialog_option_ok, (dialog1, which) -> onUnblockConfirmed(context, listener, dialog1, which));

        alertDialog.setNegativeButton(R.string.com_dormezo_dialog_option_cancel, (dialog, which) -> onUnblockCancelled(listener, dialog, which));

        return alertDialog.create();
    }

    /**
     * The analytics event and the toast happen before the listener check, so both occur even when
     * listener is null. The listener receives the dialog, not the button index.
     */
    private static void onUnblockConfirmed(Activity context, DialogListener listener, DialogInterface dialog, int which) {
        AnalyticsService.INSTANCE.trackCallerIdEvent(AnalyticsService.AnalyticsCallerIdEvent.BLOCKED_CALL_NOTIFICATION__UNBLOCK_ACTION_PRESSED);
        Toast.makeText(context, R.string.com_dormezo_activity_after_call_unblock, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onPositivePressed(dialog);
        }
    }

    /**
     * Only forwards the negative press; nothing is tracked for cancel.
     */
    private static void onUnblockCancelled(DialogListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onNegativePressed(dialog);
        }
    }

    /**
     * Shows a title and message with a single OK button that just closes it.
     */
    public static class MessageDialog extends BaseDialogFragment {
        public static final String TAG = MessageDialog.class.getCanonicalName();

        private static final String ARG_TITLE = "arg_title";
        private static final String ARG_MESSAGE = "arg_message";

        private String title;
        private String message;

        /**
         * Stores title and message both in the argument bundle and in fields, then shows the
         * fragment at once under TAG. onCreateDialog reads the bundle, so the text survives when
         * the framework recreates the fragment from its arguments.
         */
        public static MessageDialog newInstance(FragmentActivity activity, String title, String message) {
            MessageDialog dialogFragment = new MessageDialog();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_MESSAGE, message);
            dialogFragment.setArguments(args);
            dialogFragment.title = title;
            dialogFragment.message = message;
            dialogFragment.show(activity, TAG);

            return dialogFragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // When a bundle exists its values replace the fields; without one, the fields set by
            // newInstance are used unchanged.
            if (getArguments() != null) {
                title = getArguments().getString(ARG_TITLE);
                message = getArguments().getString(ARG_MESSAGE);
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(title);

            alertDialog.setMessage(message);

            // A null click listener means OK only closes the dialog.
            alertDialog.setPositiveButton(R.string.dialog_option_ok, null);

            return alertDialog.create();
        }
    }

    /**
     * Lists each entry of the whats_new_dialog__content string array, parsed as HTML, in a
     * scrolling list with an OK button.
     */
    public static class WhatsNewDialog extends BaseDialogFragment {
        public static final String TAG = WhatsNewDialog.class.getCanonicalName();

        /**
         * Looks the tag up in the support fragment manager first, so a second call while one is
         * attached does not stack a duplicate.
         */
        public static void showIfNotShown(FragmentActivity activity) {
            if (activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
                new WhatsNewDialog().show(activity, TAG);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final FragmentActivity activity = this.getActivity();

            // The builder's theme comes from the alertDialogTheme attribute resolved against the
            // activity's theme.
            int alertDialogTheme = ActivityUtils.resolveThemeAttribute(activity, com.zendesk.sdk.R.attr.alertDialogTheme);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, alertDialogTheme);

            alertDialog.setTitle(R.string.whats_new_dialog_title);

            ListView listView = new ListView(activity);
            listView.setFastScrollEnabled(true);
            listView.setSmoothScrollbarEnabled(true);
            listView.setVerticalScrollBarEnabled(false);
            listView.setDivider(null);

            // The array is read once here and the adapter below closes over it, so the row count
            // and row texts are fixed for this dialog's life.
            final String[] contents = this.getActivity().getResources().getStringArray(R.array.whats_new_dialog__content);

            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return contents.length;
                }

                @Override
                public Object getItem(int position) {
                    return getContentAt(position);
                }

                @Override
                public long getItemId(int position) {
                    // Every row reports id 0.
                    return 0;
                }

                public String getContentAt(int position) {
                    return contents[position];
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows are recycled: a non-null convertView is reused as is, so size, spacing,
                    // color and link handling are applied only when a new TextView is made, while
                    // the text is replaced on every call.
                    TextView tv = (TextView) convertView;
                    if (tv == null) {
                        tv = new TextView(activity);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        // Adds 5 dp of extra line spacing converted to pixels for the screen
                        // density, e.g. 10 px at a density of 2.
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, WhatsNewDialog.this.getResources().getDisplayMetrics());
                        tv.setLineSpacing(px, 1);

                        int textColorPrimaryResId = ActivityUtils.resolveThemeAttribute(activity, android.R.attr.textColorPrimary);
                        // A zero result is treated as an unresolved attribute, and the TextView
                        // keeps its default color.
                        if (textColorPrimaryResId != 0) {
                            tv.setTextColor(activity.getResources().getColor(textColorPrimaryResId));
                        }
                        // Together with setClickable, this lets links inside the parsed HTML
                        // respond to taps.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setClickable(true);
                    }

                    //set the text and return
                    Spanned text = Html.fromHtml(getContentAt(position));
                    tv.setText(text);
                    return tv;
                }
            });

            // setLayoutDirection exists only from API 17, so older devices skip it; on newer ones
            // the list stays left-to-right even under right-to-left locales.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                listView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            // The resolved dialogPreferredPadding value becomes left and right padding, with none
            // at top and bottom.
            int listViewHorizontalPadding = ActivityUtils.resolveThemeAttribute(activity, com.zendesk.sdk.R.attr.dialogPreferredPadding);
            listView.setPadding(listViewHorizontalPadding, 0, listViewHorizontalPadding, 0);

            alertDialog.setView(listView);

            alertDialog.setPositiveButton(android.R.string.ok, null);

            return alertDialog.create();
        }
    }

    /**
     * Asks the user to like or +1 the app and reports false to the listener when it is dismissed.
     */
    public static class LikeUsDialog extends BaseDialogFragment {
        public static final String TAG = LikeUsDialog.class.getCanonicalName();

        String marketLink;

        PlusOneButton plusOneButton;

        /**
         * Set only through showLikeUsDialog; it may be null for an instance created another way,
         * which onDismiss allows for.
         */
        private ViralActionListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getActivity();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            // LayoutInflater used to associate the like_us_dialog layout with the dialog
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with a null parent because the AlertDialog supplies the container once
            // setView is called.
            View v = layoutInflater.inflate(R.layout.like_us_dialog, null);
            DormeZoTextView description = v.findViewById(R.id.textViewLikeUsDescription);
            // The description is a format string filled with the app name.
            String text1 = getString(com.dormezo.syncmeapp.R.string.dialog_like_us_desc_new, getString(com.zendesk.sdk.R.string.app_name));
            description.setText(text1);

            LikeView likeView = (LikeView) v.findViewById(R.id.like_view);
            likeView.setObjectIdAndType("YOUR_FACEBOOK_OBJECT_ID",
                    LikeView.ObjectType.OPEN_GRAPH);
            likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
            likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.LEFT);
            likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
            // Like-view errors are only logged; the dialog stays open.
            likeView.setOnErrorListener(e -> logLikeError(e));

            // Adding the views to the dialog
            plusOneButton = (PlusOneButton) v.findViewById(R.id.plus_one_button);
            // The link is computed here and read in onResume; the fragment lifecycle creates the
            // dialog before onResume, so both fields are set by then.
            marketLink = SharedData.INSTANCE.getWebLinkToMarket(context);
            alertDialog.setView(v);

            return alertDialog.create();
        }


        private static void logLikeError(FacebookException e) {
            Logger.logError("Error in Facebook Like : " + e.toString());
        }

        @Override
        public void onResume() {
            super.onResume();

            // Runs on every resume, re-initializing the button with the link from onCreateDialog.
            plusOneButton.initialize(marketLink, 9000);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Each dismissal reports false, since nothing in this dialog reports a completed
            // action.
            super.onDismiss(dialog);
            if (listener != null) {
                // User just Dismissed without pressing like
                listener.onViralActionDone(false);
            }
        }

        /**
         * The listener is set before show, so it is in place before any dismissal can arrive.
         */
        public static void showLikeUsDialog(AppCompatActivity activity, ViralActionListener listener) {
            LikeUsDialog dialog = new LikeUsDialog();
            dialog.setListener(listener);
            dialog.show(activity, TAG);
        }

        private void setListener(ViralActionListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Collects an exit reason from one radio button per entry of dialog_exit_feedback_options,
     * plus an "other" button whose free-text field is enabled only while it is checked.
     */
    public static class ExitFeedbackDialog extends BaseDialogFragment {
        public static final String TAG = ExitFeedbackDialog.class.getCanonicalName();

        private ViralActionListener listener;
        /**
         * Starts true, so a dismissal by back or an outside touch reports false.
         * onFeedbackSubmitted clears it so the dismissal after OK does not report a second
         * outcome.
         */
        private boolean notifyOnDismiss = true;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getActivity();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(R.string.dialog_exit_feedback_title);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            // The buttons share a RadioGroup, so checking one unchecks the others.
            RadioGroup reasonRadioBlock = new RadioGroup(context);
            layout.addView(reasonRadioBlock);


            String[] feedbackReasons = context.getResources().getStringArray(R.array.dialog_exit_feedback_options);
            // Reasons are added first, so each reason button's child index equals its index in
            // feedbackReasons, which onFeedbackSubmitted relies on.
            for (String reason : feedbackReasons) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(reason);
                reasonRadioBlock.addView(radioButton);
            }

            RadioButton otherRadioButton = new RadioButton(context);
            otherRadioButton.setText(R.string.dialog_exit_feedback_option_other);
            EditText otherTextInput = new EditText(context);

            // Edit text specs
            otherTextInput.setHint(context.getString(R.string.dialog_exit_feedback_reason_hint));
            otherTextInput.setSingleLine();
            otherTextInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Starts disabled; toggleFeedbackInput enables it only while "other" is checked.
            otherTextInput.setEnabled(false);

            // Listener for the "other" option's checked state
            otherRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> toggleFeedbackInput(otherTextInput, context, buttonView, isChecked));
            // Added after all reasons, so its index in the group equals feedbackReasons.length.
            reasonRadioBlock.addView(otherRadioButton);

            // Adding the views to the dialog
            layout.addView(otherTextInput);
            alertDialog.setView(layout);

            // There is only a positive button; every other way out goes through onDismiss with
            // notifyOnDismiss still true.
            alertDialog.setPositiveButton(R.string.dialog_option_ok, (dialog, which) -> onFeedbackSubmitted(reasonRadioBlock, feedbackReasons, otherTextInput, dialog, which));

            return alertDialog.create();
        }

        /**
         * Checking "other" enables the field and asks for the soft keyboard. Picking another
         * option unchecks "other", which disables the field and hides the keyboard using the
         * field's window token.
         */
        private static void toggleFeedbackInput(EditText otherTextInput, Context context, CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                otherTextInput.setEnabled(isChecked);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(otherTextInput, InputMethodManager.SHOW_IMPLICIT);

            } else {
                otherTextInput.setEnabled(isChecked);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(otherTextInput.getWindowToken(), 0);
            }
        }

        private void onFeedbackSubmitted(RadioGroup reasonRadioBlock, String[] feedbackReasons, EditText otherTextInput, DialogInterface dialog, int which) {
            // getCheckedRadioButtonId returns -1 when nothing is checked, which the first branch
            // below handles.
            int buttonId = reasonRadioBlock.getCheckedRadioButtonId();

            // Find the radiobutton by returned id
            int buttonIndex = reasonRadioBlock.indexOfChild(reasonRadioBlock.findViewById(buttonId));
            String data;
            if (buttonId == -1) {
                data = "No feedback chosen";
            } else if (buttonIndex >= 0 && buttonIndex < feedbackReasons.length) {
                data = feedbackReasons[buttonIndex];
            } else { // If other was selected, get its related text input field
                data = StringUtils.toText(otherTextInput.getText());
            }

            // The chosen reason or typed text goes both to the debug log and to exit-feedback
            // analytics.
            Logger.logDebug("Send data: %s", data);
            AnalyticsService.INSTANCE.trackExitWithFeedbackEvent(data);
            // Cleared before the listener runs, because the dialog dismisses itself after this
            // click handler and onDismiss would otherwise report false as well.
            notifyOnDismiss = false;
            listener.onViralActionDone(true);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Reports false only for dismissals that OK did not precede.
            if (notifyOnDismiss) {
                listener.onViralActionDone(false);
            }
        }

        /**
         * The listener is attached before show, so onDismiss and onFeedbackSubmitted find it set.
         */
        public static void showExitFeedbackDialog(AppCompatActivity activity, ViralActionListener listener) {
            ExitFeedbackDialog dialog = new ExitFeedbackDialog();
            dialog.setListener(listener);
            dialog.show(activity, TAG);
        }

        private void setListener(ViralActionListener listener) {
            this.listener = listener;
        }

        /**
         * Hands a new listener to the feedback dialog found under TAG, skipping one that
         * BaseDialogFragment reports as dismissed. Does nothing when none is attached.
         */
        public static void updateListener(AppCompatActivity activity, ViralActionListener listener){
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (f != null && f instanceof ExitFeedbackDialog && !((BaseDialogFragment) f).isDismissed())
                ((ExitFeedbackDialog) f).setListener(listener);
        }
    }

    /**
     * Asks for a star rating. Ratings above 3 open the store, lower nonzero ratings open the exit
     * feedback dialog, and "Later" reports false.
     */
    public static class RateUsDialog extends BaseDialogFragment {
        public static final String TAG = RateUsDialog.class.getCanonicalName();

        private ViralActionListener listener;
        private RatingBar ratingBar;

        private boolean notifyOnDismiss = true;
        /**
         * Holds the last rating, copied in by onRatingChanged and put back into the bar whenever
         * onCreateDialog runs again on this instance.
         */
        private float rating;
        /**
         * Set once a low rating has handed over to the feedback dialog.
         */
        private boolean rated = false;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After that hand-off, a rebuild of this dialog dismisses it instead of asking again.
            if(rated){
                dismiss();
            }

            // The cast requires an AppCompatActivity host; onRateConfirmed passes it on to show
            // the feedback dialog.
            AppCompatActivity context = (AppCompatActivity) getActivity();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            // LayoutInflater used to associate the rate_us_dialog layout with the dialog
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View v = layoutInflater.inflate(R.layout.rate_us_dialog, null);

            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            ratingBar.setRating(rating);

            DormeZoTextView description = v.findViewById(R.id.textViewRateUsDescription);
            String text = getString(R.string.dialog_rate_us_desc_new, getString(com.zendesk.sdk.R.string.app_name));
            description.setText(text);

            // Adding the views to the dialog
            alertDialog.setView(v);

            alertDialog.setNegativeButton(context.getString(R.string.dialog_option_later), (dialog, whichButton) -> onRateLaterClicked(dialog, whichButton));
            AlertDialog dialog = alertDialog.create();
            // The rating listener needs the created dialog to reach its OK button, so it is
            // attached after create().
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_option_ok), (dialog1, which) -> onRateConfirmed(context, dialog1, which));
            ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> onRatingChanged(dialog, ratingBar, rating, fromUser));

            // The buttons exist only once the dialog is shown, so their initial state and styling
            // are applied in the show listener.
            dialog.setOnShowListener(dialog1 -> styleButtons(dialog1));

            return dialog;
        }

        /**
         * Tracks the "later" choice and reports false to the listener.
         */
        private void onRateLaterClicked(DialogInterface dialog, int whichButton) {
            AnalyticsService.INSTANCE.trackRateEventRequestedToRateLater();
            listener.onViralActionDone(false);
        }

        private void onRateConfirmed(AppCompatActivity context, DialogInterface dialog1, int which) {
            // Example: 4, 5 or a fractional value such as 3.5 tracks a high rating, shows a
            // centered toast, opens the Google Play intent and reports true. A value from just
            // above 0 up to 3 tracks a low rating and passes the same listener to
            // ExitFeedbackDialog, which then reports the outcome.
            if (ratingBar.getRating() > 3) {
                AnalyticsService.INSTANCE.trackRateEventRated4to5();

                Toast toast = Toast.makeText(context, R.string.dialog_rate_us__ratingDoneToast, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                context.startActivity(ThirdPartyIntentsUtil.prepareIntentThatOpensGooglePlay());
                // Cleared before the automatic dismissal, so onDismiss does not follow the true
                // with a false.
                notifyOnDismiss = false;
                listener.onViralActionDone(true);

            } else if (ratingBar.getRating() > 0) {
                AnalyticsService.INSTANCE.trackRateEventRated1to3();
                notifyOnDismiss = false;
                ExitFeedbackDialog.showExitFeedbackDialog(context, listener);
                rated = true;
            }

            // Marked as rated in both branches. A rating of 0 would also reach this line, but OK
            // stays disabled while the rating is 0.
            AppConfigsState.appRated.setRated(true);
        }

        /**
         * Enables OK only for a positive rating, so a zero rating cannot be submitted.
         */
        private void onRatingChanged(AlertDialog dialog, RatingBar ratingBar, float rating, boolean fromUser) {
            AlertDialog dialog1 = dialog;
            Button okButton = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setEnabled(rating > 0f);

            // Read from the field, which holds the same bar that fired this callback.
            this.rating = this.ratingBar.getRating();
        }

        private void styleButtons(DialogInterface dialog) {
            Button okButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);

            // The initial OK state mirrors the current rating; a restored rating of 2, for
            // example, starts with OK enabled.
            if (ratingBar.getRating() > 0) {
                okButton.setEnabled(true);

            } else {
                okButton.setEnabled(false);
            }

            okButton.setTextColor(getResources().getColor(R.color.action_bar_background));
            cancelButton.setTextColor(getResources().getColor(R.color.action_bar_background));

            // Both buttons get a 16 dip text size, set in the same show listener as the colors.
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Reports false unless OK has already reported or handed off.
            if (notifyOnDismiss) {
                listener.onViralActionDone(false);
            }
        }

        public static void showRateUsDialog(AppCompatActivity activity, ViralActionListener listener) {
            RateUsDialog dialog = new RateUsDialog();
            dialog.setListener(listener);
            dialog.show(activity, TAG);
        }

        public void setListener(ViralActionListener listener) {
            this.listener = listener;
        }

        /**
         * Updates the listener of the rate dialog or the feedback dialog that is currently shown, if any.
         */
        public static void updateListener(AppCompatActivity activity, ViralActionListener listener){
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            // instanceof is false for null, so a missing fragment also goes to the else branch and
            // the feedback dialog is checked instead.
            if (f instanceof RateUsDialog && (!((BaseDialogFragment) f).isDismissed())) {
                ((RateUsDialog) f).setListener(listener);
            }
            // We are guessing its either exit feedback that had been pushed
            // Exit feedback dialog will find it out and update!
            else
                ExitFeedbackDialog.updateListener(activity, listener);
        }

    }

    /**
     * Tells the user a feature is restricted to the social network named by the "arg_sn_name"
     * argument. Arguments must be set before showing, because getArguments() returns null
     * otherwise and this method dereferences it.
     */
    public static class ScrapeRestrictedDialogFragment extends DialogFragmentEx {
        public static final String TAG = ScrapeRestrictedDialogFragment.class.getCanonicalName();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_restricted_to_social_network_title);
            builder.setMessage(getString(R.string.dialog_restricted_to_social_network_body, this.getArguments().getString("arg_sn_name")));
            // OK forwards the press through notifyPositivePressed from DialogFragmentEx.
            builder.setPositiveButton(R.string.dialog_option_ok, (dialog, id) -> onPositiveClicked(dialog, id));

            return builder.create();
        }

        private void onPositiveClicked(DialogInterface dialog, int id) {
            notifyPositivePressed(dialog);
        }
    }

    /**
     * Tells the user there is no internet connection; OK forwards the press the same way as the
     * restricted-network dialog.
     */
    public static class NoInternetConnectionDialogFragment extends DialogFragmentEx {
        public static final String TAG = NoInternetConnectionDialogFragment.class.getCanonicalName();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.no_internet_dialog__title);
            builder.setMessage(R.string.no_internet_dialog__desc);
            builder.setPositiveButton(R.string.dialog_option_ok, (dialog, id) -> onPositiveClicked(dialog, id));

            return builder.create();
        }

        private void onPositiveClicked(DialogInterface dialog, int id) {
            notifyPositivePressed(dialog);
        }
    }


}
