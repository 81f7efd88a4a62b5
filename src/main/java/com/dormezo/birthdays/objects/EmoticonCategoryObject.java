/*
 * Pairs an emoticon category with resource ids for its name and icon; getCategoryId exposes the
 * category's numeric value from EmoticonCategory.getValue.
 */
package com.dormezo.birthdays.objects;

import com.dormezo.birthdays.general.enums.EmoticonCategory;

public class EmoticonCategoryObject {
	private final EmoticonCategory mEmoticonCategory;
	private int mCategoryNameResId;
	private int mCategoryIconResId;

	/**
	 * Only the category is final; the name and icon ids go through the setters and can be changed
	 * later.
	 */
	public EmoticonCategoryObject(int categoryName, EmoticonCategory category, final int iconResourceId) {
		mEmoticonCategory = category;
		setCategoryNameResId(categoryName);
		setCategoryIconResId(iconResourceId);
	}

	public int getCategoryIconId() {
		return mCategoryIconResId;
	}

	public int getCategoryId() {
		return mEmoticonCategory.getValue();
	}

	public int getCategoryNameResId() {
		return mCategoryNameResId;
	}

	public EmoticonCategory getEmoticonCategory() {
		return mEmoticonCategory;
	}

	public void setCategoryIconResId(int categoryId) {
		mCategoryIconResId = categoryId;
	}

	public void setCategoryNameResId(int categoryName) {
		mCategoryNameResId = categoryName;
	}
}
