/*
 * Shows the progress of syncing one contact: a progress bar with formatted count text, the
 * contact's name, and a row of icons for the kinds of field that were updated. init inflates the
 * layout, loads the format string into a static field shared by all instances, maps each field
 * type to its icon, and hides the icons, the name and the updated text. Callers then set the
 * progress and the name, reveal the name and updated text when ready, and pass each contact's
 * field list to updateContactUpdatesIconsViews, which resets the icons before showing the matching
 * ones.
 */
package com.dormezo.activities.sync.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldType;
import com.dormezo.syncmeapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * A custom layout view which contains data about the current updating contact in progress<br>
 * Might contain<br>
 * Progress<br>
 * Name<br>
 * List of images suggests what kind of contact data update has actually occurred.
 */
@SuppressWarnings("JavaDoc")
public class SyncUpdateContactView extends LinearLayout {
    /**
     * Loaded from resources by the first instance created outside edit mode, then reused by every
     * later instance as the format in setProgress.
     */
    private static String PROGRESS_TEXT_FORMAT;

    private TextView mContactFullNameText;
    private TextView mSyncProgressText;
    private TextView mSyncUpdatedTextView;
    private ProgressBar mSyncProgressBar;

    private ImageView mPhotoUpdateImageView;
    private ImageView mPhoneUpdateImageView;
    private ImageView mAddressUpdateImageView;
    private ImageView mBirthdayUpdateImageView;
    private ImageView mWebsiteUpdateImageView;
    private ImageView mJobUpdateImageView;
    private ImageView mEmailUpdateImageView;

    /**
     * COMPANY and JOB_TITLE share the job icon, and any field type not put in this map shows no
     * icon.
     */
    private final HashMap<SyncFieldType, ImageView> mIconImageViews = new HashMap<>();

    public SyncUpdateContactView(Context context) {
        this(context, null);
    }

    public SyncUpdateContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Hide all icon views
     */
    private void hideIconViews() {
        mAddressUpdateImageView.setVisibility(GONE);
        mBirthdayUpdateImageView.setVisibility(GONE);
        mJobUpdateImageView.setVisibility(GONE);
        mEmailUpdateImageView.setVisibility(GONE);
        mPhotoUpdateImageView.setVisibility(GONE);
        mWebsiteUpdateImageView.setVisibility(GONE);
        mPhoneUpdateImageView.setVisibility(GONE);
    }

    /**
     * Initialize the view
     */
    private void init() {
        // Inflated with attachToRoot false and then added by hand, so the whole layout becomes a
        // child of this LinearLayout.
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sync__updating_contact, this, false);
        addView(inflatedView);

        // In the layout editor only the inflated layout is shown, and the view fields are left
        // unset.
        if (isInEditMode())
            return;

        if (PROGRESS_TEXT_FORMAT == null)
            PROGRESS_TEXT_FORMAT = getContext().getResources().getString(R.string.fragment_sync__progress_format);

        mContactFullNameText = findViewById(R.id.sync_updating_contact_fullname_text);
        mSyncProgressText = findViewById(R.id.sync_progress_text);
        mSyncProgressBar = findViewById(R.id.sync_progressBar);
        mPhotoUpdateImageView = findViewById(R.id.sync_fragment_updated__photo_icon);
        mAddressUpdateImageView = findViewById(R.id.sync_fragment_updated__address_icon);
        mBirthdayUpdateImageView = findViewById(R.id.sync_fragment_updated__birthday_icon);
        mEmailUpdateImageView = findViewById(R.id.sync_fragment_updated__email_icon);
        mJobUpdateImageView = findViewById(R.id.sync_fragment_updated__job_icon);
        mWebsiteUpdateImageView = findViewById(R.id.sync_fragment_updated__website_icon);
        mPhoneUpdateImageView = findViewById(R.id.sync_fragment_updated__phone_icon);

        mSyncUpdatedTextView = findViewById(R.id.fragment_sync_updating_contact__updatesTextView);

        mIconImageViews.put(SyncFieldType.ADDRESS, mAddressUpdateImageView);
        mIconImageViews.put(SyncFieldType.BIRTHDATE, mBirthdayUpdateImageView);

        mIconImageViews.put(SyncFieldType.COMPANY, mJobUpdateImageView);
        mIconImageViews.put(SyncFieldType.JOB_TITLE, mJobUpdateImageView);

        mIconImageViews.put(SyncFieldType.EMAIL, mEmailUpdateImageView);

        mIconImageViews.put(SyncFieldType.PHOTO, mPhotoUpdateImageView);

        mIconImageViews.put(SyncFieldType.WEBSITE, mWebsiteUpdateImageView);

        mIconImageViews.put(SyncFieldType.PHONE, mPhoneUpdateImageView);

        hideIconViews();

        // INVISIBLE rather than GONE keeps their space reserved, so revealing them later does not
        // shift the rest of the layout.
        mContactFullNameText.setVisibility(INVISIBLE);
        mSyncUpdatedTextView.setVisibility(INVISIBLE);
    }

    /**
     * Sets contact name text
     *
     * @param contactFullName the Full Name of the contact
     */
    public void setContactName(String contactFullName) {
        mContactFullNameText.setText(contactFullName);
    }

    public void setProgress(final int progress, final int maxProgress) {
        // The two numbers go into the resource format in the order progress, then maxProgress.
        String progressStr = String.format(PROGRESS_TEXT_FORMAT, progress, maxProgress);
        mSyncProgressText.setText(progressStr);

        // Max is set before progress, so a new value above the old max is not clamped; for
        // example, 15 of 20 after an earlier max of 10.
        mSyncProgressBar.setMax(maxProgress);
        mSyncProgressBar.setProgress(progress);
    }

    public void showContactNameView() {
        mContactFullNameText.setVisibility(VISIBLE);
    }

    public void showUpdatedText() {
        mSyncUpdatedTextView.setVisibility(VISIBLE);
    }

    /**
     * Updates the icon image views to be displayed according to the given sync fields.
     *
     * @param syncFields
     */
    public void updateContactUpdatesIconsViews(List<SyncField> syncFields) {
        // Hiding first clears the icons left from the previous contact, so a null list leaves
        // every icon hidden.
        hideIconViews();

        if (syncFields == null)
            return;

        for (SyncField syncField : syncFields) {
            // Types with no icon return null and are skipped, while repeated types, or COMPANY
            // together with JOB_TITLE, just show the same icon again.
            View iconView = mIconImageViews.get(syncField.getType());
            if (iconView != null)
                iconView.setVisibility(VISIBLE);
        }
    }

}
