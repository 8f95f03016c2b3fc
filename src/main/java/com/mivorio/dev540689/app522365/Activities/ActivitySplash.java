/*
 * The launcher. It loads the remote JSON config from the URL setting off the main thread, keeps its
 * tracks, promoted apps and online sections in static lists and its developer name and contact
 * email in the prefs, and after Config.SPLASH_TIME seconds shows the app-open ad and opens the home
 * screen. A failed load shows its message with a retry button.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app522365.Config;
import com.mivorio.dev540689.app522365.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app522365.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.Models.PromotedApp;
import com.mivorio.dev540689.app522365.QuranApplication;
import com.mivorio.dev540689.app522365.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker thread started in loadConfig posts onConnectionSuccessful or onConnectionFailed back
 * onto the main thread.
 */
public class ActivitySplash extends AppCompatActivity implements OnConnectionListener {

    /**
     * These static lists are read by the other screens; onConnectionSuccessful replaces each one
     * whole instead of filling it in place.
     */
    public static List<AudioModel> audioList = new ArrayList<>();
    public static List<PromotedApp> moreAppsList = new ArrayList<>();
    public static List<OnlineSection> onlineSections = new ArrayList<>();

    /**
     * Runs result callbacks and the delayed navigation on the main thread; onDestroy removes
     * anything still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs the loads one after another, so a retry waits for any load
     * already running.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private View progress;
    private TextView message;
    private View retry;

    /**
     * A linear search by id that returns null when no section's id equals the one given.
     */
    public static OnlineSection getOnlineSection(String id) {
        for (OnlineSection section : onlineSections) {
            if (section.getId().equals(id)) {
                return section;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progress = findViewById(R.id.splashProgress);
        message = findViewById(R.id.splashMessage);
        retry = findViewById(R.id.splashRetry);
        // Retry runs the same load again; loadConfig first resets the views to the loading state.
        retry.setOnClickListener(view -> loadConfig());
        loadConfig();
    }

    private void loadConfig() {
        progress.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        ApplicationPrefs prefs = new ApplicationPrefs(this);
        // The URL is read from the prefs on the main thread, before the work is handed to the
        // executor.
        String url = prefs.getConfigUrl();
        executor.execute(() -> {
            // The blocking network read runs on the executor thread, not on the main thread.
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // The whole response is read into memory and then parsed as UTF-8 JSON.
                JSONObject config = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
                // These prefs are written from the worker thread, and only the keys present in the
                // config overwrite stored values.
                if (config.has("developer_name")) prefs.setDeveloperName(config.getString("developer_name"));
                if (config.has("contact_email")) prefs.setContactEmail(config.getString("contact_email"));
                // Top-level tracks get category 1 and section tracks get category 8, the same
                // values ActivityList and ActivityPlayer use as LIST_TYPE.
                List<AudioModel> models = tracks(config.optJSONArray("tracks"), 1);
                List<PromotedApp> apps = new ArrayList<>();
                JSONArray appsJson = config.optJSONArray("apps");
                // A missing "apps" array gives an empty list, but an entry without "name" or
                // "package" throws, and the whole load fails.
                for (int i = 0; appsJson != null && i < appsJson.length(); i++) {
                    JSONObject app = appsJson.getJSONObject(i);
                    apps.add(new PromotedApp(app.getString("name"), app.getString("package")));
                }
                List<OnlineSection> sections = new ArrayList<>();
                JSONArray sectionsJson = config.optJSONArray("sections");
                for (int i = 0; sectionsJson != null && i < sectionsJson.length(); i++) {
                    JSONObject section = sectionsJson.getJSONObject(i);
                    // Each section needs an "id"; the titles are optional and default to empty
                    // strings through optString.
                    sections.add(new OnlineSection(section.getString("id"), section.optString("title"),
                            section.optString("title_en"), tracks(section.optJSONArray("tracks"), 8)));
                }
                // The static fields are assigned only on the main thread, inside
                // onConnectionSuccessful.
                handler.post(() -> onConnectionSuccessful(models, apps, sections));
            } catch (Exception e) {
                // Any exception, whether from the network or the JSON, fails the whole load, and
                // its toString becomes the message shown.
                handler.post(() -> onConnectionFailed(e.toString()));
            }
        });
    }

    /**
     * Builds one AudioModel per array entry with the given category; a null array gives an empty
     * list.
     */
    private static List<AudioModel> tracks(JSONArray array, int category) throws Exception {
        List<AudioModel> tracks = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            tracks.add(AudioModel.fromJson(array.getJSONObject(i), category));
        }
        return tracks;
    }

    @Override
    public void onConnectionSuccessful(List<AudioModel> models, List<PromotedApp> promotedApps, List<OnlineSection> sections) {
        audioList = models;
        moreAppsList = promotedApps;
        onlineSections = sections;
        // After Config.SPLASH_TIME seconds (for example 3 gives 3000 ms) the app-open ad is
        // offered, and its callback opens MenuHome and finishes the splash.
        handler.postDelayed(() -> ((QuranApplication) getApplication()).getAppOpenAdManager().showAdIfAvailable(this, () -> {
            startActivity(new Intent(this, MenuHome.class));
            finish();
        }), Config.SPLASH_TIME * 1000L);
    }

    @Override
    public void onConnectionFailed(String error) {
        progress.setVisibility(View.GONE);
        message.setText(getString(R.string.config_failed, error));
        message.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed navigation so it cannot run after destruction, and
        // shutdownNow interrupts any load still running.
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDestroy();
    }
}
