/*
 * Loads one app-open ad for the process and shows it when the splash screen asks, then lets the
 * caller go on; without a loaded ad the caller goes on at once.
 */
package com.mivorio.dev540689.app522365.AdManager;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mivorio.dev540689.app522365.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app522365.R;

/**
 * Holds at most one loaded app-open ad. It loads one on construction and loads again after each
 * dismissal.
 */
public class AppOpenAdManager {
    private final Application application;
    private AppOpenAd appOpenAd;

    public AppOpenAdManager(Application application) {
        this.application = application;
        // The SDK is initialized before the first load request is made.
        MobileAds.initialize(application);
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(application, application.getString(R.string.admob_app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The load callbacks replace the cached ad: a success stores it, and a
                        // failure clears it so showAdIfAvailable finds null and lets the caller go
                        // on.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    public void showAdIfAvailable(Activity activity, OnAdClosed onAdClosed) {
        // The ad is read into a local so the field can be cleared before showing, which keeps the
        // same ad from being shown twice.
        AppOpenAd ad = appOpenAd;
        if (ad == null) {
            onAdClosed.onAdClosed();
            return;
        }
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next load starts before the caller resumes, so a fresh ad can be ready for a
                // later call.
                loadAd();
                onAdClosed.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show starts no new load, but the caller still goes on.
                onAdClosed.onAdClosed();
            }
        });
        ad.show(activity);
    }
}
