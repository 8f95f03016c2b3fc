/*
 * The player screen, the view of PlayerPresenter. It plays a list (LIST_TYPE 1, 8 with
 * ONLINE_SECTION_ID, or LIST_FAVOURITES) from POSITION, or the single downloaded file that the
 * downloads screen passes, and offers transport, seek, shuffle, repeat, a sleep timer, retry,
 * favourite and download. The art turns while a track plays.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app522365.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app522365.Helper.FavouritesRepository;
import com.mivorio.dev540689.app522365.Helper.LanguageManager;
import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.Interfaces.PlayerContract;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.Presenter.PlayerPresenter;
import com.mivorio.dev540689.app522365.R;

import java.util.Collections;

/**
 * The presenter drives this screen through the PlayerContract.View callbacks below, and every
 * control sends its action back to the presenter.
 */
public class ActivityPlayer extends AppCompatActivity implements PlayerContract.View {
    /**
     * This is the LIST_TYPE that ActivityFavourite sends; the title choice in onCreate also checks
     * for it.
     */
    public static final int LIST_FAVOURITES = 2;
    /**
     * 15 * 60 * 1000 = 900000 ms, the fixed length set when the sleep button is pressed while no
     * timer is running.
     */
    private static final long SLEEP_MILLIS = 15 * 60 * 1000L;

    private PlayerContract.Presenter presenter;
    private Utils.PausableRotateAnimation rotation;
    private FavouritesRepository favourites;
    private TextView title;
    private TextView subtitle;
    private TextView error;
    private TextView current;
    private TextView total;
    private SeekBar seekBar;
    private Button play;
    private Button sleep;
    private Button favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        int type = intent.getIntExtra("LIST_TYPE", 1);
        // A missing or unknown ONLINE_SECTION_ID gives null, and the title choice below allows for
        // that.
        OnlineSection section = ActivitySplash.getOnlineSection(intent.getStringExtra("ONLINE_SECTION_ID"));
        // Type 9 takes the download's source titles through LanguageManager, and type 8 with a
        // known section takes its display title. Any other case shows the favourites title for
        // type 2 and the offline title otherwise, so type 8 with an unknown section shows the
        // offline title.
        String listName = type == 9 ? LanguageManager.trackName(this, intent.getStringExtra("EXTRA_DOWNLOAD_SOURCE_TITLE"),
                intent.getStringExtra("EXTRA_DOWNLOAD_SOURCE_TITLE_EN"))
                : type == 8 && section != null ? section.getDisplayTitle(this)
                : getString(type == LIST_FAVOURITES ? R.string.favourites : R.string.list_offline);
        ActivityList.setupToolbar(this, listName);
        favourites = new FavouritesRepository(this);
        title = findViewById(R.id.playerTitle);
        subtitle = findViewById(R.id.playerSubtitle);
        error = findViewById(R.id.playerError);
        current = findViewById(R.id.playerCurrent);
        total = findViewById(R.id.playerTotal);
        seekBar = findViewById(R.id.playerSeek);
        play = findViewById(R.id.playerPlay);
        sleep = findViewById(R.id.playerSleep);
        favourite = findViewById(R.id.playerFavourite);

        // The presenter is created before the animation and the click handlers because each of
        // them calls into it.
        presenter = new PlayerPresenter(this, intent.getStringExtra("ONLINE_SECTION_ID"));
        // The animation comes from the presenter; it is started on the art and paused at once, so
        // the art stays still until updatePlaybackStatus reports that a track is playing.
        rotation = presenter.createRotateAnimation();
        findViewById(R.id.playerArt).startAnimation(rotation);
        rotation.pause();

