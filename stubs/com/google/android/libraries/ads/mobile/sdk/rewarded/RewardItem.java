// Stand-in for the Google Mobile Ads Next-Gen SDK: the reward a rewarded ad grants.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
