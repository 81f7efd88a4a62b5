/*
 * Gives each social network a numeric id; toString returns that id as decimal text, so FACEBOOK
 * prints "1".
 */
package com.dormezo.birthdays.general.enums;

public enum SocialNetworkType {

    FACEBOOK(1);

    private int mNetworkId;


    SocialNetworkType(int type) {
        mNetworkId = type;
    }

    public int toInt() {
        return mNetworkId;
    }

    @Override
    public String toString() {
        return String.valueOf(mNetworkId);
    }
}
