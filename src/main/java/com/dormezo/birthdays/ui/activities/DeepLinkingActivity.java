/*
 * Shows the greeting card or emoticon that a deep link points to. onCreate binds the views and
 * passes the launching intent to handleIntent. handleIntent shows the loading view, reads the
 * sender, receiver, type and image URL from the link's query, adds an image view to the
 * placeholder and starts FetchDeepLinkingImageTask. That task downloads the bitmap off the main
 * thread and, in onPostExecute, switches away from the loading view and sets the image.
 */
package com.dormezo.birthdays.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dormezo.birthdays.helpers.FacebookActionsHelper;
import com.dormezo.birthdays.helpers.ImageRetrievingHelper;
import com.dormezo.birthdays.infrastructure.ui.BaseActivity;
import com.dormezo.birthdaysLib.R;
import unnamed.Logger;
import com.dormezo.tools.ViewUtil;
import com.dormezo.tools.ui.customViews.TouchImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DeepLinkingActivity extends  BaseActivity{
	
	private LinearLayout mImgPlaceHolder;
	private TextView mTxtMessage;
	private ImageView mImgView;
	private ViewSwitcher mViewSwitcher;
	private TextView mTxtType;
	private View mLoadingContainer;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    this.setContentView(R.layout.birthdays_deep_linking);
	    mImgPlaceHolder = (LinearLayout)this.findViewById(R.id.layImagePlaceHolder);
	    mTxtMessage = (TextView)this.findViewById(R.id.txtMessage);
	    mViewSwitcher = (ViewSwitcher)this.findViewById(R.id.viewSwitcher);
	    mTxtType = (TextView)this.findViewById(R.id.txtType);
	    mLoadingContainer = this.findViewById(R.id.loadingContainer);
	    
	    handleIntent(getIntent());
	    
    }
	
	private void handleIntent(final Intent intent){
		// The loading view is selected before anything else, so with no intent data it simply
		// stays on screen.
		ViewUtil.setViewToSwitchTo(mViewSwitcher, mLoadingContainer);

		if (intent != null && intent.getData() != null) {
			Uri data = intent.getData(); 
			String sender = null;
			String receiver = null;
			
			try {
				final String rawSender = data.getQueryParameter(FacebookActionsHelper.ACTION_PARAM_SENDER);
				final String rawReceiver = data.getQueryParameter(FacebookActionsHelper.ACTION_PARAM_RECEIVER);
				// A missing parameter stays null instead of being passed to decode, which would
				// throw on null.
				sender = rawSender == null ? null : URLDecoder.decode(rawSender, "UTF-8");
				receiver = rawReceiver == null ? null : URLDecoder.decode(rawReceiver, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// The message is still built after a failure, and any name that was not decoded is
				// left null.
				Logger.log("Wrong parameters from deep linking");
			}
			
			final String msg = getString(R.string.activity_deep_linking__head_text , sender , receiver );
			
			mTxtMessage.setText(msg);
			
			// Putting the constant first keeps a missing type from throwing; any type other than
			// emoticon, including none, gets a TouchImageView.
			if(FacebookActionsHelper.OgType.EMOTICON.getName().equals(data.getQueryParameter(FacebookActionsHelper.ACTION_PARAM_TYPE))){
				mImgView = new ImageView(this);
				mTxtType.setText(R.string.activity_deep_linking__emoticon);
			}else{
				mImgView = new TouchImageView(this);
				mTxtType.setText(R.string.activity_deep_linking__greeting_card);
			}

			mImgPlaceHolder.addView(mImgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			String imageUrl = data.getQueryParameter(FacebookActionsHelper.ACTION_PARAM_ALTERNATIVE_IMAGE_URL);
			
			// The alternative URL wins, so a link carrying both keys loads the alternative one;
			// the plain image URL is only a fallback.
			if(imageUrl == null){
				imageUrl = data.getQueryParameter(FacebookActionsHelper.ACTION_PARAM_IMAGE_URL);
			}
			
			new FetchDeepLinkingImageTask(imageUrl).execute();
		}
	}
	
	private class FetchDeepLinkingImageTask extends AsyncTask<Void, Void, Bitmap>{
		
		private final String mImageUrl;

		public FetchDeepLinkingImageTask(final String imageUrl) {
			mImageUrl = imageUrl;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return ImageRetrievingHelper.getBitmapSync(mImageUrl);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
		    // Only switches while the loading view is current, because showNext cycles through the
		    // children and would otherwise bring the loading view back.
		    if(mViewSwitcher.getCurrentView() == mLoadingContainer)
		    	mViewSwitcher.showNext();
		    
		    mImgView.setImageBitmap(result);
		    
		}
		
	}
	
}
