/*
 * Hosts a web-based greeting card editor and sends the finished card on. onCreate sets up a
 * JavaScript WebView whose client intercepts navigation. prepareUI then shows a cancelable
 * progress dialog and loads the editor with every parameter packed by getQueryParamsJson. When the
 * editor navigates to an export callback URL, the client stores the image URL and card id from its
 * JSON response. It then either saves the image and opens a share chooser, or posts the card
 * through a Facebook dialog, asking for publish permissions first when they are missing. After a
 * grant, onActivityResult builds the dialog, onResume shows it, and dismissing it ends the
 * activity.
 */
package com.dormezo.birthdays.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.gson.JsonObject;
import com.dormezo.birthdays.config.AppSettings;
import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.controllers.GreetingCardsController;
import com.dormezo.birthdays.controllers.SocialNetworksController;
import com.dormezo.birthdays.helpers.ImageRetrievingHelper;
import com.dormezo.birthdays.infrastructure.ui.BaseActivity;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.birthdaysLib.R;
import com.dormezo.entities.ContactNameHolder;
import unnamed.Logger;
import com.dormezo.tools.AppComponentsHelper;
import com.dormezo.utils.ThirdPartyIntentsUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class EditGreetingCardActivity extends BaseActivity {
	private static final String QUERY_PARAM_ANDROID_DEVICE_TYPE = "ANDROID";
	
	private final String QUERY_PARAM_CARD_ID = "gcard_id";
	
	private static final String EXTRA_CARD_ID = "extra_card_id";
	private static final String EXTRA_RECEIVER = "extra_receiver";
	
	/**
	 * Ties the permission request made from the export callback to the check in onActivityResult.
	 */
	private final int FACEBOOK_PERMISSION_REQUEST_CODE = 10;

	ProgressDialog mProgressDialog;

	/**
	 * Filled from the export callback's JSON and read later by the download, share and post steps.
	 */
	String mImageUrl;
	String mGreetingCardSmartCloudId;

	private BirthdayObject mReceiver;
	private long mGreetingCardId;
	private WebView mWebView;
	private AlertDialog mErrorDialog;
	
	/**
	 * Set when the post dialog is built during onActivityResult; onResume, which runs after it,
	 * shows the dialog once and clears the flag.
	 */
	private boolean mIsShowFacebookPostDialog;
	private WebDialog mFacebookPostDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Returning true stops the WebView from loading the URL itself. Callback URLs are
				// always swallowed and other URLs load normally, but while the activity is
				// finishing or destroyed every URL is swallowed.
				boolean result = true;

				super.shouldOverrideUrlLoading(view, url);

				if (!AppComponentsHelper.isActivityFinishingOrDestroyed(EditGreetingCardActivity.this)) {
					if (url.contains("callback.cnv.export")) {
						Uri uri = Uri.parse(url);
						String errorMessage = getString(R.string.activity_edit_greeting_card__error_message);
						Toast toast;
						try {
							String resPost = uri.getQueryParameter("response");
							// The broad catch covers a missing response parameter, malformed JSON
							// and absent keys alike; each one shows the error toast and closes the
							// editor.
							JSONObject postObj = new JSONObject(resPost);
							mImageUrl = postObj.getString("url");
							mGreetingCardSmartCloudId = postObj.getString("greeting_id");
						} catch (Exception e) {
							toast = Toast.makeText(EditGreetingCardActivity.this, errorMessage, Toast.LENGTH_LONG);
							toast.show();
							finish();
							return result;
						}
						
						if (BirthdaysConfigManager.INSTANCE.areBirthdaysFetchedFromSmartCloud()) {
							String physicalPathDir = Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
									+ File.separator + getString(getApplicationInfo().labelRes);
							File dir = new File(physicalPathDir);
							dir.mkdir();
							// The fixed name means each export overwrites the last saved card;
							// mkdir's result is ignored, so a folder that already exists causes no
							// problem.
							final String filePath = physicalPathDir + File.separator + "birthdays.jpg";

							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(Void... voids) {
									// The download blocks, so it runs on a background thread;
									// onPostExecute then reports on the main thread whether it
									// worked.
									try {
										ImageRetrievingHelper.downloadBitmapToFile(filePath, mImageUrl);
										return true;
									} catch (IOException e) {
										Logger.log(e);
										return false;
									}
								}

								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);

									if (result) {
										StringBuilder sb = new StringBuilder();
										sb.append("greetings.example/c/download");
										
										EditGreetingCardActivity.this
												.startActivity(Intent.createChooser(ThirdPartyIntentsUtil.prepareIntentToSharePhoto(
														filePath, getString(R.string.greeting_card_shared_title),
														getString(R.string.greeting_card_shared_body, sb
																.toString())), getString(R.string.greeting_card_send_chooser_title)));
									} else {
										Toast.makeText(
												EditGreetingCardActivity.this,
												getString(R.string.activity_edit_greeting_card__error_message),
												Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();
						} else if (isPublishPermissionsExists())
	                        startPostGreetingCard(mImageUrl, true);
	                    else {
	                    	// Without the permissions, a request is made, and onActivityResult
	                    	// resumes posting when it returns.
	                    	requestExtendedFacebookPermissionsIfNeeded(FACEBOOK_PERMISSION_REQUEST_CODE);
	                    }
					} else {
						result = false;
					}
				}
				return result;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished runs for every page that finishes loading, so these steps repeat
				// on later navigations, not only on the first load.
				mProgressDialog.dismiss();
				BirthdaysConfigManager.INSTANCE.setGreetingCardEdit();
			}
		});
		setContentView(mWebView);

		Intent intent = getIntent();
		mReceiver = (BirthdayObject) intent.getSerializableExtra(EXTRA_RECEIVER);
		// Both extras are written by prepareIntent; a missing card id becomes 0.
		mGreetingCardId = intent.getLongExtra(EXTRA_CARD_ID, 0);

		prepareUI();
	}

	private void prepareUI() {
		// The dialog is cancelable and indeterminate; cancelling it, for example with back while
		// the editor loads, closes the activity through the listener below.
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.activity_edit_greeting_card__loading_dialog_text), true, true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		Uri.Builder builder = Uri.parse("https://bdandroid.greetings.example/android/load/gceditor/app").buildUpon();
		// The whole parameter set travels as one JSON string in the j query parameter, which the
		// builder URL-encodes.
		builder.appendQueryParameter("j", getQueryParamsJson().toString());
		mWebView.loadUrl(builder.build().toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mIsShowFacebookPostDialog) {
            mFacebookPostDialog.show();
            mIsShowFacebookPostDialog = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Session session = Session.getActiveSession();
		if (session != null) {
			// Forwarded before the check below so the session can take in the permission result
			// first.
			session.onActivityResult(this, requestCode, resultCode, data);
		}
		
		if (resultCode == Activity.RESULT_OK && requestCode == FACEBOOK_PERMISSION_REQUEST_CODE && isPublishPermissionsExists()) {
			// Passing false defers showing, so the dialog appears from onResume once the activity
			// is back in front.
			startPostGreetingCard(mImageUrl, false); 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Leave when the post dialog is showing or there is no page to go back to.
		if ((mFacebookPostDialog != null && mFacebookPostDialog.isShowing()) || !mWebView.canGoBack()) {
			// Reports cancellation to any caller that started this activity for a result.
			setResult(Activity.RESULT_CANCELED, new Intent());			
			super.onBackPressed();
		} else {
			mWebView.goBack();
		}
	}

	private JsonObject getQueryParamsJson() {
		JsonObject jsonObject = new JsonObject();

		//gcard_id
		jsonObject.addProperty(QUERY_PARAM_CARD_ID, mGreetingCardId);

		//sender
		JsonObject sender = new JsonObject();
			// The sender's name comes from the stored Facebook user name, turned into first and
			// last parts by NamesHelper.
			ContactNameHolder contactNameHolder = NamesHelper.generateContactName(BirthdaysConfigManager.INSTANCE.getFBUserName());
			sender.addProperty("first_name", contactNameHolder.getFirstName());
			sender.addProperty("last_name", contactNameHolder.getLastName());
			sender.addProperty("fb_uid", BirthdaysConfigManager.INSTANCE.getFBUserId());
			sender.addProperty("fb_access_token", Session.getActiveSession().e());
		jsonObject.add("sender", sender);

		// receiver
		JsonObject receiver = new JsonObject();
			receiver.addProperty("first_name", mReceiver.getFirstName());
			receiver.addProperty("last_name", mReceiver.getLastName());
			receiver.addProperty("fb_uid", mReceiver.getUid());
		jsonObject.add("receiver", receiver);

		// Width and height are the current display size in pixels, so they swap when the device is
		// rotated.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		jsonObject.addProperty("screen_width", metrics.widthPixels);
		jsonObject.addProperty("screen_height", metrics.heightPixels);
		jsonObject.addProperty("guid", AppSettings.INSTANCE.getPhoneUid());
		jsonObject.addProperty("device_type", QUERY_PARAM_ANDROID_DEVICE_TYPE);
		jsonObject.addProperty("APPLICATION_ID", AppSettings.INSTANCE.getApplicationID());
		jsonObject.addProperty("APPLICATION_VERSION", AppSettings.INSTANCE.getAppVersion());
		jsonObject.addProperty("retControl", "afterUpload");
		jsonObject.addProperty("sc_accesstoken", BirthdaysConfigManager.INSTANCE.getSmartCloudAccessToken());
		jsonObject.addProperty("FB_APP_ID", BirthdaysConfigManager.INSTANCE.getFacebookAppId());
		jsonObject.addProperty("FB_APP_NAMESPACE", BirthdaysConfigManager.INSTANCE.getFacebookNamespace());
		jsonObject.addProperty("showHelp", BirthdaysConfigManager.INSTANCE.isFirstGreetingCardEdit());
		// getCountry gives the region code, such as US, not the language, and it may be empty when
		// the locale has no region.
		jsonObject.addProperty("locale", getResources().getConfiguration().locale.getCountry());

		return jsonObject;
	}

	final boolean isPublishPermissionsExists() {
        SocialNetworksController socialNetworksController = getController(SocialNetworksController.class);
        
		return socialNetworksController.isPublishFacebookPermissionExists();
	}

	/**
	 * Callers fill the launching intent with this so that onCreate finds both extras under the
	 * same keys; the receiver travels as a Serializable.
	 */
	public static void prepareIntent(Intent intent, long cardId, BirthdayObject receiver) {
		intent.putExtra(EXTRA_CARD_ID, cardId);
		intent.putExtra(EXTRA_RECEIVER, receiver);
	}

	final synchronized void requestExtendedFacebookPermissionsIfNeeded(final int requestCode) {
		SocialNetworksController socialNetworksController = getController(SocialNetworksController.class);
		// Passes this activity so the request's result comes back to onActivityResult with
		// requestCode.
		socialNetworksController.requestExtendedFacebookPermissionsIfNeeded(this, requestCode);
	}

	final void startPostGreetingCard(final String imageUrl, boolean isShowDialog) {
	    GreetingCardsController greetingCardsController = getController(GreetingCardsController.class);
	    mFacebookPostDialog = greetingCardsController.getGreetingPostDialog(this, imageUrl, mReceiver, String.valueOf(mGreetingCardId), mGreetingCardSmartCloudId);
	    // Any dismissal, whether after posting or on cancel, finishes the activity.
	    mFacebookPostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialog) {
			    finish();
            }
	    });
	    // The export callback passes true and the dialog shows now; onActivityResult passes false
	    // and leaves it to onResume.
	    if (isShowDialog) {
            mFacebookPostDialog.show();
	    } else {
	        mIsShowFacebookPostDialog = true;
	    }
	}

}
