package com.dormezo.birthdays.controllers;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.aw;
import com.facebook.u;
import com.facebook.w;
import com.facebook.widget.al;
import com.dormezo.birthdays.events.GiftPostFailedEvent;
import com.dormezo.birthdays.events.GreetingCardPostedEvent;
import com.dormezo.birthdays.general.enums.GreetingCardCategory;
import com.dormezo.birthdays.helpers.FacebookActionsHelper;
import com.dormezo.birthdays.infrastructure.ui.BaseController;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.objects.GreetingCardObject;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.birthdays.workflows.WFGreetingCards;
import com.dormezo.birthdays.workflows.WFSocialNetworks;
import com.dormezo.birthdaysLib.R;

import java.util.ArrayList;

/**
 * This class gives us greeting cards and the posting dialog for them.
 * 
 */
public class GreetingCardsController extends BaseController {

    /**
     * get the greeting cards of a category
     * 
     * @param category
     *            the greeting card category
     * @return the list of greeting cards in the category
     */
    public ArrayList<GreetingCardObject> getGreetingCardsByCategory(final GreetingCardCategory category) {
	// A new workflow object is made on every call, so nothing is kept between calls.
	return new WFGreetingCards().getGreetingCardsByCategory(category);
    }

    /**
     * get greeting post dialog
     * 
     * @param activity
     *            the activity for displaying the dialog
     * @param pictureUrl
     *            the greeting url
     * @param friend
     *            the greeting receiver
     * @param trackBirthday
     *            the track birthday
     * @param smartCloudGreetingCardId
     *            the smart cloud greeting card id
     * @return the greeting post dialog
     */
    public al getGreetingPostDialog(final Activity activity, final String pictureUrl, final BirthdayObject friend,//
	    final String trackBirthday, final String smartCloudGreetingCardId) {
	final Bundle params = new Bundle();
	params.putString("name", activity.getString(R.string.dialog_post_greeting_card__title));
	params.putString("caption", activity.getString(R.string.dialog_post_greeting_card__caption, NamesHelper.getFullName(friend)));
	// The parameters are the same as the emoticon dialog's except this link, which uses the
	// greeting card url.
	params.putString("link", FacebookActionsHelper.getGreetingCardUrl(pictureUrl, friend));
	params.putString("picture", pictureUrl);
	params.putString("to", friend.getUid());

	final al.d dialogBuilder = new al.d(activity, aw.j(), params);
	// Unlike the emoticon dialog, this one does not hide the keyboard and takes no completion
	// callback.
	dialogBuilder.a(new al.e() {
	    @Override
	    public void onComplete(Bundle result, u error) {
		// null means successful post..
		if (error == null) {
		    // The result is read only when there is no error; a missing "post_id" means no toast,
		    // no verify and no event.
		    final String postId = result.getString("post_id");
		    // pressed share..
		    if (postId != null) {
			Toast.makeText(activity, R.string.dialog_post_greeting_card__success_posting, Toast.LENGTH_SHORT).show();
			// verifyPost runs off the UI thread, and its outcome is never reported back here.
			new AsyncTask<Void, Void, Void>() {
			    @Override
			    protected Void doInBackground(final Void... params) {
				new WFSocialNetworks().verifyPost(smartCloudGreetingCardId, postId);
				return null;
			    }
			}.execute();

			// Sent right after the task starts, so listeners may see it before verifyPost has
			// finished.
			new GreetingCardPostedEvent().dispatch();
		    }// if it is null then the user pressed cancel so nothing should
			// happen
		} else {
		    // Errors of type w end quietly, with no toast and no failure event.
		    if (error instanceof w) {// busy
		    } else {
			// all other
			Toast.makeText(activity, R.string.dialog_post_greeting_card__error_posting, Toast.LENGTH_SHORT).show();
			new GiftPostFailedEvent().dispatch();
		    }
		}
	    }
	});

	return dialogBuilder.a();
    }
}
