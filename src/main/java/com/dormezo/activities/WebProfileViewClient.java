package com.dormezo.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps profile pages inside WebProfileActivity's web view and takes down its wait dialog once a page
 * has loaded.
 */
class WebProfileViewClient extends WebViewClient {

	private final WebProfileActivity activity;

	WebProfileViewClient(WebProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && !activity.isFinishing()) {
			activity.progressDialog.dismiss();
		}
	}
}
