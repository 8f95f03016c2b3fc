/*
 * Shows an in-layout bottom sheet: the dimmed overlay appears and the card slides up from below;
 * hiding removes both at once.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.view.View;

public final class BottomSheetOverlay {

    private BottomSheetOverlay() {
    }

    public static void show(View overlay, View card) {
        overlay.setVisibility(View.VISIBLE);
        card.setTranslationY(card.getResources().getDisplayMetrics().heightPixels);
        card.animate().translationY(0f).setDuration(200).start();
    }

    public static void hide(View overlay, View card) {
        card.animate().cancel();
        overlay.setVisibility(View.GONE);
    }
}
