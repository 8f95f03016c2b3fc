/*
 * Called when a full-screen ad has closed, failed, or was never loaded, so the caller goes on.
 */
package com.mivorio.dev540689.app522365.AdManager.InterfaceAd;

@FunctionalInterface
public interface OnAdClosed {
    void onAdClosed();
}
