/*
 * Lists greeting card categories with fixed numbers from 1 to 8 and maps a number back to its
 * constant.
 */
package com.dormezo.birthdays.general.enums;

import androidx.annotation.Nullable;

public enum GreetingCardCategory {
    BITRH(1),
    BIRTHDAY(2),
    GET_WELL(3),
    CONGRATULATIONS(4),
    HOLIDAY(5),
    MOTHERS_DAY(6),
    VACATION(7),
    VALENTINES(8);

    private final int mCategoryNum;

    GreetingCardCategory(final int categoryNum){
        mCategoryNum = categoryNum;
    }

    public int getValue(){
        return mCategoryNum;
    }

    /**
     * Scans the constants in declaration order and returns the first match; a number with no
     * match, such as 0 or 9, yields null.
     */
    @Nullable
    public static GreetingCardCategory fromInt(int catNum){
        for (final GreetingCardCategory cat : GreetingCardCategory.values()){
            if(cat.getValue() == catNum)
                return cat;
        }

        return null;
    }
}
