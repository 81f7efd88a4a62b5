/*
 * Defines the shared ORMLite column mapping for affiliate records: an id, an icon URL, a title and
 * a subtitle. Concrete subclasses choose the table that holds them.
 */
package com.dormezo.caller_id.db.entities;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class AffiliateEntity implements Serializable{
	public static final String ID_COLUMN = "id";
	public static final String ICON_URL = "light_icon_url";
	public static final String TITLE_COLUMN = "title";
	public static final String SUBTITLE_COLUMN = "sub_title";

	/**
	 * With id = true, ORMLite uses this string as the primary key and does not generate it, so the
	 * caller must set a unique id before saving.
	 */
	@DatabaseField(id = true, index = true, columnName = ID_COLUMN)
	public String id;

	@DatabaseField(columnName = ICON_URL)
	public String iconUrl;

	@DatabaseField(columnName = TITLE_COLUMN)
	public String title;

	@DatabaseField(columnName = SUBTITLE_COLUMN)
	public String subTitle;
}
