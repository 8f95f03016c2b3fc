/*
 * The home screen: the main cards and a card per online section, each opened through the
 * interstitial gate, a menu with share, rate, more apps, privacy policy and bug report, and the
 * one-time choice of player notifications.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.AdManager.AdManager;
import com.mivorio.dev540689.app522365.Adapters.HomeAdapter;
import com.mivorio.dev540689.app522365.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.Models.HomeModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.R;

import java.util.ArrayList;
import java.util.List;

public class MenuHome extends AppCompatActivity {
    /**
     * Request code for the notification permission; onRequestPermissionsResult matches it.
     */
    private static final int NOTIFICATION_REQUEST = 1;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        adManager = new AdManager(this);
        // One AdManager is built here and passed to both HomeAdapters through showCards.
        adManager.buildInterstitial();

        int primary = ContextCompat.getColor(this, R.color.primary);
        int accent = ContextCompat.getColor(this, R.color.accent);
        String subtitle = getString(R.string.home_subtitle);
        List<HomeModel> cards = new ArrayList<>();
        // The first argument is a key string: the main cards use fixed keys, and the section cards
        // use the section id.
        cards.add(new HomeModel("list_offline", R.drawable.ic_card, primary, getString(R.string.list_offline), subtitle, accent));
        cards.add(new HomeModel("list_Favorite", R.drawable.ic_card, primary, getString(R.string.favourites), subtitle, accent));
        cards.add(new HomeModel("list_downloads", R.drawable.ic_card, primary, getString(R.string.downloads_title), subtitle, accent));
        cards.add(new HomeModel("list_online", R.drawable.ic_card, primary, getString(R.string.list_online), subtitle, accent));
        cards.add(new HomeModel("title_Dua", R.drawable.ic_card, primary, getString(R.string.title_dua), subtitle, accent));
        cards.add(new HomeModel("title_web", R.drawable.ic_card, primary, getString(R.string.title_web), subtitle, accent));
        List<HomeModel> sectionCards = new ArrayList<>();
        // One card per section that the splash loaded; if there are none, onlineList stays empty.
        // The subtitle shows the track count, and the colours are swapped compared with the main
        // cards.
        for (OnlineSection section : ActivitySplash.onlineSections) {
            sectionCards.add(new HomeModel(section.getId(), R.drawable.ic_card, accent, section.getDisplayTitle(this),
                    getString(R.string.toolbar_track_count, section.getTracks().size()), primary));
        }
        // Both lists are built the same way and differ only in AdapterType.
        showCards(R.id.homeList, cards, HomeAdapter.AdapterType.MAIN_HOME);
        showCards(R.id.onlineList, sectionCards, HomeAdapter.AdapterType.ONLINE_MENU);

        // Utils decides whether the dialog appears; the prefs setters below record what the user
        // chose.
        if (Utils.shouldShowNotificationChoice(this)) {
            showNotificationChoice();
        }
    }

    private void showCards(int listId, List<HomeModel> cards, HomeAdapter.AdapterType type) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HomeAdapter(this, cards, adManager, type));
    }

    private void showNotificationChoice() {
        ApplicationPrefs prefs = new ApplicationPrefs(this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.notification_choice)
                .setPositiveButton(R.string.allow, (dialog, which) -> {
                    // Acceptance is recorded first; the choice is marked completed at once only if
                    // the permission is already held, otherwise only after the request result.
                    prefs.setAcceptedPlayerNotifications();
                    if (Utils.hasNotificationPermission(this)) {
                        prefs.setNotificationChoiceCompleted();
                    } else {
                        // The result of this request arrives in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_REQUEST);
                    }
                })
                .setNegativeButton(R.string.later, (dialog, which) -> prefs.setNotificationChoiceDeferred())
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The choice is marked completed only if the permission is now held; a denial leaves it
        // not completed.
        if (requestCode == NOTIFICATION_REQUEST && Utils.hasNotificationPermission(this)) {
            new ApplicationPrefs(this).setNotificationChoiceCompleted();
        }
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true; any other item goes to the superclass.
        if (id == R.id.action_share) {
            Utils.shareApplication(this);
        } else if (id == R.id.action_rate) {
            Utils.rateApplication(this);
        } else if (id == R.id.action_more_apps) {
            startActivity(new Intent(this, ActivityApps.class));
        } else if (id == R.id.action_privacy) {
            Utils.openPrivacyPolicy(this, getString(R.string.privacy_policy_url));
        } else if (id == R.id.action_report) {
            Utils.reportBugs(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
