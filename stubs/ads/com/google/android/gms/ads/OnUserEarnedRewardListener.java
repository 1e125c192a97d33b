/*
 * Stand-in for the ads SDK, which no registry serves here: only the members the app calls. Every
 * load succeeds, with its callback posted to the main thread; show runs the full-screen callbacks
 * (and, for a rewarded ad, the reward listener) at once.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
