/*
 * A track list: the bundled tracks (LIST_TYPE 1) or one online section's tracks (LIST_TYPE 8 with
 * ONLINE_SECTION_ID), with native-ad rows placed by NativeAdPlacement. A tap opens the player on
 * that track; a streamed track's Download button hands it to the downloads.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.AdManager.AdManager;
import com.mivorio.dev540689.app522365.AdManager.NativeAdPlacement;
import com.mivorio.dev540689.app522365.Adapters.PlaylistAdapter;
import com.mivorio.dev540689.app522365.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app522365.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.R;

import java.util.Collections;
import java.util.List;

/**
 * Acts as the OnPlayListListener of the PlaylistAdapter; listType and sectionId are read from the
 * intent, and sectionId is sent on to the player.
 */
public class ActivityList extends AppCompatActivity implements OnPlayListListener {
    private AdManager adManager;
    private int listType;
    private String sectionId;

    /** Sets up the shared toolbar layout with a title and an up button. */
    static void setupToolbar(AppCompatActivity activity, CharSequence title) {
        // Expects the activity's layout to contain R.id.toolbar and R.id.toolbar_title; the other
        // screens call this after setContentView.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // The action bar's own title is hidden because the title text goes into toolbar_title
        // instead.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(title);
    }

    /** Shows the track count beside the title, and the empty state when there are none. */
    static void showCount(AppCompatActivity activity, int count) {
        TextView chip = activity.findViewById(R.id.playlist_count_chip);
        // The chip is shown even for a count of 0; in that case listEmpty is also made visible
        // below.
        chip.setText(activity.getString(R.string.toolbar_track_count, count));
        chip.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.listEmpty).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        // A missing LIST_TYPE falls back to 1, the bundled tracks that ActivitySplash loaded.
        listType = getIntent().getIntExtra("LIST_TYPE", 1);
        sectionId = getIntent().getStringExtra("ONLINE_SECTION_ID");

        // Starts from the static list that ActivitySplash filled; only type 8 replaces it.
        List<AudioModel> tracks = ActivitySplash.audioList;
        String title = getString(R.string.list_offline);
        if (listType == 8) {
            OnlineSection section = ActivitySplash.getOnlineSection(sectionId);
            // An unknown or missing section id gives an empty list and the generic online title
            // instead of a crash.
            tracks = section == null ? Collections.emptyList() : section.getTracks();
            title = section == null ? getString(R.string.list_online) : section.getDisplayTitle(this);
        }
        setupToolbar(this, title);
        showCount(this, tracks.size());
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the track list with native-ad rows inserted; the spacing and the cap
        // passed to NativeAdPlacement come from the native_every and native_max integer resources.
        list.setAdapter(new PlaylistAdapter(NativeAdPlacement.insertAudioAds(tracks,
                getResources().getInteger(R.integer.native_every), getResources().getInteger(R.integer.native_max)),
                adManager, this));
    }

    @Override
    public void onPlayListClick(View view, AudioModel currentModel, int currentIndex, int category) {
        // A tap on the row's rowPrimary view queues a download and stays on this screen; a tap on
        // any other view opens the player.
        if (view.getId() == R.id.rowPrimary) {
            new AudioDownloadRepository(this).enqueue(currentModel);
            Toast.makeText(this, R.string.download_queued, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ActivityPlayer.class)
                .putExtra("LIST_TYPE", category)
                .putExtra("ONLINE_SECTION_ID", sectionId)
                .putExtra("POSITION", currentIndex);
        // The player starts only when the interstitial step calls back.
        adManager.showInterstitial(view, () -> startActivity(intent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is built again on each resume and released in onDestroy.
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
