package com.dormezo.birthdays.infrastructure.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.infrastructure.general.ControllerManager;

/**
 * Base fragment that shares its host activity's controllers. The host must be a BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
	public BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Controllers under the host's tag are shared with the activity and sibling fragments,
		// so they are released only when the host itself is finishing.
		if (getActivity() != null && getActivity().isFinishing())
			ControllerManager.INSTANCE.releaseControllers(((BaseActivity)getActivity()).getTag());
	}

	/**
	 * This method retrieve specified type controller
	 * 
	 * @param <T> - Any class that extends base controller 
	 * @param type - the specified type we want to retrieve
	 * @return controller from the specified type
	 */
	public <T extends BaseController> T getController(Class<T> type) {
		// Same tag as the host, so the fragment and its activity get the same controller instance.
		return ControllerManager.INSTANCE.getController(type, ControllerManager.Level.Activity, ((BaseActivity)getActivity()).getTag());
	}

	public boolean isDualPaneMode() {
		return ((BaseActivity)getActivity()).isDualPaneMode();
	}

	public synchronized void addItemToMemCache(String key, Bitmap bitmap) {
		// Null keys or bitmaps are skipped rather than passed to the cache.
		if (key != null && bitmap != null)
			BirthdaysSDK.INSTANCE.getMemCache().put(key, bitmap);

	}

	protected synchronized Bitmap getItemFromMemCache(String key) {
		return BirthdaysSDK.INSTANCE.getMemCache().get(key);
	}
}
