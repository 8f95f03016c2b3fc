/*
 * Decides whether a click may trigger an interstitial attempt: only after at least max(3, every)
 * clicks and at least minIntervalSeconds since the last allowed attempt, timed on a clock value
 * the caller passes in.
 */
package com.mivorio.dev540689.app522365.AdManager;

final class InterstitialFrequencyGate {

    private int clickCount;
    private long lastAttemptElapsedMillis;

    InterstitialFrequencyGate(long initialLastAttemptElapsedMillis) {
        this.lastAttemptElapsedMillis = initialLastAttemptElapsedMillis;
    }

    synchronized boolean recordClick(int every, int minIntervalSeconds, long elapsedRealtimeMillis) {
        int threshold = Math.max(3, every);
        // The count stops at the threshold, so it cannot grow without bound. Once reached, each
        // further click returns true as soon as the interval has passed.
        if (clickCount < threshold) {
            clickCount++;
        }

        if (clickCount < threshold) {
            return false;
        }
        long intervalMillis = Math.max(0, minIntervalSeconds) * 1000L;
        // Example with every=5 and interval 30 s, last attempt at 0: the fifth click at 10 s is
        // refused, but the count stays 5, so the next click at 31 s passes and resets the count.
        if ((elapsedRealtimeMillis - lastAttemptElapsedMillis) < intervalMillis) {
            return false;
        }
        clickCount = 0;
        lastAttemptElapsedMillis = elapsedRealtimeMillis;
        return true;
    }
}
