/*
 * Presenter of the player screen: binds PlayerService, builds the playlist for a list type, passes
 * transport, seek, shuffle and repeat to the service, runs the sleep timer and the seek-bar
 * updates, and pushes the service's reports to the view.
 */
package com.mivorio.dev540689.app522365.Presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.mivorio.dev540689.app522365.Activities.ActivityPlayer;
import com.mivorio.dev540689.app522365.Activities.ActivitySplash;
import com.mivorio.dev540689.app522365.Config;
import com.mivorio.dev540689.app522365.Helper.FavouritesRepository;
import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.Interfaces.PlayerContract;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.services.OnPlayerListener;
import com.mivorio.dev540689.app522365.services.PlayerService;

import java.util.Collections;
import java.util.List;

/**
 * Acts both as the view's presenter and as the service's OnPlayerListener, so service callbacks
 * come straight back into the onPlayer* methods below.
 */
public class PlayerPresenter implements PlayerContract.Presenter, OnPlayerListener {
    /**
     * Refresh interval for the seek bar while playback runs, so position and time labels update
     * twice a second.
     */
    private static final long SEEK_UPDATE_MILLIS = 500;

    private final PlayerContract.View view;
    private final String sectionId;
    /**
     * The seek updater and the sleep task are posted on the main looper, so they run on the UI
     * thread like the view calls they make.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected and again after unbind or disconnect. Only isPlaying,
     * getCurrentTrack and retryCurrentTrack check for null; the other calls need a bound service.
     */
    private PlayerService service;
    /**
     * Kept by initPlaylist so that initializePlaylist, which receives only the tracks, knows where
     * to start.
     */
    private int startIndex;
    /** SystemClock.elapsedRealtime() at which the sleep timer fires; 0 when no timer is set. */
    private long sleepAt;

    private final Runnable seekUpdater = new Runnable() {
        @Override
        public void run() {
            int duration = service.getDuration();
            // The percentage uses a long multiply so large millisecond values do not overflow int.
            // For example, position 600000 of duration 1200000 gives 60000000 / 1200000 = 50. A
            // zero duration before preparation shows 0.
            view.updateSeekBar(duration > 0 ? (int) (service.getPosition() * 100L / duration) : 0,
                    Utils.formatDuration(service.getPosition() / 1000), Utils.formatDuration(duration / 1000));
            // The runnable re-posts itself, so the loop runs until stopSeekUpdates removes it.
            handler.postDelayed(this, SEEK_UPDATE_MILLIS);
        }
    };

