/*
 * Builds the editable list of website rows: setWebsites wraps each value in a WebsiteEntityView,
 * attaches the group's entity listener and passes the rows to the EntitiesEditGroup base. The
 * overrides give the base a default limit of two rows, the add-button label and a blank row wired
 * the same way.
 */
package com.dormezo.mecard.ui.website;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.ui.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.List;

public class WebsiteEditGroup extends EntitiesEditGroup<WebsiteEntityView>{

	public WebsiteEditGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebsiteEditGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebsiteEditGroup(Context context) {
		super(context);
	}

	@Override
	protected int getDefaultMaxItemsAllowed() {
		// The default limit of two website rows, as for addresses.
		return 2;
	}
	
	@Override
	protected int getDefaultAddStringResId() {
		return R.string.fragment_me_card_add_website_item;
	}

	/**
	 * call this method in order to set the websites
	 */
	public void setWebsites(List<MeCardEntity.MultiValueProperty<String>> values) {
		ArrayList<WebsiteEntityView> websites = new ArrayList<WebsiteEntityView>();
		Context context = getContext();

		// An empty list gives the base an empty row list, and no blank website row is added.
		for(int i=0, size = CollectionUtil.size(values) ; i<size ; i++) {
			MeCardEntity.MultiValueProperty<String> website = values.get(i);
			WebsiteEntityView v = new WebsiteEntityView(context, website);
			attachEntityListener(v);
			websites.add(v);
		}

		setDataViewsEntities(websites);
	}

	@Override
	protected WebsiteEntityView getNewEmptyDataViewEntity() {
		// A null property gives an empty website row, and attaching the listener here matches the
		// rows from setWebsites.
		WebsiteEntityView v = new WebsiteEntityView(getContext(), null);
		attachEntityListener(v);
		return v;
	}

}
