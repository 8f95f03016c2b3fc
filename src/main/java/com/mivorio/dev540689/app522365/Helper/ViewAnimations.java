/*
 * Entrance animations that fade a view in while sliding it 48dp into place from below or from the
 * right, with a slight overshoot.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class ViewAnimations {

    private ViewAnimations() {
    }

    public static void bounceInUp(View view, long duration) {
        animateIn(view, false, duration);
    }

    public static void bounceInRight(View view, long duration) {
        animateIn(view, true, duration);
    }

    private static void animateIn(View view, boolean horizontal, long duration) {
        // Converts 48dp to pixels, e.g. 144px at density 3; cancelling any running animation first
        // stops it from overriding the reset alpha and offsets.
        float distancePx = view.getResources().getDisplayMetrics().density * 48f;
        view.animate().cancel();
        view.setAlpha(0f);
        view.setTranslationX(horizontal ? distancePx : 0f);
        view.setTranslationY(horizontal ? 0f : distancePx);
        view.animate()
                .alpha(1f)
                .translationX(0f)
                .translationY(0f)
                .setInterpolator(new OvershootInterpolator(0.8f))
                .setDuration(duration)
                .start();
    }
}