    private final Runnable sleepTask = () -> {
        // Cleared first so getSleepTimerRemainingMillis reports 0 once the timer has fired.
        sleepAt = 0;
        // playPause toggles, so it is called only while playing; otherwise firing the timer would
        // start paused audio.
        if (isPlaying()) {
            service.playPause();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((PlayerService.LocalBinder) binder).getService();
            // The listener is set before the view is told, so the reports caused by the view's
            // next call, initPlaylist, reach this presenter.
            service.setListener(PlayerPresenter.this);
            view.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public PlayerPresenter(PlayerContract.View view, String sectionId) {
        this.view = view;
        this.sectionId = sectionId;
    }

    @Override
    public void bindService() {
        Context context = view.getContext();
        context.bindService(new Intent(context, PlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindService() {
        // Both posted tasks are removed before the service reference is dropped, so neither can
        // run against a null service afterwards.
        stopSeekUpdates();
        clearSleepTimer();
        view.getContext().unbindService(connection);
        service = null;
    }

    @Override
    public void initPlaylist(int seekTo, int type) {
        startIndex = seekTo;
        // By default the playlist is the bundled list loaded by ActivitySplash.
        List<AudioModel> tracks = ActivitySplash.audioList;
        // Type 8 plays the online section whose id came through the constructor. An unknown id
        // gives an empty list, and PlayerService.play returns at once on an empty playlist, so
        // nothing starts.
        if (type == 8) {
            OnlineSection section = ActivitySplash.getOnlineSection(sectionId);
            tracks = section == null ? Collections.emptyList() : section.getTracks();
        } else if (type == ActivityPlayer.LIST_FAVOURITES) {
            tracks = new FavouritesRepository(view.getContext()).getAll();
        }
        initializePlaylist(tracks);
    }

    @Override
    public void initializePlaylist(List<AudioModel> models) {
        // This needs a bound service, so it belongs after the view's onServiceConnected callback.
        service.setPlaylist(models, startIndex);
        view.onPlaylistInitialized();
    }

    @Override
    public void playPause() {
        service.playPause();
    }

    @Override
    public void previous() {
        service.previous();
    }

    @Override
    public void next() {
        service.next();
    }

    @Override
    public void onSeekStart() {
        // Updates stop while the user drags, so the updater does not overwrite the thumb position.
        stopSeekUpdates();
        view.onSeekStart();
    }

    @Override
    public void onSeekProgressChanged(int progress) {
        int duration = service.getDuration();
        // The labels follow the thumb, not the player. For example, progress 50 with a duration of
        // 1200000 ms gives 50 * 1200000 / 100 / 1000 = 600 s, which PlayerTest expects to show as
        // 00:10:00.
        view.updateSeekBar(progress, Utils.formatDuration(progress * (long) duration / 100 / 1000), Utils.formatDuration(duration / 1000));
    }

    @Override
    public void onSeekEnd(int progress) {
        // The percent is turned back into milliseconds: 50 of 1200000 seeks to 600000. The service
        // ignores the seek if the track is not yet prepared.
        service.seekTo((int) (progress * (long) service.getDuration() / 100));
        view.onSeekEnd();
        startSeekUpdates();
    }

    @Override
    public void startSeekUpdates() {
        // Removing before posting keeps a single loop running when this is called while updates
        // are already active.
        handler.removeCallbacks(seekUpdater);
        handler.post(seekUpdater);
    }

    @Override
    public void stopSeekUpdates() {
        handler.removeCallbacks(seekUpdater);
    }

    @Override
    public void toggleShuffle(boolean enabled) {
        service.setShuffle(enabled);
    }

    @Override
    public void toggleRepeat(boolean enabled) {
        service.setRepeat(enabled);
    }

    @Override
    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    @Override
    public AudioModel getCurrentTrack() {
        return service == null ? null : service.getCurrentTrack();
    }

    @Override
    public boolean retryCurrentTrack() {
        // This returns false when no service is bound or the playlist is empty, so the caller can
        // tell nothing was retried.
        if (getCurrentTrack() == null) {
            return false;
        }
        service.retry();
        return true;
    }

    @Override
    public boolean setSleepTimer(long durationMs) {
        // Zero or negative lengths are refused and leave any running timer untouched.
        if (durationMs <= 0) {
            return false;
        }
        // A new timer replaces the old one rather than adding a second pause.
        clearSleepTimer();
        sleepAt = SystemClock.elapsedRealtime() + durationMs;
        handler.postDelayed(sleepTask, durationMs);
        return true;
    }

    @Override
    public void clearSleepTimer() {
        handler.removeCallbacks(sleepTask);
        sleepAt = 0;
    }

    @Override
    public long getSleepTimerRemainingMillis() {
        // This returns 0 when no timer is set and is clamped at 0 if the deadline has already
        // passed but the task has not yet run.
        return sleepAt == 0 ? 0 : Math.max(0, sleepAt - SystemClock.elapsedRealtime());
    }

    @Override
    public Utils.PausableRotateAnimation createRotateAnimation() {
        // The animation turns one full circle about the view's own centre. It repeats without end
        // at a constant speed, with Config.rotateSpeed as the length of one turn.
        Utils.PausableRotateAnimation rotation = new Utils.PausableRotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(Config.rotateSpeed);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        return rotation;
    }

    @Override
    public void onPlayerError(String error) {
        stopSeekUpdates();
        view.updatePlayerLoading(false);
        AudioModel track = getCurrentTrack();
        // Only a streamed track (URL starting with "http") played with no connected network is
        // shown as a connectivity problem. Any other failure shows the service's error text.
        if (track != null && track.getAudioUrl().startsWith("http") && !isConnected()) {
            view.showWifiDialog(false);
        } else {
            view.onPlaybackError(error);
        }
    }

    private boolean isConnected() {
        NetworkInfo network = ((ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null result means there is no active network at all, which counts as disconnected.
        return network != null && network.isConnected();
    }

    @Override
    public void onPlayerReady() {
        view.updatePlayerLoading(false);
        view.onPlaybackReady();
        // Seek updates start only once the track is prepared, since position and duration read 0
        // before that.
        startSeekUpdates();
    }

    @Override
    public void onPlayerLoading() {
        view.updatePlayerLoading(true);
    }

    @Override
    public void onPlayerStatus(boolean isPlaying, AudioModel track) {
        // The same status report refreshes the title, the play state and the play/pause button
        // together.
        view.updateTrackInfo(track);
        view.updatePlaybackStatus(isPlaying, track);
        view.updatePlayPauseButton(isPlaying);
    }
}
