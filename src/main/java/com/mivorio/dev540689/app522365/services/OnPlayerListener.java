/*
 * Declares callbacks a player can use to report errors, readiness, loading, and whether an
 * AudioModel is playing.
 */
package com.mivorio.dev540689.app522365.services;

import com.mivorio.dev540689.app522365.Models.AudioModel;

public interface OnPlayerListener {
    void onPlayerError(String error);
    void onPlayerReady();
    void onPlayerLoading();
    void onPlayerStatus(boolean isPlaying, AudioModel track);
}
