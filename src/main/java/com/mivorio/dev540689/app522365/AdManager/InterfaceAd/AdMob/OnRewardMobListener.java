/*
 * Events of a rewarded video: load failure or success, closed early, and reward earned.
 */
package com.mivorio.dev540689.app522365.AdManager.InterfaceAd.AdMob;

public interface OnRewardMobListener {
    void onAdRewardFailed(String message);

    void onAdRewardLoaded();

    void onVideoSkipped();

    void onEarnedReward();
}
