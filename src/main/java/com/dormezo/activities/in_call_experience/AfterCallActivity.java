/*
 * Shows a post-call screen for the caller passed in the intent: it fades in the background, slides
 * the contact card up, fills the name and spam-report text, may request a banner ad, and hands
 * each button to a listener object built with this activity. Spammers get a block button and a
 * spam image, while other callers have their details loaded by LoadContactTask. A back press
 * either offers a one-time feedback dialog or slides the card down. A BLOCK external operation in
 * the launching intent or a later one opens the block dialog at once, and any exception during
 * setup is tracked and closes the screen.
 */
package com.dormezo.activities.in_call_experience;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dormezo.activities.custom_views.DormeZoCheckableImageView;
import com.dormezo.activities.feedback.FeedbackDialog;
import com.dormezo.caller_id.CallerIdContact;
import com.dormezo.caller_id.CallerIdManager;
import com.dormezo.containers.CachableDataContainer;
import com.dormezo.dialogs.ConfirmationDialogs;
import com.dormezo.general.enums.Gender;
import com.dormezo.infrastracture.activity.BaseActivity;
import unnamed.Logger;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.api.IFBCachableMethods;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.app.AppConfig;
import com.dormezo.tools.DormeZoAnimationUtils;
import com.dormezo.tools.ViewUtil;
import com.dormezo.utils.PhoneNumberService;
import com.dormezo.utils.analytics.AnalyticsService;

public class AfterCallActivity extends BaseActivity {
    ImageView personImage;
    private TextView nameText;
    private TextView extraDataText;
    View parentLayout;
    private View contentLayout;
    private ImageView optionsImage;
    private ImageView addContactImage;
    private ImageView blockImage;

