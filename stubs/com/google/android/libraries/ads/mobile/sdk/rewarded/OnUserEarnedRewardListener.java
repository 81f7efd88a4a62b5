// Stand-in for the Google Mobile Ads Next-Gen SDK: told when the user earns a reward.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
