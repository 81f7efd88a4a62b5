/*
 * Shows a list of emails: setEmails wraps each value in an EmailEntityView, marks the first row
 * and passes the rows to the EntitiesViewGroup base without attaching entity listeners.
 */
package com.dormezo.mecard.ui.email;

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

public class EmailViewGroup extends EntitiesViewGroup<EmailEntityView>{

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public EmailViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout direction can only be set from API 17, and the call forces the rows left-to-right
		// in right-to-left locales.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
		}

	}

	/**
	 * call this method in order to set the emails
	 */
	public void setEmails(List<MeCardEntity.MultiValueProperty<String>> values) {
		ArrayList<EmailEntityView> emails = new ArrayList<EmailEntityView>();
		Context context = getContext();

		for(int i=0, size = CollectionUtil.size(values) ; i<size ; i++) {
			MeCardEntity.MultiValueProperty<String> email = values.get(i);
			EmailEntityView v = new EmailEntityView(context, email);
			// With three emails, only the view at index 0 gets true.
			v.setFirstItem(i == 0);
			emails.add(v);
		}

		setEntities(emails);
	}

}
