/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
 * Shared part of the full-screen formats: a load answers on the main thread with a blank ad, and a
 * show reports shown, then dismissed, at once.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static <T> void deliver(AdLoadCallback<T> loadCallback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable whileShown) {
        if (callback != null) callback.onAdShowedFullScreenContent();
        whileShown.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
