/*
 * Pairs each in-app product constant with the product identifier string that getName returns,
 * including a test purchase identifier.
 */
package com.dormezo.birthdays.general.enums;

public enum InAppProducts {
    TEST("android.test.purchased"),
    PREMIUM_GREETING_CARD("com.ultimake.smartsync.gcardspack.premium1");

    private String mProductName;

    InAppProducts(String name) {
        mProductName = name;
    }

    public String getName() {
        return mProductName;
    }
}
