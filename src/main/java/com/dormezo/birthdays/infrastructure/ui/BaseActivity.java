/*
 * Base activity that gives each instance a tag that survives recreation. It uses this tag to share
 * controllers through ControllerManager and releases them only when the activity is finishing. It
 * implements the orientation lock used by LockOrientationAlertDialog, fixing the requested
 * orientation to the current one and clearing it only for the matching component id. It also
 * forwards bitmap reads and writes to the SDK's memory cache and reports isDestroyed on every API
 * level.
 */
package com.dormezo.birthdays.infrastructure.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.infrastructure.general.ControllerManager;
import com.dormezo.birthdays.infrastructure.interfaces.IActivity;
import com.dormezo.ui.BaseActionBarActivity;

import java.util.UUID;

public abstract class BaseActivity extends BaseActionBarActivity implements IActivity {
	private int mLockingomponentId;
	private boolean mIsDestroyed;
	private String mTag;
	private static final String KEY_TAG = "BaseActivity.tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved tag is restored before super.onCreate, so any getTag call during it returns
		// the old tag instead of creating a new one.
		if (savedInstanceState != null)
			mTag = savedInstanceState.getString(KEY_TAG);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the tag lets a recreated instance, for example after rotation, find the same
		// controllers.
		outState.putString(KEY_TAG, getTag());
	}

	/**
	 * This method retrieve specified type controller
	 * 
	 * @param <T> - Any class that extends base controller 
	 * @param type - the specified type we want to retrieve
	 * @return controller from the specified type
	 */
	protected <T extends BaseController> T getController(Class<T> type) {
		return ControllerManager.INSTANCE.getController(type, ControllerManager.Level.Activity, getTag());
	}

	protected void onPause() {
		super.onPause();
		// Controllers are released only when finishing; on a configuration change the tag is
		// restored and the controllers are reused.
		if (isFinishing())
			ControllerManager.INSTANCE.releaseControllers(getTag());
	}

	public String getTag() {
		// The tag is the class string plus a per-instance id that is kept across recreation, so
		// each instance has its own controllers.
		if (mTag == null)
			mTag = getClass().toString() + "#" + UUID.randomUUID().toString();
		return mTag;
	}

	public boolean isDualPaneMode() {
		return false;
	}

	protected synchronized void addItemToMemCache(String key, Bitmap bitmap) {
		BirthdaysSDK.INSTANCE.getMemCache().put(key, bitmap);
	}

	protected synchronized Bitmap getItemFromMemCache(String key) {
		return BirthdaysSDK.INSTANCE.getMemCache().get(key);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void lockOrientation(int componentId) {
		// Only the latest locker's id is kept; a new lock replaces an earlier one.
		mLockingomponentId = componentId;
		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Configuration configuration = getResources().getConfiguration();
		// The flag below is true when rotation 0 or 180 comes with a landscape configuration, or
		// 90 or 270 with portrait, which happens on devices whose natural orientation is
		// landscape.
		int rotation = manager.getDefaultDisplay().getRotation();

		// Search for the natural position of the device
		boolean isNaturallyPortrait = ((rotation == Surface.ROTATION_0
				|| rotation == Surface.ROTATION_180) &&
				configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
				||
				((rotation == Surface.ROTATION_90
				|| rotation == Surface.ROTATION_270) &&
				configuration.orientation == Configuration.ORIENTATION_PORTRAIT);

		// Set the screen orientation by the natural position of the device
		if (isNaturallyPortrait) {
			// Mapping for that case: for example, rotation 90 requests reverse portrait.
			switch (rotation) {
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
			}
		} else {
			// Natural-portrait case: for example, a phone turned to rotation 90 reports a
			// landscape configuration, so the flag is false and plain landscape is requested.
			switch (rotation) {
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
			}
		}
	}

	public void unlockOrientation(int componentId) {
		// Id 0 clears the lock whichever component set it; any other non-matching id leaves the
		// orientation fixed.
		if (mLockingomponentId == componentId || componentId == 0)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	protected void onDestroy() {
		mIsDestroyed = true;
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public boolean isDestroyed() {
		// API 17 and above use the platform method; older levels rely on the flag that onDestroy
		// sets before calling super.
		if (Build.VERSION.SDK_INT >= 17)
			return super.isDestroyed();
		else
			return mIsDestroyed;
	}

}