        setOnClickListener(R.id.playerPlay, view -> presenter.playPause());
        setOnClickListener(R.id.playerPrevious, view -> presenter.previous());
        setOnClickListener(R.id.playerNext, view -> presenter.next());
        setOnClickListener(R.id.playerRetry, view -> presenter.retryCurrentTrack());
        setOnClickListener(R.id.playerSleep, view -> {
            // The button toggles the timer: if time remains, the timer is cleared, otherwise a
            // 15-minute timer is set. The label is then chosen from the remaining time after the
            // change.
            if (presenter.getSleepTimerRemainingMillis() > 0) {
                presenter.clearSleepTimer();
            } else {
                presenter.setSleepTimer(SLEEP_MILLIS);
            }
            sleep.setText(presenter.getSleepTimerRemainingMillis() > 0 ? R.string.sleep_cancel : R.string.sleep_timer);
        });
        setOnClickListener(R.id.playerFavourite, view -> {
            AudioModel track = presenter.getCurrentTrack();
            // Nothing happens if no track is current yet.
            if (track == null) return;
            if (favourites.contains(track)) {
                favourites.remove(track);
            } else {
                favourites.add(track);
            }
            // updateTrackInfo checks contains again, so the button label flips to match the new
            // state.
            updateTrackInfo(track);
        });
        setOnClickListener(R.id.playerDownload, view -> {
            // Queues whatever track is current; updateTrackInfo shows this button only for http
            // URLs.
            new AudioDownloadRepository(this).enqueue(presenter.getCurrentTrack());
            Toast.makeText(this, R.string.download_queued, Toast.LENGTH_SHORT).show();
        });
        ((CheckBox) findViewById(R.id.playerShuffle)).setOnCheckedChangeListener((button, checked) -> presenter.toggleShuffle(checked));
        ((CheckBox) findViewById(R.id.playerRepeat)).setOnCheckedChangeListener((button, checked) -> presenter.toggleRepeat(checked));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the user's drags reach the presenter; progress set through updateSeekBar
                // arrives with fromUser false, so the playback position is not sent back as a
                // seek.
                if (fromUser) presenter.onSeekProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                presenter.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The final position is sent once the finger lifts.
                presenter.onSeekEnd(bar.getProgress());
            }
        });
        // Binding is the last step, so every view and listener exists before onServiceConnected
        // can run.
        presenter.bindService();
    }

    @Override
    public void onServiceConnected() {
        Intent intent = getIntent();
        // In single-track mode a one-item list is built from the download extras with category 9,
        // which matches the type 9 title branch; otherwise the presenter loads LIST_TYPE from
        // POSITION, with defaults of 1 and 0.
        if (intent.getBooleanExtra("IS_SINGLE_TRACK", false)) {
            presenter.initializePlaylist(Collections.singletonList(new AudioModel(
                    intent.getStringExtra("EXTRA_AUDIO_TITLE"), intent.getStringExtra("EXTRA_AUDIO_NUM"),
                    intent.getStringExtra("EXTRA_AUDIO_ENG"), intent.getStringExtra("EXTRA_AUDIO_AYA"),
                    intent.getStringExtra("EXTRA_IMG_MAC_MADINA"), intent.getStringExtra("EXTRA_IMG_NAME"),
                    intent.getStringExtra("EXTRA_AUDIO"), AudioModel.VIEW_TYPE_TRACK, 9)));
        } else {
            presenter.initPlaylist(intent.getIntExtra("POSITION", 0), intent.getIntExtra("LIST_TYPE", 1));
        }
    }

    @Override
    public void onPlaylistInitialized() {
        // Applies the current shuffle and repeat checkbox states to the newly built playlist.
        presenter.toggleShuffle(((CheckBox) findViewById(R.id.playerShuffle)).isChecked());
        presenter.toggleRepeat(((CheckBox) findViewById(R.id.playerRepeat)).isChecked());
    }

    @Override
    public void updatePlayerLoading(boolean loading) {
        showLoading(loading);
    }

    @Override
    public void updateTrackInfo(AudioModel track) {
        title.setText(LanguageManager.trackName(this, track.getTitle(), track.getEnglish()));
        subtitle.setText(track.getNumber());
        favourite.setText(favourites.contains(track) ? R.string.favourite_remove : R.string.favourite_add);
        // Download is shown only when the URL starts with "http"; a local file path hides it.
        findViewById(R.id.playerDownload).setVisibility(track.getAudioUrl().startsWith("http") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updatePlaybackStatus(boolean isPlaying, AudioModel track) {
        if (isPlaying) {
            // The art turns only while the presenter reports that playback is running.
            rotation.resume();
        } else {
            rotation.pause();
        }
    }

    @Override
    public void updateSeekBar(int progress, String currentTime, String totalTime) {
        seekBar.setProgress(progress);
        current.setText(currentTime);
        total.setText(totalTime);
    }

    @Override
    public void updatePlayPauseButton(boolean isPlaying) {
        play.setText(isPlaying ? R.string.pause : R.string.play);
    }

    @Override
    public void onSeekStart() {
        rotation.pause();
    }

    @Override
    public void onSeekEnd() {
        // After a seek the art resumes only if the presenter is still playing, which undoes the
        // pause from onSeekStart.
        if (presenter.isPlaying()) rotation.resume();
    }

    @Override
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    @Override
    public void showWifiDialog(boolean isConnected) {
        // Retry asks the presenter to reload the current track; Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.no_connection)
                .setPositiveButton(R.string.retry, (dialog, which) -> presenter.retryCurrentTrack())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
        // The retry button appears with any error, and onPlaybackReady hides it again.
        findViewById(R.id.playerRetry).setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean loading) {
        findViewById(R.id.playerLoading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPlaybackReady() {
        error.setVisibility(View.GONE);
        findViewById(R.id.playerRetry).setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackError(String message) {
        showError(message);
    }

    @Override
    protected void onDestroy() {
        // Unbinding here pairs with the bindService call at the end of onCreate.
        presenter.unbindService();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
