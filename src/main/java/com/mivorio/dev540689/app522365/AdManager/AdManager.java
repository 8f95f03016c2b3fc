/*
 * The ad facade a screen holds: it loads and shows the app's AdMob units through AdMobManager, and
 * lets InterstitialFrequencyGate decide which taps may show an interstitial; any other tap goes on
 * at once.
 */
package com.mivorio.dev540689.app522365.AdManager;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivorio.dev540689.app522365.AdManager.AdNetwork.AdMobManager;
import com.mivorio.dev540689.app522365.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app522365.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app522365.R;

/**
 * Wraps one AdMobManager per activity. Each build call reads its unit id from string resources,
 * and showInterstitial asks the gate before any interstitial is shown.
 */
public class AdManager {
    private final Activity activity;
    private final AdMobManager adMobManager;
    /**
     * The gate starts from the elapsed-realtime clock at construction, which is the same monotonic
     * clock passed on each tap, so all its times share one base that wall-clock changes do not
     * move.
     */
    private final InterstitialFrequencyGate gate = new InterstitialFrequencyGate(SystemClock.elapsedRealtime());

    public AdManager(Activity activity) {
        this.activity = activity;
        adMobManager = new AdMobManager(activity);
    }

    public void buildInterstitial() {
        adMobManager.buildInterstitialAd(activity.getString(R.string.admob_interstitial_id));
    }

    public void buildBanner() {
        adMobManager.buildBannerAd(activity.getString(R.string.admob_banner_id));
    }

    public void buildNativeAd(TemplateView nativeAdView, RelativeLayout shimmerNativeLayout) {
        adMobManager.buildNativeAdItemViews(activity.getString(R.string.admob_native_id), nativeAdView, shimmerNativeLayout);
    }

    public void onDestroyBanner() {
        adMobManager.destroyBannerAd();
    }

    public void showInterstitial(View button, OnAdClosed onAdClosed) {
        // The gate hears of every tap, whether or not an ad follows. The count and seconds come
        // from integer resources, so they can be tuned without code changes.
        boolean mayShow = gate.recordClick(activity.getResources().getInteger(R.integer.interstitial_every),
                activity.getResources().getInteger(R.integer.interstitial_interval_seconds),
                SystemClock.elapsedRealtime());
        if (mayShow) {
            adMobManager.showInterstitial(button, null, onAdClosed);
        } else {
            // When the gate refuses, the callback runs at once, so the caller's action is not held
            // back.
            onAdClosed.onAdClosed();
        }
    }
}
