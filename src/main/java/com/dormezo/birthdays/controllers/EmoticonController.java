package com.dormezo.birthdays.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.aw;
import com.facebook.u;
import com.facebook.w;
import com.facebook.widget.al;
import com.dormezo.birthdays.events.EmoticonPostedEvent;
import com.dormezo.birthdays.events.GiftPostFailedEvent;
import com.dormezo.birthdays.general.enums.EmoticonCategory;
import com.dormezo.birthdays.helpers.FacebookActionsHelper;
import com.dormezo.birthdays.helpers.ViewHelper;
import com.dormezo.birthdays.infrastructure.ui.BaseController;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.objects.EmoticonObject;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.birthdays.workflows.WFEmoticons;
import com.dormezo.birthdays.workflows.WFSocialNetworks;
import com.dormezo.birthdaysLib.R;

import java.util.ArrayList;

/**
 * controller for handling emoticons
 * 
 * 
 */
public class EmoticonController extends BaseController {
    /**
     * load the emoticons
     * 
     * @param category
     *            the emoticon category
     * @return the list of emoticons
     */
    public ArrayList<EmoticonObject> getEmoticonsByCategory(final EmoticonCategory category) {
	// A new workflow object is made on every call, so nothing is kept between calls.
	return new WFEmoticons().getEmoticonsByCategory(category);
    }

    /**
     * get emoticon post dialog
     * 
     * @param activity
     *            the activity for displaying the dialog
     * @param pictureUrl
     *            the emoticon url
     * @param friend
     *            the emoticon receiver
     * @param onDialogFinished
     *            the action to run after a successful post, may be null
     * @return the emoticon post dialog
     */
    public al getEmoticonPostDialog(final Activity activity, final String pictureUrl, final BirthdayObject friend,//
	    final Runnable onDialogFinished) {
	// The "to" key takes the friend's uid, so the post is addressed to that friend.
	final Bundle params = new Bundle();
	params.putString("name", activity.getString(R.string.dialog_post_greeting_card__title));
	params.putString("caption", activity.getString(R.string.dialog_post_greeting_card__caption, NamesHelper.getFullName(friend)));
	params.putString("link", FacebookActionsHelper.getEmoticonCardUrl(pictureUrl, friend));
	params.putString("picture", pictureUrl);
	params.putString("to", friend.getUid());

	final al.d dialogBuilder = new al.d(activity, aw.j(), params);
	dialogBuilder.a(new al.e() {
	    @Override
	    public void onComplete(Bundle result, u error) {
		// Runs for every outcome, including cancel and errors, before any toast is shown.
		ViewHelper.hideSoftKeyboardFromFocusedView(activity);

		// null means successful post..
		if (error == null) {
		    // The result is read only when there is no error; a missing "post_id" counts as a
		    // cancel, so no toast, no event and no onDialogFinished.
		    final String postId = result.getString("post_id");
		    // pressed share..
		    if (postId != null) {
			Toast.makeText(activity, R.string.dialog_post_greeting_card__success_posting, Toast.LENGTH_SHORT).show();
			new EmoticonPostedEvent().dispatch();

			if (onDialogFinished != null) {
			    onDialogFinished.run();
			}
		    }
		} else {
		    // Errors of type w end quietly, with no toast and no failure event.
		    if (error instanceof w) {// busy
		    } else {
			// all other
			Toast.makeText(activity, R.string.dialog_post_greeting_card__error_posting, Toast.LENGTH_SHORT).show();
			// This is the gift failure event, also sent by the greeting card dialog.
			new GiftPostFailedEvent().dispatch();
		    }
		}
	    }
	});

	return dialogBuilder.a();
    }

    private WFSocialNetworks createWFSocialNetworks() {
	return new WFSocialNetworks();
    }

}
