/*
 * Opens a person's social-network profile, either in that network's own app or in an embedded
 * WebView. createIntent asks ThirdPartyIntentsUtil for an app intent for Facebook, LinkedIn or VK.
 * If none comes back, it builds an intent for this activity carrying the profile URL from
 * ProfileUrlProvider. onCreate then loads that URL with JavaScript, built-in zoom and DOM storage
 * turned on, behind a progress dialog, with WebProfileViewClient handling page events.
 */
package com.dormezo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dormezo.profile.ProfileUrlProvider;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.syncmecore.ui.WebViewContainer;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.StringService;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

public class WebProfileActivity extends TrackableBaseActionBarActivity{

	private WebView w;
	ProgressDialog progressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_profile);
		// The web view covers the window, so the window background is dropped to avoid drawing it
		// underneath.
		getWindow().setBackgroundDrawable(null);
		w = ((WebViewContainer) findViewById(R.id.activity_web_profile__webView)).webView;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.please_wait_));
		progressDialog.show();
		
		WebSettings settings = w.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);

		w.setWebChromeClient(new WebChromeClient());
		
		// The client is given this activity so it can act on it as pages load.
		w.setWebViewClient(new WebProfileViewClient(this));
		
		String urlToOpen = getIntent().getStringExtra(EXTRA_URL_TO_OPEN);
		w.loadUrl(urlToOpen);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed whether or not it is still showing, so it cannot outlive the activity.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	public static final String EXTRA_URL_TO_OPEN = "urlToOpen";

	/**
	 * Returns an app intent, a web-view intent, or null when there is neither an app nor a URL, so
	 * callers must check for null. Network types not named in the switch go straight to the web
	 * fallback.
	 */
	public static Intent createIntent(Context context, SocialNetwork socialNetwork){
		Intent activityIntent = null;

		switch (socialNetwork.getType()){
			case FACEBOOK:
				activityIntent = ThirdPartyIntentsUtil.prepareIntentToOpenUserInFacebookApp(context, socialNetwork);
				break;

			case LINKEDIN:
				activityIntent = ThirdPartyIntentsUtil.prepareIntentToOpenUserInLinkedInApp(context, socialNetwork);
				break;

			case VK:
				activityIntent = ThirdPartyIntentsUtil.prepareIntentToOpenUserInVkApp(context, socialNetwork);
				break;
		}

		if (activityIntent != null){
			//we have compatible app for this network, so just return intent
			return activityIntent;
		}

		//no compatible app, open web view to view profile
		final ProfileUrlProvider profileUrlProvider = new ProfileUrlProvider();
		activityIntent = new Intent(context, WebProfileActivity.class);
		final String profileUrlStr = profileUrlProvider.getProfileUrl(socialNetwork);

		// With no usable profile URL the method returns null rather than open a page with nothing
		// to load.
		if (StringService.isEmpty(profileUrlStr)){
			activityIntent = null;
		}else{
			activityIntent.putExtra(EXTRA_URL_TO_OPEN, profileUrlStr);
		}

		return activityIntent;
	}
}
