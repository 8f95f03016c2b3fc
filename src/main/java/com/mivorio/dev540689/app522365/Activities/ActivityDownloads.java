/*
 * Lists the user's audio downloads from AudioDownloadRepository and re-reads them every second
 * while the activity is started. The adapter reports taps back through onPrimary and onRemove. A
 * finished entry opens the player with its local file after an interstitial ad, an active one asks
 * to be removed, and any other is re-enqueued. Removal goes through an in-layout bottom sheet: the
 * chosen entry waits in pendingRemoval, and a back callback that is enabled only while the sheet
 * shows closes it. Ads follow the lifecycle: the interstitial is built at creation, the banner on
 * each resume, and the banner is released on destroy.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.AdManager.AdManager;
import com.mivorio.dev540689.app522365.Adapters.DownloadsAdapter;
import com.mivorio.dev540689.app522365.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app522365.Helper.BottomSheetOverlay;
import com.mivorio.dev540689.app522365.Helper.LanguageManager;
import com.mivorio.dev540689.app522365.Helper.PlaylistCatalog;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.R;

import java.util.List;

public final class ActivityDownloads extends AppCompatActivity implements DownloadsAdapter.Actions {
    /**
     * Bound to the main looper so each refresh updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Re-reads the download list every second while the activity is visible
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            // Reschedules itself; only the removeCallbacks in onStop ends the loop.
            handler.postDelayed(this, 1000L);
        }
    };
    private AudioDownloadRepository repository;
    private DownloadsAdapter adapter;
    private TextView playlistCountChip;
    private View empty;
    private View deleteDialogView;
    private View deleteDialogCard;
    private OnBackPressedCallback deleteDialogBackCallback;
    /**
     * The entry awaiting confirmation; it is cleared whenever the sheet hides.
     */
    private AudioDownloadRepository.Entry pendingRemoval;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        repository = new AudioDownloadRepository(this);
        adManager = new AdManager(this);
        // Built up front so it is ready when a finished download is opened.
        adManager.buildInterstitial();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(R.string.downloads_title);
        playlistCountChip = findViewById(R.id.playlist_count_chip);
        playlistCountChip.setVisibility(View.VISIBLE);
        empty = findViewById(R.id.downloadsEmpty);

        // Must run before any onRemove call, because showDeleteDialog uses the back callback
        // created there.
        setupDeleteDialog();
        RecyclerView list = findViewById(R.id.downloadsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadsAdapter(this);
        list.setAdapter(adapter);
        // Fills the list at once; the repeating refresh starts only in onStart.
        refresh();
    }

    private void setupDeleteDialog() {
        deleteDialogView = findViewById(R.id.lyt_dialog_delete);
        deleteDialogCard = findViewById(R.id.dialog_card_view_delete);
        // Tapping the backdrop or Cancel closes the sheet without removing anything.
        findViewById(R.id.lyt_panel_view_delete).setOnClickListener(view -> showDeleteDialog(false));
        findViewById(R.id.cancel).setOnClickListener(view -> showDeleteDialog(false));
        findViewById(R.id.yes).setOnClickListener(view -> {
            // Read before showDeleteDialog(false), which clears pendingRemoval; the null check
            // covers a sheet that was already dismissed.
            AudioDownloadRepository.Entry entry = pendingRemoval;
            pendingRemoval = null;
            if (entry != null) remove(entry);
            showDeleteDialog(false);
        });
        // Starts disabled so Back behaves normally until the sheet is shown.
        deleteDialogBackCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                showDeleteDialog(false);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, deleteDialogBackCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted without delay, so the first tick runs right away and then every 1000 ms.
        handler.post(refreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.buildBanner();
    }

    @Override
    protected void onStop() {
        // Removed before super.onStop so no refresh runs once the activity is stopped.
        handler.removeCallbacks(refreshTask);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    private void refresh() {
        List<AudioDownloadRepository.Entry> items = repository.getDownloads();
        // The count chip shows the entry count, for example 3 entries give the string formatted
        // with 3; with 0 entries the empty view is shown instead of the list.
        playlistCountChip.setText(getString(R.string.toolbar_track_count, items.size()));
        adapter.submit(items);
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrimary(AudioDownloadRepository.Entry entry) {
        // finished download: play the local file
        if (entry.status == DownloadManager.STATUS_SUCCESSFUL) {
            // A finished entry with no local file cannot be played, so only a failure toast is
            // shown.
            if (entry.localUri == null) {
                Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ActivityPlayer.class)
                    .putExtra("LIST_TYPE", 9)
                    .putExtra("IS_SINGLE_TRACK", true)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_URL", entry.sourceUrl)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_TITLE", entry.sourceTitle)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_TITLE_EN", entry.sourceTitleEn)
                    .putExtra("EXTRA_AUDIO_TITLE", entry.title)
                    .putExtra("EXTRA_AUDIO_NUM", entry.number)
                    .putExtra("EXTRA_AUDIO_ENG", entry.english)
                    .putExtra("EXTRA_AUDIO_AYA", entry.aya)
                    .putExtra("EXTRA_IMG_MAC_MADINA", entry.image)
                    .putExtra("EXTRA_IMG_NAME", entry.icon)
                    .putExtra("EXTRA_AUDIO", entry.localUri.toString());
            // The player starts only from the interstitial's completion callback.
            adManager.showInterstitial(null, () -> startActivity(intent));
            return;
        }
        // In-progress entries reuse the delete sheet, so the primary tap asks to remove them.
        if (entry.isActive()) {
            onRemove(entry);
            return;
        }
        retry(entry);
    }

    private void retry(AudioDownloadRepository.Entry entry) {
        try {
            // Rebuilds an AudioModel from the stored entry fields, with both trailing values set
            // to 0, and enqueues it as a new download.
            AudioModel item = new AudioModel(
                    entry.title,
                    entry.number,
                    entry.english,
                    entry.aya,
                    entry.image,
                    entry.icon,
                    entry.sourceUrl,
                    0,
                    0);
            repository.enqueue(item);
            refresh();
        } catch (RuntimeException error) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRemove(AudioDownloadRepository.Entry item) {
        pendingRemoval = item;
        String displayName = LanguageManager.trackName(this, item.title, item.english);
        OnlineSection section = PlaylistCatalog.sectionForTrack(item.sourceUrl);
        // Source label: the catalog section's title if the source URL belongs to one, else the
        // generic downloads title when no source title was stored, else the stored source title in
        // the current language.
        String source = section != null
                ? section.getDisplayTitle(this)
                : TextUtils.isEmpty(item.sourceTitle)
                ? getString(R.string.downloads_title)
                : LanguageManager.trackName(this, item.sourceTitle, item.sourceTitleEn);
        TextView title = findViewById(R.id.delete_title);
        title.setText(R.string.download_delete_title);
        TextView subtitle = findViewById(R.id.delete_subtitle);
        subtitle.setText(getString(R.string.download_delete_message, displayName, source));
        showDeleteDialog(true);
    }

    private void showDeleteDialog(boolean show) {
        // Keeps the back callback enabled exactly while the sheet is visible.
        deleteDialogBackCallback.setEnabled(show);
        if (show) {
            BottomSheetOverlay.show(deleteDialogView, deleteDialogCard);
        } else {
            // Clearing here means a later Yes cannot remove an entry from an earlier, dismissed
            // sheet.
            pendingRemoval = null;
            BottomSheetOverlay.hide(deleteDialogView, deleteDialogCard);
        }
    }

    private void remove(AudioDownloadRepository.Entry item) {
        repository.remove(item.id);
        // Refreshes immediately so the removed row disappears without waiting for the next tick.
        refresh();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
