/*
 * Builds the editable list of email rows: setEmails wraps each value in an EmailEntityView,
 * attaches the group's entity listener and passes the rows to the EntitiesEditGroup base. The
 * overrides give the base a default limit of three rows, the add-button label and blank rows wired
 * the same way.
 */
package com.dormezo.mecard.ui.email;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.ui.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.List;

public class EmailEditGroup extends EntitiesEditGroup<EmailEntityView>{

	public EmailEditGroup(Context context) {
		super(context);
	}

	public EmailEditGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailEditGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected int getDefaultMaxItemsAllowed() {
		// The default limit of three email rows, above the two used for addresses and websites.
		return 3;
	}
	
	@Override
	protected int getDefaultAddStringResId() {
		return R.string.fragment_me_card_add_email_item;
	}
	
	/**
	 * call this method in order to set the emails
	 */
	public void setEmails(List<MeCardEntity.MultiValueProperty<String>> values) {
		ArrayList<EmailEntityView> emails = new ArrayList<EmailEntityView>();
		Context context = getContext();

		// An empty list yields no rows, and unlike the phone editor no blank row is added here.
		for(int i=0, size = CollectionUtil.size(values) ; i<size ; i++) {
			MeCardEntity.MultiValueProperty<String> email = values.get(i);
			EmailEntityView v = new EmailEntityView(context, email);
			attachEntityListener(v);
			emails.add(v);
		}

		setDataViewsEntities(emails);
	}

	@Override
	protected EmailEntityView getNewEmptyDataViewEntity() {
		// A null property gives an empty email row, and it gets the same listener as the rows set
		// through setEmails.
		EmailEntityView v = new EmailEntityView(getContext(), null);
		attachEntityListener(v);
		return v;
	}

}
