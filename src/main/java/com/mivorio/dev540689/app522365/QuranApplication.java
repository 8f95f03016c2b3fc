/*
 * Creates one app-open ad manager when the process starts and registers itself to hear every
 * activity lifecycle event. When any AppCompatActivity other than the splash screen is created, it
 * colors that activity's status bar through the window. From Android 15 on, it also adds a tint
 * view to the top of the decor view and sizes it from the status-bar insets. The other lifecycle
 * callbacks do nothing.
 */
package com.mivorio.dev540689.app522365;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mivorio.dev540689.app522365.Activities.ActivitySplash;
import com.mivorio.dev540689.app522365.AdManager.AppOpenAdManager;

public final class QuranApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the callbacks are registered, so the getter returns a ready manager to any
        // activity created later.
        appOpenAdManager = new AppOpenAdManager(this);
        // From here on, onActivityCreated runs for each new activity in the process.
        registerActivityLifecycleCallbacks(this);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Plain Activity subclasses and the splash screen are left with their own bar styling.
        if (!(activity instanceof AppCompatActivity) || activity instanceof ActivitySplash) {
            return;
        }

        styleStatusBar(activity);
    }

    private void styleStatusBar(@NonNull Activity activity) {
        int statusColor = ContextCompat.getColor(activity, R.color.status_bar_fallback);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);

        // Below API 35 the window color is enough; from API 35 apps draw edge-to-edge and the
        // window color is not shown, so a view behind the bar supplies the color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        // Edge-to-edge: draw a tinted view behind the status bar, sized from the insets
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        View tintView = new View(activity);
        tintView.setBackgroundColor(ContextCompat.getColor(activity, R.color.status_bar_tint));
        // Starts at height 0, pinned to the top; the insets listener gives it the real status-bar
        // height.
        decorView.addView(tintView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                0,
                Gravity.TOP
        ));

        ViewCompat.setOnApplyWindowInsetsListener(tintView, (view, insets) -> {
            int statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only relays out when the height actually changes, so repeated inset passes with the
            // same value, such as a top of 63 px each time, do not keep requesting layout.
            if (layoutParams.height != statusTop) {
                layoutParams.height = statusTop;
                view.setLayoutParams(layoutParams);
            }
            // Insets are passed on unconsumed so the activity's own views still receive them.
            return insets;
        });
        // Forces an inset pass so the height is set even if insets were already dispatched before
        // the view was added.
        ViewCompat.requestApplyInsets(tintView);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
