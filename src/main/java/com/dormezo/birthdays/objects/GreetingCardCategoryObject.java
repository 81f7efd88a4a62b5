/*
 * Pairs a greeting card category with resource ids for its display name and icon; getCategoryId
 * returns the category's numeric value from GreetingCardCategory.getValue.
 */
package com.dormezo.birthdays.objects;

import com.dormezo.birthdays.general.enums.GreetingCardCategory;

public class GreetingCardCategoryObject {
    private final GreetingCardCategory mGreetingCardCategory;
    private int mCategoryNameResId;
    private int mCategoryIconResId;

    /**
     * Only the category is final; the name and icon resource ids are set through the setters and
     * stay changeable afterwards.
     */
    public GreetingCardCategoryObject(int greetingCardName, GreetingCardCategory category, final int iconResourceId) {
        mGreetingCardCategory = category;
        setCategoryNameResId(greetingCardName);
        setCategoryIconResId(iconResourceId);
    }

    public int getCategoryIconId() {
        return mCategoryIconResId;
    }

    public int getCategoryId() {
        return mGreetingCardCategory.getValue();
    }

    public int getCategoryNameResId() {
        return mCategoryNameResId;
    }

    public GreetingCardCategory getGreetingCardCategory() {
        return mGreetingCardCategory;
    }

    public void setCategoryIconResId(int categoryId) {
        mCategoryIconResId = categoryId;
    }

    public void setCategoryNameResId(int categoryName) {
        mCategoryNameResId = categoryName;
    }
}
