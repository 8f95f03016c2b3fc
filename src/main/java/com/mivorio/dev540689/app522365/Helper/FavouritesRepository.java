/*
 * The user's favourite tracks, saved on the device as a JSON list in order of adding.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivorio.dev540689.app522365.Models.AudioModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list as one JSON array string whose key matches the preferences file name. Every call
 * re-reads the whole array, and every change rewrites it.
 */
public class FavouritesRepository {
    private static final String KEY = "favourites";
    private final SharedPreferences store;

    public FavouritesRepository(Context context) {
        store = context.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public List<AudioModel> getAll() {
        List<AudioModel> favourites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(store.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // The category comes back from the field that save adds, or 0 if that field is
                // absent.
                AudioModel track = AudioModel.fromJson(array.getJSONObject(i), array.getJSONObject(i).optInt("category"));
                favourites.add(track);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return favourites;
    }

    public boolean contains(AudioModel track) {
        // Membership is decided by getKey, not by object identity.
        return indexOf(getAll(), track) >= 0;
    }

    public void add(AudioModel track) {
        List<AudioModel> favourites = getAll();
        // Adding a key that is already present does nothing, so each track keeps its first-added
        // position.
        if (indexOf(favourites, track) < 0) {
            favourites.add(track);
            save(favourites);
        }
    }

    public void remove(AudioModel track) {
        List<AudioModel> favourites = getAll();
        int index = indexOf(favourites, track);
        if (index >= 0) {
            // Removes only the first match; because add blocks duplicates, there is at most one.
            favourites.remove(index);
            save(favourites);
        }
    }

    private static int indexOf(List<AudioModel> favourites, AudioModel track) {
        for (int i = 0; i < favourites.size(); i++) {
            if (favourites.get(i).getKey().equals(track.getKey())) {
                return i;
            }
        }
        return -1;
    }

    private void save(List<AudioModel> favourites) {
        JSONArray array = new JSONArray();
        try {
            for (AudioModel track : favourites) {
                // toJson leaves out the category, so it is added here for getAll to restore.
                array.put(track.toJson().put("category", track.getCategory()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The array is saved with apply, which writes to disk in the background.
        store.edit().putString(KEY, array.toString()).apply();
    }
}
