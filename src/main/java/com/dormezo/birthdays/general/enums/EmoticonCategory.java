/*
 * Lists emoticon categories, each holding a fixed number that getValue returns.
 */
package com.dormezo.birthdays.general.enums;

public enum EmoticonCategory {
    ANIMALS(9),
    BIRTHDAY(2),
    CASINO(11),
    EDUCATION(12),
    ICONS(13),
    ENTERTAINMENT(14),
    HOLIDAYS(5),
    LOVE(8),
    SAINT_PATRICK(15),
    SPORTS(16),
    TOYS(1),
    TRAVEL(17),
    ANNIVERSARY(10);

    /**
     * The stored number does not follow declaration order, so getValue and ordinal differ; for
     * example, ANIMALS has 9 but ordinal 0.
     */
    private final int mCategoryNum;

    EmoticonCategory(int mCategoryNum) {
        this.mCategoryNum = mCategoryNum;
    }

    public int getValue() {
        return mCategoryNum;
    }
}
