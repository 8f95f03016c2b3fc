/*
 * Bound playback service: plays a playlist with MediaPlayer, bundled tracks from the assets under
 * Config.ASSETS_FOLDER and the others from their URL, with shuffle and repeat, and reports loading,
 * readiness, errors and play state to its OnPlayerListener. While a track plays it shows a
 * notification if the user accepted player notifications.
 */
package com.mivorio.dev540689.app522365.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mivorio.dev540689.app522365.Config;
import com.mivorio.dev540689.app522365.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app522365.Helper.LanguageManager;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerService extends Service {
    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Callers receive this binder and reach the service directly through LocalBinder.getService,
     * which works only for in-process binding.
     */
    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();
    private MediaPlayer player;
    /**
     * Starts empty so getCurrentTrack returns null before any playlist is set.
     */
    private List<AudioModel> playlist = new ArrayList<>();
    private int index;
    /**
     * This guards every MediaPlayer query and control. It becomes true only in the prepared
     * callback and is reset by release and by errors.
     */
    private boolean prepared;
    private boolean shuffle;
    private boolean repeat;
    /**
     * play and notifyStatus call the listener without a null check, so it must be set before
     * setPlaylist.
     */
    private OnPlayerListener listener;

    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlaylist(List<AudioModel> tracks, int startIndex) {
        // The list is kept by reference and play(startIndex) starts at once.
        playlist = tracks;
        play(startIndex);
    }

    private void play(int position) {
        // An empty playlist leaves the current player and index as they were.
        if (playlist.isEmpty()) {
            return;
        }
        // The position is clamped into range. For example, position 7 with 4 tracks plays index 3,
        // and -1 plays index 0.
        index = Math.max(0, Math.min(position, playlist.size() - 1));
        // The previous player is released before a new one is created, so only one MediaPlayer
        // exists at a time.
        release();
        AudioModel track = playlist.get(index);
        listener.onPlayerLoading();
        listener.onPlayerStatus(false, track);
        player = new MediaPlayer();
        // Playback starts as soon as asynchronous preparation finishes, and only then do queries
        // such as getDuration return real values.
        player.setOnPreparedListener(mediaPlayer -> {
            prepared = true;
            mediaPlayer.start();
            listener.onPlayerReady();
            notifyStatus();
        });
        player.setOnErrorListener((mediaPlayer, what, extra) -> {
            prepared = false;
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            listener.onPlayerError(getString(R.string.playback_error, what));
            return true;
        });
        player.setOnCompletionListener(mediaPlayer -> {
            // Repeat replays the same index before shuffle is considered. Shuffle continues even
            // from the last track. Without either, the last track stops and only its status is
            // reported.
            if (repeat) {
                play(index);
            } else if (shuffle || index < playlist.size() - 1) {
                next();
            } else {
                notifyStatus();
            }
        });
        try {
            if (track.isOffline()) {
                // Try-with-resources closes the asset descriptor right after setDataSource has
                // taken it.
                try (AssetFileDescriptor file = openAsset(track.getNumber())) {
                    player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                }
            } else {
                player.setDataSource(this, Uri.parse(track.getAudioUrl()));
            }
            // The outcome arrives later through the prepared or error listener set above.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            listener.onPlayerError(String.valueOf(e.getMessage()));
        }
    }

    private AssetFileDescriptor openAsset(String number) throws IOException {
        try {
            // The Mp3 suffix is tried first; if that asset cannot be opened, the Amr one is tried,
            // and a second failure propagates to play.
            return getAssets().openFd(Config.ASSETS_FOLDER + number + Config.Mp3);
        } catch (IOException e) {
            return getAssets().openFd(Config.ASSETS_FOLDER + number + Config.Amr);
        }
    }

    public void playPause() {
        // Taps before preparation are ignored.
        if (!prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // Each toggle reports the new state and updates or cancels the notification.
        notifyStatus();
    }

    public void next() {
        // Shuffle picks any index, possibly the current one. Otherwise the index wraps around:
        // index 3 of 4 goes to 0.
        play(shuffle ? random.nextInt(playlist.size()) : (index + 1) % playlist.size());
    }

    public void previous() {
        // Adding the size before the modulo keeps the result non-negative: index 0 of 4 goes to (0
        // - 1 + 4) % 4 = 3.
        play((index - 1 + playlist.size()) % playlist.size());
    }

    public void retry() {
        play(index);
    }

    public void seekTo(int millis) {
        if (prepared) {
            player.seekTo(millis);
        }
    }

    public int getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public AudioModel getCurrentTrack() {
        return playlist.isEmpty() ? null : playlist.get(index);
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    private void notifyStatus() {
        AudioModel track = getCurrentTrack();
        // The listener hears every status change, even when notifications are off.
        listener.onPlayerStatus(isPlaying(), track);
        if (!new ApplicationPrefs(this).hasAcceptedPlayerNotifications()) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A notification is shown only while playing; a pause or stop removes it.
        if (!isPlaying()) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Notification channels exist only from Android O onwards. Creating an existing channel
        // again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // The fixed id makes each update replace the same ongoing notification.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(LanguageManager.trackName(this, track.getTitle(), track.getEnglish()))
                .setContentText(getString(R.string.app_name))
                .setOngoing(true)
                .build());
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the notification removed, so neither outlives the service.
        release();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
