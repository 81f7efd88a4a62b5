/*
 * A single-line, auto-resizing text button that opens the suggest-name dialog. setData must run
 * before any click: it stores the activity, name, number and callbacks, and it sets the text, the
 * left icon and a ButtonType tag. onClick reads that tag to choose which analytics event to track.
 * Closing the dialog is reported through the DismissCallback.
 */
package com.dormezo.activities.contact_details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.dormezo.dialogs.SuggestNameDialog;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.AutoResizeTextView;
import com.dormezo.utils.analytics.AnalyticsService;

public class SuggestNameTextView extends AutoResizeTextView implements View.OnClickListener {

	public static interface DismissCallback {
		void onDismissed();
	}

	private Activity activity;
	private SuggestNameDialog.Listener dialogListener;

	private String name;
	private String number;
	private DismissCallback dismissCallback;

	public SuggestNameTextView(Context context) {
		super(context, null, 0);
		init();
	}

	public SuggestNameTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	/**
	 * Every constructor calls this, so the view always acts as its own click listener.
	 */
	private void init() {
		setSingleLine();
		setOnClickListener(this);
	}

	public SuggestNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	public void onClick(View v) {
		// The tag is set only by setData. Both cases open the same SUGGEST_NAME dialog and differ
		// only in which event they track.
		SuggestNameDialog.ButtonType tag = (SuggestNameDialog.ButtonType) v.getTag();

		switch (tag) {
		case TELL_US_WHO_THIS_IS:
			AnalyticsService.INSTANCE.trackAfterCallTellUsPressed();
			showSuggestNameDialog(SuggestNameDialog.DialogType.SUGGEST_NAME);
			break;
		case WRONG_MATCH:
			AnalyticsService.INSTANCE.trackAfterCallWrongMatchPressed();
			showSuggestNameDialog(SuggestNameDialog.DialogType.SUGGEST_NAME);
			break;
		}
	}

	private void showSuggestNameDialog(SuggestNameDialog.DialogType suggestName) {
		// The dialog gets the activity, name, number and listener last stored by setData.
		SuggestNameDialog dialog = new SuggestNameDialog(suggestName, activity, name, number, dialogListener);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissCallback != null) dismissCallback.onDismissed();
			}
		});

		dialog.show();
	}

	/**
	 * isWrongMatch selects the text (the wrong-match text has name formatted into it), the start
	 * icon and the tag that decides the click behaviour.
	 */
	public void setData(Activity activity, String name, String number, boolean isWrongMatch, int wrongMatchIconId, int suggestionIconId, DismissCallback dismissCallback, SuggestNameDialog.Listener dialogListener) {
		this.activity = activity;
		this.name = name;
		this.number = number;
		this.dismissCallback = dismissCallback;
		this.dialogListener = dialogListener;

		if (isWrongMatch) {
			setText(activity.getString(R.string.com_dormezo_after_call_activity_wrong_match, name));
			setCompoundDrawablesWithIntrinsicBounds(wrongMatchIconId, 0, 0, 0);
			setTag(SuggestNameDialog.ButtonType.WRONG_MATCH);
		} else {
			setText(activity.getString(R.string.com_dormezo_after_call_activity_tell_us_who));
			setCompoundDrawablesWithIntrinsicBounds(suggestionIconId, 0, 0, 0);
			setTag(SuggestNameDialog.ButtonType.TELL_US_WHO_THIS_IS);
		}
	}

	/**
	 * Always switches to the wrong-match text whatever mode setData chose, and it needs the
	 * activity that setData stored.
	 */
	public void setName(String name) {
		this.name = name;
		setText(activity.getString(R.string.com_dormezo_after_call_activity_wrong_match, name));
	}
}
