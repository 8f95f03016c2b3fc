/*
 * Downloads tracks through Android's DownloadManager and keeps each download's track fields on the
 * device, keyed by the download id, so the downloads screen can name, play and re-enqueue them.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pairs DownloadManager, which holds each download's status and file, with a private preferences
 * file that maps each download id, stored as a decimal string, to the track's JSON fields.
 */
public class AudioDownloadRepository {
    private final Context context;
    private final DownloadManager downloadManager;
    private final SharedPreferences store;

    public AudioDownloadRepository(Context context) {
        // Keeps the application context, so the repository holds no activity.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        store = this.context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    /**
     * Queries DownloadManager for every stored id, joins each returned row with its saved fields,
     * and orders the results by id.
     */
    public List<Entry> getDownloads() {
        List<Entry> entries = new ArrayList<>();
        Map<String, ?> saved = store.getAll();
        // With no stored ids no query is made, and an empty list is returned.
        if (saved.isEmpty()) {
            return entries;
        }
        long[] ids = new long[saved.size()];
        int i = 0;
        for (String key : saved.keySet()) {
            // Each key is a download id that enqueue wrote.
            ids[i++] = Long.parseLong(key);
        }
        // Only ids that DownloadManager still reports produce entries. A stored id it no longer
        // knows is skipped but stays in the store. try-with-resources closes the cursor.
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(ids))) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                JSONObject fields = new JSONObject((String) saved.get(String.valueOf(id)));
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // Progress is a whole percent from integer division in long, so large files do not
                // overflow. For example, 1536 of 2048 bytes gives 75, and a total of 0 or less
                // gives 0.
                entries.add(new Entry(id, cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
                        localUri == null ? null : Uri.parse(localUri), total > 0 ? (int) (done * 100 / total) : 0, fields));
            }
        } catch (JSONException e) {
            // A JSON parse failure is rethrown as an unchecked exception rather than skipped.
            throw new IllegalStateException(e);
        }
        // Cursor order is not relied on; the entries are sorted by ascending id.
        entries.sort((a, b) -> Long.compare(a.id, b.id));
        return entries;
    }

    /** Starts the track's download; an earlier download of the same URL is replaced. */
    public void enqueue(AudioModel item) {
        // Every earlier download with the same URL is removed from DownloadManager and the store
        // before the new request is made.
        for (Entry entry : getDownloads()) {
            if (entry.sourceUrl.equals(item.getAudioUrl())) {
                remove(entry.id);
            }
        }
        Uri uri = Uri.parse(item.getAudioUrl());
        // The file is named by the URL's last path segment, inside the app-specific external Music
        // directory.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(LanguageManager.trackName(context, item.getTitle(), item.getEnglish()))
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MUSIC, uri.getLastPathSegment());
        // The section titles from the loaded catalog are stored with the fields. When no section
        // matches, empty strings are stored.
        OnlineSection section = PlaylistCatalog.sectionForTrack(item.getAudioUrl());
        try {
            JSONObject fields = item.toJson()
                    .put("sourceTitle", section == null ? "" : section.getTitle())
                    .put("sourceTitleEn", section == null ? "" : section.getTitleEn());
            // The id exists only after enqueuing, so the fields are saved right after under that
            // id.
            long id = downloadManager.enqueue(request);
            store.edit().putString(String.valueOf(id), fields.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void remove(long id) {
        // Removes the download and its file from DownloadManager first, then the saved fields.
        downloadManager.remove(id);
        store.edit().remove(String.valueOf(id)).apply();
    }

    public static final class Entry {
        public final long id;
        /** A DownloadManager status, such as DownloadManager.STATUS_SUCCESSFUL (8). */
        public final int status;
        public final Uri localUri;
        public final int progress;
        public final String sourceUrl;
        public final String sourceTitle;
        public final String sourceTitleEn;
        public final String title;
        public final String number;
        public final String english;
        public final String aya;
        public final String image;
        public final String icon;

        /**
         * Any field missing from the JSON becomes an empty string through optString.
         */
        Entry(long id, int status, Uri localUri, int progress, JSONObject fields) {
            this.id = id;
            this.status = status;
            this.localUri = localUri;
            this.progress = progress;
            sourceUrl = fields.optString("url");
            sourceTitle = fields.optString("sourceTitle");
            sourceTitleEn = fields.optString("sourceTitleEn");
            title = fields.optString("title");
            number = fields.optString("number");
            english = fields.optString("english");
            aya = fields.optString("aya");
            image = fields.optString("image");
            icon = fields.optString("icon");
        }

        /**
         * Pending, running and paused count as active; successful, failed and any other status do
         * not.
         */
        public boolean isActive() {
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        }
    }
}