    /**
     * The caller shown on this screen, read from the intent in onCreate; submitName writes a new
     * name into it and passes it to CallerIdManager.
     */
    CallerIdContact contact;
    /**
     * Stays null unless the ad branch in onCreate runs, which is why each lifecycle override
     * checks it for null.
     */
    com.google.android.gms.ads.AdView adView;
    /**
     * Chooses between the block and unblock confirmation in onBlockPressed; it starts false.
     */
    boolean isNumberBlocked;
    /**
     * Set to true by the first back press, so later presses during the feedback dialog or the
     * slide-out do nothing.
     */
    boolean backPressHandled;
    /**
     * True when the contact has a non-empty name; it decides the ad request, the title text and
     * whether feedback may be offered.
     */
    boolean hasName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_call);

        try {
            // A missing extra leaves contact null, so the getName call below throws into the outer
            // catch, which tracks the exception and finishes.
            contact = (CallerIdContact) getIntent().getSerializableExtra("extra_contact");
            hasName = !TextUtils.isEmpty(contact.getName());
            // An ad is requested only when ads are enabled in config, the caller has a name and
            // the contact is not marked ad-free.
            if (AppConfig.getInstance().isAfterCallAdsEnabled() && hasName && !contact.isAdFree()) {
                adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest.Builder builder = new AdRequest.Builder();

                // Targeting is best effort: each step of the cached Facebook user lookup may be
                // null, and any exception is only logged, so the ad is still requested without
                // gender and birthday.
                try {
                    FBManager fbManager = CachableDataContainer.getInstance().getFBManager();
                    if (fbManager != null) {
                        IFBCachableMethods fbCachableMethods = fbManager.getCache();
                        if (fbCachableMethods != null) {
                            FBCurrentUser fbCurrentUser = fbCachableMethods.getCurrentUser();

                            if (fbCurrentUser != null) {
                                builder.setGender(Gender.getAdsTypeNumByStr(fbCurrentUser.getGender()));
                                builder.setBirthday(fbCurrentUser.getBirthday());
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }

                com.google.android.gms.ads.AdRequest adRequest = builder.build();
                adView.setAdListener(new AfterCallAdListener(this));
                adView.loadAd(adRequest);
            }

            parentLayout = findViewById(R.id.layout_parent);
            // The background fades in while the content card slides up from one screen height
            // below to its resting place, both over 1000 ms.
            DormeZoAnimationUtils.fadeInView(parentLayout, 1000);

            contentLayout = findViewById(R.id.content_layout);
            contentLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animation = ObjectAnimator.ofFloat(contentLayout, "translationY", AppConfig.getInstance().getScreenHeight(), 0).setDuration(1000);
            animation.addListener(new AfterCallAnimationListener(this));
            animation.start();

            nameText = (TextView) findViewById(R.id.txt_person_name);
            extraDataText = (TextView) findViewById(R.id.txt_extra_data);

            personImage = (ImageView) findViewById(R.id.activity_after_call_img_person);
            personImage.setOnClickListener(new PersonImageClickListener(this));
            View contactDetailsLayout = findViewById(R.id.layout_contact_details);
            contactDetailsLayout.setOnClickListener(new ContactDetailsClickListener(this));

            final LinearLayout wrongMatchLayout = (LinearLayout) findViewById(R.id.btn_wrong_match_and_tell_us);
            final LinearLayout blockNumberLayout = (LinearLayout) findViewById(R.id.btn_block_number);

            blockNumberLayout.setOnClickListener(new BlockNumberClickListener(this));

            wrongMatchLayout.setOnClickListener(new WrongMatchClickListener(this));

            final TextView blueButtonText = (TextView) findViewById(R.id.txt_blue_button);
            final ImageView blueButtonImage = (ImageView) findViewById(R.id.img_blue_button);

            blockImage = (ImageView) findViewById(R.id.img_block);

            blockImage.setOnClickListener(new BlockImageClickListener(this));

            addContactImage = (ImageView) findViewById(R.id.img_add_contact);

            addContactImage.setOnClickListener(new AddContactClickListener(this));

            optionsImage = (ImageView) findViewById(R.id.img_options);

            optionsImage.setOnClickListener(new OptionsClickListener(this));

            // Unnamed caller: the formatted number becomes the title, and the second line shows
            // the spam count or is hidden. For example, three reports show the reported_as_spam
            // text with 3, in the spam color.
            if (!hasName) {
                nameText.setText(PhoneNumberService.formatNumber(contact.getPhoneNumber()));
                if (contact.getSpamReportsCount() > 0) {
                    extraDataText.setText(getString(R.string.reported_as_spam, contact.getSpamReportsCount()));
                    extraDataText.setTextColor(getResources().getColor(R.color.in_call_experience_spam));
                } else {
                    extraDataText.setVisibility(View.GONE);
                }
            } else {
                nameText.setText(contact.getName());
                if (contact.getSpamReportsCount() > 0) {
                    extraDataText.setText(getString(R.string.reported_as_spam, contact.getSpamReportsCount()));
                    extraDataText.setTextColor(getResources().getColor(R.color.in_call_experience_spam));
                } else {
                    extraDataText.setText(PhoneNumberService.formatNumber(contact.getPhoneNumber()));
                }
            }


            //spammers get the block button instead of the wrong match button, otherwise the contact is loaded
            if (contact.isSpammer()) {
                wrongMatchLayout.setVisibility(View.GONE);
                blockNumberLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_actions_bar).setVisibility(View.GONE);
                personImage.setImageResource(R.drawable.ic_spam_big);
                // Sets the details block to a fixed height of 350, a pixel value because
                // layout-param heights are in pixels.
                contactDetailsLayout.getLayoutParams().height = 350;
            } else {
                // LoadContactTask is given the blue button views and the wrong-match layout to
                // update.
                new LoadContactTask(this, blueButtonText, blueButtonImage, wrongMatchLayout).execute();
            }

            // Runs last, so an external BLOCK request opens its dialog only after the screen is
            // fully set up.
            handleExternalOperation(getIntent());

            AnalyticsService.INSTANCE.trackAfterCallAppeared();
        } catch (Exception ex) {
            AnalyticsService.INSTANCE.trackAfterCallException(ex);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // adView is null when no ad was requested; otherwise it is resumed, paused and destroyed
        // together with the activity.
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: handleExternalOperation reads the extra from getIntent(), not
        // from its parameter, so without this call a BLOCK request in the new intent would be
        // missed.
        setIntent(intent);
        handleExternalOperation(intent);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    final void handleBackPress() {
        if (!backPressHandled) {
            backPressHandled = true;

            // Feedback is offered at most once: unnamed callers, an earlier showing or
            // already-submitted feedback go straight to the slide-out.
            if (!hasName || AppConfig.getInstance().wasFeedbackDialogShown() || AppConfig.getInstance().isFeedbackSubmitted()) {
                slideOutContent();
            } else {
                // Marked as shown before the dialog opens, so a later back press takes the
                // slide-out path; FeedbackListener handles what follows the dialog.
                AppConfig.getInstance().setFeedbackDialogShown(true);
                FeedbackDialog feedbackDialog = new FeedbackDialog();
                feedbackDialog.show(this, new FeedbackListener(this));
            }
        }
    }

    final void slideOutContent() {
        // The parent is disabled before the card slides from its place down by one screen height
        // over 1000 ms; SlideOutAnimationListener receives the animation events.
        parentLayout.setEnabled(false);

        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, AppConfig.getInstance().getScreenHeight()).setDuration(1000);
        animator.addListener(new SlideOutAnimationListener(this));
        animator.start();
    }

    final void showTellUsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_tell_us_who_this, null);
        final EditText nameEdit = (EditText) dialogView.findViewById(R.id.txt_name);

        final DormeZoCheckableImageView personImg = (DormeZoCheckableImageView) dialogView.findViewById(R.id.img_person);
        final DormeZoCheckableImageView companyImg = (DormeZoCheckableImageView) dialogView.findViewById(R.id.img_company);

        personImg.setOnClickListener(new TellUsPersonClickListener(this, personImg, companyImg, nameEdit));

        companyImg.setOnClickListener(new TellUsCompanyClickListener(this, companyImg, personImg, nameEdit));

        nameEdit.setOnEditorActionListener(new TellUsEditorActionListener(this, nameEdit, personImg));

        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.dialog_option_ok), null);
        builder.setNegativeButton(getString(R.string.dialog_option_cancel), null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new TellUsShowListener(this));
        dialog.setOnDismissListener(new TellUsDismissListener(this));
        // getButton returns the positive button only after show() has created it, so its listener
        // can be replaced only after this call.
        dialog.show();
        //the positive button is replaced so the dialog stays open when the name is rejected
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new TellUsPositiveClickListener(this, nameEdit, personImg, dialog));
        ViewUtil.forcefocusAndShowSoftKeyboardOnView(nameEdit);
    }

    final boolean submitName(String name, boolean isPerson) {
        // A blank or whitespace-only name, such as three spaces, trims to empty, shows a toast and
        // returns false.
        String trimmedName = name.trim();

        if (trimmedName.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.after_call_activity_tell_who_this_is_dialog_empty_name), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // On success, SubmitNameTask is started, the screen is finished, and the trimmed name
            // is saved on the contact and pushed to CallerIdManager, then true is returned.
            new SubmitNameTask(this, trimmedName, isPerson).start();
            finish();
            contact.setName(trimmedName);
            CallerIdManager.getInstance().updateContact(contact);
            return true;
        }
    }

    final void onBlockPressed() {
        AnalyticsService.INSTANCE.trackAfterCallBlockPressed();

        // isNumberBlocked picks the block or the unblock confirmation, each with its own listener.
        if (!isNumberBlocked) {
            ConfirmationDialogs.createBlockDialog(this, new BlockConfirmListener(this)).show();
        } else {
            ConfirmationDialogs.createUnblockDialog(this, new AfterCallUnblockListener(this)).show();
        }
    }

    private void handleExternalOperation(Intent intent) {
        // Only BLOCK is acted on; a missing extra or any other value does nothing.
        ExternalOperation externalOperation = (ExternalOperation) getIntent().getSerializableExtra("extra_external_operation");

        if (externalOperation != null) {
            switch (externalOperation) {
                case BLOCK:
                    onBlockPressed();
                    break;
                default:
                    break;
            }
        }
    }

    enum AfterCallOption {
        TELL_US_WHO_THIS_IS,
        WRONG_MATCH
    }

    /**
     * Sent in the extra_external_operation intent extra so the screen acts on it when created or
     * when it receives a new intent.
     */
    public enum ExternalOperation {
        BLOCK
    }
}
