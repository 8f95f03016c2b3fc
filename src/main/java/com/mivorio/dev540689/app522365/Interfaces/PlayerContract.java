/*
 * Contract between a player screen and its presenter: the presenter pushes loading, track,
 * playback, seek-bar and error state into View, and the View forwards user actions to Presenter.
 * Presenter handles service binding, playlist setup, transport controls, shuffle, repeat and a
 * sleep timer. Seeking is split into start, progress and end calls on the presenter, with matching
 * onSeekStart and onSeekEnd on the view.
 */
package com.mivorio.dev540689.app522365.Interfaces;

import android.content.Context;

import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.Models.AudioModel;

import java.util.List;

// MVP Contract
public interface PlayerContract {
    
    interface View {
        void updatePlayerLoading(boolean loading);
        void updateTrackInfo(AudioModel track);
        void updatePlaybackStatus(boolean isPlaying, AudioModel track);
        void updateSeekBar(int progress, String currentTime, String totalTime);
        void updatePlayPauseButton(boolean isPlaying);

        void onServiceConnected();
        void onPlaylistInitialized();
        
        void onSeekStart();
        void onSeekEnd();

        /**
         * Uses the fully qualified android.view.View because the nested View interface shadows
         * that name inside this contract.
         */
        void setOnClickListener(int viewId, android.view.View.OnClickListener listener);
        void showWifiDialog(boolean isConnected);
        void showError(String error);
        void showLoading(boolean loading);
        Context getContext();
        void onPlaybackReady();
        void onPlaybackError(String error);
    }

    // Presenter Interface
    interface Presenter {
        void onSeekProgressChanged(int progress);
        void onSeekStart();
        void onSeekEnd(int progress);
        void unbindService();
        void initPlaylist(int seekTo, int type);
        void initializePlaylist(List<AudioModel> models);
        void playPause();
        void bindService();
        void previous();
        void next();
        void startSeekUpdates();
        void stopSeekUpdates();
        void toggleShuffle(boolean enabled);
        void toggleRepeat(boolean enabled);
        boolean isPlaying();
        AudioModel getCurrentTrack();
        boolean retryCurrentTrack();
        boolean setSleepTimer(long durationMs);
        void clearSleepTimer();
        long getSleepTimerRemainingMillis();
        /**
         * Returns the pausable rotation from Utils, so a caller can freeze and resume it in place
         * instead of restarting it.
         */
        Utils.PausableRotateAnimation createRotateAnimation();
    }
}
