/*
 * The app's saved settings: developer name and contact email from the remote config, the
 * notification choice, and the config URL, which defaults to Config.ONLINE_LINK.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivorio.dev540689.app522365.Config;

/**
 * Each instance opens the same private preferences file, so separate instances see the same
 * values.
 */
public class ApplicationPrefs {
    /**
     * These key strings are what is stored on the device, and renaming one loses the value saved
     * under the old name.
     */
    private static final String DEVELOPER_NAME = "developer_name";
    private static final String CONTACT_EMAIL = "contact_email";
    private static final String NOTIFICATION_CHOICE_COMPLETED = "notification_choice_completed";
    private static final String NOTIFICATION_CHOICE_DEFERRED = "notification_choice_deferred";
    private static final String PLAYER_NOTIFICATIONS_ACCEPTED = "player_notifications_accepted";
    private static final String CONFIG_URL = "config_url";

    private final SharedPreferences prefs;

    public ApplicationPrefs(Context context) {
        // Uses the application context, so holding this object does not keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public String getDeveloperName() {
        // Returns the Config default until a value has been saved.
        return prefs.getString(DEVELOPER_NAME, Config.DEFAULT_DEVELOPER_NAME);
    }

    public void setDeveloperName(String name) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        prefs.edit().putString(DEVELOPER_NAME, name).apply();
    }

    public String getContactEmail() {
        return prefs.getString(CONTACT_EMAIL, Config.DEFAULT_CONTACT_EMAIL);
    }

    public void setContactEmail(String email) {
        prefs.edit().putString(CONTACT_EMAIL, email).apply();
    }

    public boolean hasCompletedNotificationChoice() {
        return prefs.getBoolean(NOTIFICATION_CHOICE_COMPLETED, false);
    }

    public void setNotificationChoiceCompleted() {
        // This and the other two flags are only ever set to true here; no method in this class
        // clears them.
        prefs.edit().putBoolean(NOTIFICATION_CHOICE_COMPLETED, true).apply();
    }

    public boolean isNotificationChoiceDeferred() {
        return prefs.getBoolean(NOTIFICATION_CHOICE_DEFERRED, false);
    }

    public void setNotificationChoiceDeferred() {
        prefs.edit().putBoolean(NOTIFICATION_CHOICE_DEFERRED, true).apply();
    }

    public boolean hasAcceptedPlayerNotifications() {
        return prefs.getBoolean(PLAYER_NOTIFICATIONS_ACCEPTED, false);
    }

    public void setAcceptedPlayerNotifications() {
        prefs.edit().putBoolean(PLAYER_NOTIFICATIONS_ACCEPTED, true).apply();
    }

    public String getConfigUrl() {
        return prefs.getString(CONFIG_URL, Config.ONLINE_LINK);
    }

    public void setConfigUrl(String url) {
        // A saved URL replaces Config.ONLINE_LINK on every later read.
        prefs.edit().putString(CONFIG_URL, url).apply();
    }
}
