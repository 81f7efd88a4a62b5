/*
 * Wraps each website value in a WebsiteRow, flags only the first row as first in its group, and
 * passes the built list to the inherited setEntities.
 */
package com.dormezo.ui.rows.website;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.ui.rows.MultiValueProperty;
import com.dormezo.ui.rows.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.WebsiteRow;

public class WebsiteViewGroup extends EntitiesViewGroup<WebsiteRow>
{
	public WebsiteViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebsites(@Nullable List<MultiValueProperty<String>> websites) {
		ArrayList<WebsiteRow> rows = new ArrayList<>();
		Context context = getContext();
		// CollectionUtils.sizeOf gives the loop bound, so the list is only read through get for
		// indexes below that count.
		int websitesCount = CollectionUtils.sizeOf(websites);

		for(int i=0;i<websitesCount;++i) {
			MultiValueProperty<String> website  = websites.get(i);
			WebsiteRow row = new WebsiteRow(context, website);
			// Only index 0 is flagged, so a single website still gets the first-in-group flag.
			row.setFirstInGroup(i==0);
			rows.add(row);
		}

		setEntities(rows);
	}
}
