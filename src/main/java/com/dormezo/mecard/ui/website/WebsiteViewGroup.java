/*
 * Shows a list of websites: setWebsites wraps each value in a WebsiteEntityView, marks only the
 * first row and passes the rows to the EntitiesViewGroup base. No entity listeners are attached,
 * unlike WebsiteEditGroup.
 */
package com.dormezo.mecard.ui.website;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.ui.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WebsiteViewGroup extends EntitiesViewGroup<WebsiteEntityView>{

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public WebsiteViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setLayoutDirection is available from API 17 and keeps the rows left-to-right in every
		// locale.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
		}

	}
	
	/**
	 * call this method in order to set the websites
	 */
	public void setWebsites(List<MeCardEntity.MultiValueProperty<String>> values) {
		ArrayList<WebsiteEntityView> websites = new ArrayList<WebsiteEntityView>();
		Context context = getContext();

		for(int i=0, size = CollectionUtil.size(values) ; i<size ; i++) {
			MeCardEntity.MultiValueProperty<String> website = values.get(i);
			WebsiteEntityView v = new WebsiteEntityView(context, website);
			// With an empty list the loop doesn't run and no row is marked first.
			v.setFirstItem(i == 0);
			websites.add(v);
		}

		setEntities(websites);
	}

}
