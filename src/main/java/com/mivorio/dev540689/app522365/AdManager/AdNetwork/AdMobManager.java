/*
 * Runs the Google Mobile Ads formats for one activity. These are an adaptive banner placed into
 * layout views found by id, and an interstitial that is reloaded after each dismissal. The others
 * are native template ads behind a shimmer placeholder, and a rewarded ad whose events go to
 * OnRewardMobListener. Every load uses setAdRequest, which also caps content rating at MA. A
 * format must be built (loaded) before it is shown. Showing an interstitial goes showInterstitial,
 * DialogAd lead-in, showLoadedInterstitial, and the SDK callbacks then reach finishInterstitial,
 * which fires the stored close listener.
 */
package com.mivorio.dev540689.app522365.AdManager.AdNetwork;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivorio.dev540689.app522365.AdManager.DialogAd;
import com.mivorio.dev540689.app522365.AdManager.InterfaceAd.AdMob.OnRewardMobListener;
import com.mivorio.dev540689.app522365.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app522365.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app522365.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobManager {
    private final Activity activity;

    //banner
    private RelativeLayout layoutAd;
    /**
     * Loading placeholder for the banner; shimmerLayout toggles it against layoutAd.
     */
    private ConstraintLayout shimmerAd;
    private AdView adView;

    //interstitial
    private InterstitialAd mInterstitialAdMob;
    /**
     * Lead-in dialog for the pending interstitial; cleared inside its own finish callback.
     */
    private DialogAd dialogAd;
    /**
     * Close listener for the interstitial now on screen. It is set in showLoadedInterstitial and
     * cleared by finishInterstitial, so it fires at most once per show.
     */
    private OnAdClosed onAdClosed;


    /**
     * The native ad currently bound by buildNativeAd. It is destroyed when a newer ad arrives, so
     * only the latest keeps SDK resources.
     */
    private NativeAd currentNativeAd;

    /**
     * The loaded rewarded ad, taken and cleared by showRewardVideo so each one is shown only once.
     */
    private RewardedAd currentRewardedAd;
    private OnRewardMobListener onRewardMobListener;

    public AdMobManager(Activity activity) {
        this.activity = activity;
        // Initialization uses the application context and runs each time a manager is constructed.
        MobileAds.initialize(activity.getApplicationContext());
    }

    //--------------------------------------------banner
    public void buildBannerAd(String adMobId) {
        // The activity layout must contain R.id.adView and R.id.shimmerBanner, because
        // shimmerLayout uses both without null checks.
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        shimmerLayout(false);

        adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adMobId);
        adView.loadAd(setAdRequest());

        // On success the AdView is moved into layoutAd. On failure the whole slot, including
        // bodyBanner, collapses.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                hideBannerSlot();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayBannerAd();
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive size. Example: 1080 px at density 2.75 gives an
        // ad width of 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }

    //------------------------------------------interstitial
    public void buildInterstitialAd(final String adMobId) {
        // Loading is asynchronous. Until onAdLoaded runs, mInterstitialAdMob stays null, and
        // showInterstitial then just calls the close listener.
        InterstitialAd.load(activity.getApplicationContext(), adMobId, setAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAdMob = interstitialAd;


                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show drops the ad without reloading, so the next
                        // showInterstitial falls through to the close listener.
                        mInterstitialAdMob = null;
                        finishInterstitial();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAdMob = null;
                        finishInterstitial();
                        // Reloads with the same unit id after every dismissal, so a fresh ad is
                        // normally ready for the next show.
                        buildInterstitialAd(adMobId);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // No retry here; only a later buildInterstitialAd call loads again.
                mInterstitialAdMob = null;
            }
        });
    }

    /**
     * Disables the button while the two-second lead-in dialog is up, so repeated taps start no
     * second show. onShow runs just before the ad appears, and onAdClosed runs after it closes,
     * fails, or was never loaded.
     */
    public void showInterstitial(View button, Runnable onShow, OnAdClosed onAdClosed) {
        if (mInterstitialAdMob!=null) {
            try {
                if (button!=null)
                    button.setClickable(false);
                // DialogAd shows itself in its constructor and fires its listener after 2000 ms;
                // the listener set on the next line is the one it calls.
                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    // If the activity is finishing by then, neither the interstitial nor the close
                    // listener runs.
                    if (!activity.isFinishing()) {
                        if (button!=null)
                            button.setClickable(true);
                        showLoadedInterstitial(onShow, onAdClosed);
                    }
                });
            } catch (Exception e) {
                // If the dialog cannot be built, the interstitial is shown at once without the
                // lead-in.
                if (button!=null)
                    button.setClickable(true);
                showLoadedInterstitial(onShow, onAdClosed);
            }
        }else {
            // No loaded ad: the close callback runs immediately, so the caller's flow continues as
            // if an ad had closed.
            if (onAdClosed != null){
                onAdClosed.onAdClosed();
            }
        }
    }

    //-----------------------------------------native advanced
    public void buildNativeAd(String adMobId) {
        // The layout must contain R.id.shimmerNative and R.id.native_view. The placeholder shows
        // until the load result arrives.
        final RelativeLayout shimmerNativeLayout = activity.findViewById(R.id.shimmerNative);
        final TemplateView nativeAdView = activity.findViewById(R.id.native_view);
        shimmerNativeLayout.setVisibility(View.VISIBLE);
        nativeAdView.setVisibility(View.GONE);

        AdLoader adLoader = new AdLoader.Builder(activity.getApplicationContext(), adMobId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    //This method gets called when the native ad is successfully loaded.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            // An ad arriving after the activity began finishing or during a
                            // configuration change is destroyed instead of being bound to views.
                            if (activity.isFinishing() || activity.isChangingConfigurations()){
                                nativeAd.destroy();
                                return;
                            }
                            // Destroys the previous ad before replacing the reference, so the
                            // older one is released.
                            if (currentNativeAd!=null)
                                currentNativeAd.destroy();

                            currentNativeAd = nativeAd;
                            nativeAdView.setVisibility(View.VISIBLE);
                            shimmerNativeLayout.setVisibility(View.GONE);
                            nativeAdView.setNativeAd(nativeAd);
                        } catch (Exception e) {
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // On failure both views are hidden and the native slot collapses.
                        nativeAdView.setVisibility(View.GONE);
                        shimmerNativeLayout.setVisibility(View.GONE);                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                                ? NativeAdOptions.ADCHOICES_BOTTOM_LEFT : NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build())
                .build();

        adLoader.loadAd(setAdRequest());
    }

    /**
     * Same flow as buildNativeAd, but the caller passes the views, such as a list row. Each view
     * keeps its ad as its tag, so a new load destroys only the ad that view showed before.
     */
    public void buildNativeAdItemViews(String adMobId, TemplateView nativeAdView , RelativeLayout shimmerNativeLayout) {
        shimmerNativeLayout.setVisibility(View.VISIBLE);
        nativeAdView.setVisibility(View.GONE);

        AdLoader adLoader = new AdLoader.Builder(activity.getApplicationContext(), adMobId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    //This method gets called when the native ad is successfully loaded.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            if (activity.isFinishing() || activity.isChangingConfigurations()){
                                nativeAd.destroy();
                                return;
                            }
                            if (nativeAdView.getTag() instanceof NativeAd)
                                ((NativeAd) nativeAdView.getTag()).destroy();
                            nativeAdView.setTag(nativeAd);
                            nativeAdView.setVisibility(View.VISIBLE);
                            shimmerNativeLayout.setVisibility(View.GONE);
                            nativeAdView.setNativeAd(nativeAd);

                        } catch (Exception e) {
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        nativeAdView.setVisibility(View.GONE);
                        shimmerNativeLayout.setVisibility(View.GONE);                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                                ? NativeAdOptions.ADCHOICES_BOTTOM_LEFT : NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build())
                .build();

        adLoader.loadAd(setAdRequest());
    }

    //-------------------------------------------reward video
    public void buildRewardVideoAd(String adMobId) {
        // Results go only to onRewardMobListener, so the listener has to be set before loading or
        // these events are missed.
        RewardedAd.load(activity.getApplicationContext(), adMobId, setAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (onRewardMobListener != null)
                    onRewardMobListener.onAdRewardFailed(loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                currentRewardedAd = rewardedAd;
                if (onRewardMobListener != null)
                    onRewardMobListener.onAdRewardLoaded();
            }
        });
    }

    public void showRewardVideo() {
        // The field is cleared before showing, so a second call shows nothing until
        // buildRewardVideoAd loads again.
        RewardedAd rewardedAd = currentRewardedAd;
        if (rewardedAd != null) {
            currentRewardedAd = null;
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    if (onRewardMobListener != null)
                        onRewardMobListener.onVideoSkipped();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    if (onRewardMobListener != null)
                        onRewardMobListener.onAdRewardFailed("FailedToShowFullScreenContent : " + adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            });
            // The reward callback runs when the SDK grants the reward, separately from dismissal.
            rewardedAd.show(activity, rewardItem -> {
                if (onRewardMobListener != null)
                    onRewardMobListener.onEarnedReward();
            });
        }
    }

    /**
     * Only drops the reference to the loaded rewarded ad.
     */
    public void onDestroyReward() {
        if (currentRewardedAd != null)
            currentRewardedAd = null;
    }

    //--------------------------------------request setting
    private AdRequest setAdRequest() {
        // Rewrites the global request configuration on every request, keeping its other settings
        // and setting the max content rating to MA; the request itself has no extras.
        RequestConfiguration.Builder requestConfiguration = MobileAds.getRequestConfiguration().toBuilder();
        requestConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA);
        MobileAds.setRequestConfiguration(requestConfiguration.build());
        return new AdRequest.Builder().build();
    }

    //--------------------- showAd-----------------------------------
    private void finishInterstitial() {
        // Reading and clearing the field before the call makes a repeated finish, from a failed
        // show plus a throw for example, fire the listener only once.
        final OnAdClosed listener = onAdClosed;
        onAdClosed = null;
        if (listener!=null)
            listener.onAdClosed();
    }

    private void showLoadedInterstitial(Runnable onShow, OnAdClosed onClose){
        // The ad may have been consumed or dropped during the lead-in dialog, so this rechecks it
        // and closes at once if it is gone.
        if (mInterstitialAdMob==null){
            if (onClose!=null){
                onClose.onAdClosed();
            }
            return;
        }
        // Stored before show() so the full-screen callbacks can reach it through
        // finishInterstitial.
        onAdClosed = onClose;

        if (onShow != null) {
            onShow.run();
        }
        try {
            mInterstitialAdMob.show(activity);
        } catch (RuntimeException e){
            // A show that throws is treated like a failed show: the ad is dropped and the close
            // listener fires.
            mInterstitialAdMob = null;
            finishInterstitial();
        }
    }

    private void displayBannerAd() {
        try {
            if (adView != null) {
                // A View can have only one parent, so the AdView is detached before addView.
                if (adView.getParent() != null)
                    ((ViewGroup) adView.getParent()).removeView(adView);
                // Swaps the shimmer for the ad container before the ad is inserted.
                shimmerLayout(true);
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();
            }
        } catch (Exception e) {
        }
    }

    public void destroyBannerAd() {
        if (adView != null)
            adView.destroy();
    }

    private void shimmerLayout(boolean isLoaded) {
        // bodyBanner is optional and is made visible in both loading and loaded states.
        View banner = activity.findViewById(R.id.bodyBanner);
        if (banner != null)
            banner.setVisibility(View.VISIBLE);
        if (isLoaded) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the placeholder, the container and bodyBanner, checking each for null, so it works
     * even if the lookups found nothing.
     */
    private void hideBannerSlot() {
        if (shimmerAd != null)
            shimmerAd.setVisibility(View.GONE);
        if (layoutAd != null)
            layoutAd.setVisibility(View.GONE);
        View banner = activity.findViewById(R.id.bodyBanner);
        if (banner != null)
            banner.setVisibility(View.GONE);
    }

    public void setOnRewardMobListener(OnRewardMobListener onRewardMobListener) {
        this.onRewardMobListener = onRewardMobListener;
    }

    //---------------------------------------------log
    private void logAd(String message) {
        // Debug-level log under a fixed tag.
        Log.d("motya", message);
    }
}
