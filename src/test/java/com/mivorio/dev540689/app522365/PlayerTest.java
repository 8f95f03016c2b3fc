/*
 * The player on its bound service, and the downloads screen that hands it a local file.
 */
package com.mivorio.dev540689.app522365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Activities.ActivityDownloads;
import com.mivorio.dev540689.app522365.Activities.ActivityPlayer;
import com.mivorio.dev540689.app522365.Activities.ActivitySplash;
import com.mivorio.dev540689.app522365.Helper.AudioDownloadRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every source the shadow MediaPlayer prepares is added here, so its size counts track loads.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Activity player;

    private Activity openSection() throws Exception {
        AppTestSupport.launchToHome();
        // The player starts on the first track of section reciter-a. The helper makes every source
        // 20 minutes long.
        return player = AppTestSupport.openPlayer(new Intent(app, ActivityPlayer.class).putExtra("LIST_TYPE", 8)
                .putExtra("POSITION", 0).putExtra("ONLINE_SECTION_ID", "reciter-a"), played);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        // A zero-length idle runs tasks already posted without advancing the clock.
        idleFor(Duration.ZERO);
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void transportPlaysPausesSkipsAndSeeks() throws Exception {
        openSection();
        assertEquals("Al-Fatiha", text(R.id.playerTitle));
        // The play button shows the pause label while a track plays.
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));
        click(R.id.playerPlay);
        assertEquals(app.getString(R.string.play), text(R.id.playerPlay));
        click(R.id.playerNext);
        assertEquals("Al-Baqarah", text(R.id.playerTitle));
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));
        click(R.id.playerPrevious);
        assertEquals("Al-Fatiha", text(R.id.playerTitle));

        SeekBar seekBar = player.findViewById(R.id.playerSeek);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        // Seeking to 50 percent of a 20-minute track moves to 600000 ms, so the labels read
        // 00:10:00 of 00:20:00.
        seekBar.setProgress(50);
        seek.onStopTrackingTouch(seekBar);
        idleFor(Duration.ZERO);
        assertEquals("00:10:00", text(R.id.playerCurrent));
        assertEquals("00:20:00", text(R.id.playerTotal));
    }

    @Test
    public void theEndOfTheLastTrackStopsRepeatsOrShuffles() throws Exception {
        openSection();
        // Moving to the second track, the last in this section, sets up the end-of-list case.
        click(R.id.playerNext);
        // After 21 minutes the 20-minute last track has ended. With neither repeat nor shuffle on,
        // playback stops, and only the two loads have happened.
        idleFor(Duration.ofMinutes(21));
        assertEquals(app.getString(R.string.play), text(R.id.playerPlay));
        assertEquals(2, played.size());

        click(R.id.playerRepeat);
        // The retry loads the track a third time. Its end at 20 minutes triggers repeat, which
        // loads it a fourth time, and that load is still playing at 21 minutes.
        click(R.id.playerRetry);
        idleFor(Duration.ofMinutes(21));
        assertEquals("Al-Baqarah", text(R.id.playerTitle));
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));
        assertEquals(4, played.size());

        click(R.id.playerRepeat);
        // With shuffle on, the repeated track ends 19 minutes into the next wait. Shuffle then
        // loads a fifth source, which keeps playing.
        click(R.id.playerShuffle);
        idleFor(Duration.ofMinutes(21));
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));
        assertEquals(5, played.size());
    }

    @Test
    public void sleepTimerPausesAtItsEnd() throws Exception {
        openSection();
        click(R.id.playerSleep);
        // While a timer is set, the sleep button offers cancelling it.
        assertEquals(app.getString(R.string.sleep_cancel), text(R.id.playerSleep));
        // At 14 minutes the track still plays; by 15 minutes the timer has paused it. So the
        // button's timer is longer than 14 minutes and no longer than 15.
        idleFor(Duration.ofMinutes(14));
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));
        idleFor(Duration.ofMinutes(1));
        assertEquals(app.getString(R.string.play), text(R.id.playerPlay));
    }

    @Test
    public void aFailingSourceShowsTheErrorAndRetryPlaysIt() throws Exception {
        // Setting the first track's source throws, and the service reports the exception message.
        // Because the device counts as connected, the error text is shown rather than the Wi-Fi
        // dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("http://localhost:8000/audio/reciter-a-1.mp3")),
                new IOException("unreachable"));
        openSection();
        assertEquals("unreachable", text(R.id.playerError));
        assertTrue(player.findViewById(R.id.playerRetry).isShown());

        // Clearing the registered exception and giving every source a one-minute length lets the
        // retry prepare and play.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        click(R.id.playerRetry);
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));
        // Successful playback hides the earlier error text.
        assertFalse(player.findViewById(R.id.playerError).isShown());
    }

    @Test
    public void downloadsListPlayRetryAndRemoveThroughTheSheet() throws Exception {
        AppTestSupport.launchToHome();
        AudioDownloadRepository repository = new AudioDownloadRepository(app);
        repository.enqueue(ActivitySplash.getOnlineSection("reciter-a").getTracks().get(0));
        repository.enqueue(ActivitySplash.getOnlineSection("reciter-a").getTracks().get(1));
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        List<AudioDownloadRepository.Entry> entries = repository.getDownloads();
        // The first download is marked finished and the second failed, so the two rows take
        // different paths when tapped.
        shadowOf(shadowOf(manager).getRequest(entries.get(0).id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(manager).getRequest(entries.get(1).id)).setStatus(DownloadManager.STATUS_FAILED);

        Activity downloads = AppTestSupport.open(new Intent(app, ActivityDownloads.class));
        RecyclerView list = downloads.findViewById(R.id.downloadsList);
        assertEquals(2, list.getAdapter().getItemCount());
        // The chip shows the number of entries in the list.
        assertEquals("2 tracks", ((TextView) downloads.findViewById(R.id.playlist_count_chip)).getText().toString());

        AppTestSupport.row(list, 0).findViewById(R.id.rowPrimary).performClick();
        Intent open = AppTestSupport.waitForStartedActivity();
        // Playing a finished download opens the player with list type 9. The player then loads the
        // local file named in EXTRA_AUDIO.
        assertEquals(9, open.getIntExtra("LIST_TYPE", 0));
        player = AppTestSupport.openPlayer(open, played);
        assertEquals(DataSource.toDataSource(app, Uri.parse(open.getStringExtra("EXTRA_AUDIO"))), played.get(0));
        assertEquals(app.getString(R.string.pause), text(R.id.playerPlay));

        AppTestSupport.row(list, 1).findViewById(R.id.rowPrimary).performClick();
        // Tapping a failed download removes its old request and enqueues a new one. So the request
        // count stays at two and the row keeps the same source URL.
        assertEquals(null, shadowOf(manager).getRequest(entries.get(1).id));
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertEquals(entries.get(1).sourceUrl, repository.getDownloads().get(1).sourceUrl);

        View sheet = downloads.findViewById(R.id.lyt_dialog_delete);
        AppTestSupport.row(list, 0).findViewById(R.id.rowSecondary).performClick();
        assertTrue(sheet.isShown());
        // The delete sheet's subtitle names the track's section.
        assertTrue(((TextView) downloads.findViewById(R.id.delete_subtitle)).getText().toString().contains("Reciter A"));
        downloads.findViewById(R.id.cancel).performClick();
        // Cancel leaves both downloads in place; confirming with yes removes one, and the list
        // shrinks to match.
        assertEquals(2, repository.getDownloads().size());
        AppTestSupport.row(list, 0).findViewById(R.id.rowSecondary).performClick();
        downloads.findViewById(R.id.yes).performClick();
        assertEquals(1, repository.getDownloads().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
