/*
 * One track: its names, number, verse count, place and icon names, and its audio URL, which is
 * empty for a track bundled under Config.ASSETS_FOLDER. A native-ad placeholder row is an AudioModel too.
 */
package com.mivorio.dev540689.app522365.Models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioModel {
    public static final int VIEW_TYPE_TRACK = 0;
    public static final int VIEW_TYPE_NATIVE_AD = 1;

    private final String title;
    private final String number;
    private final String english;
    private final String aya;
    private final String image;
    private final String icon;
    private final String audioUrl;
    private final int viewType;
    /** The LIST_TYPE of the list the track belongs to. */
    private final int category;

    public AudioModel(String title, String number, String english, String aya, String image, String icon,
                      String audioUrl, int viewType, int category) {
        this.title = title;
        this.number = number;
        this.english = english;
        this.aya = aya;
        this.image = image;
        this.icon = icon;
        this.audioUrl = audioUrl;
        this.viewType = viewType;
        this.category = category;
    }

    public static AudioModel nativeAdPlaceholder() {
        return new AudioModel(null, null, null, null, null, null, null, VIEW_TYPE_NATIVE_AD, 0);
    }

    public static AudioModel fromJson(JSONObject json, int category) {
        return new AudioModel(json.optString("title"), json.optString("number"), json.optString("english"),
                json.optString("aya"), json.optString("image"), json.optString("icon"), json.optString("url"),
                VIEW_TYPE_TRACK, category);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("title", title).put("number", number).put("english", english).put("aya", aya)
                .put("image", image).put("icon", icon).put("url", audioUrl);
    }

    public boolean isNativeAd() {
        return viewType == VIEW_TYPE_NATIVE_AD;
    }

    public boolean isOffline() {
        return TextUtils.isEmpty(audioUrl);
    }

    /** The audio URL, or for a bundled track its number, which names its file. */
    public String getKey() {
        return isOffline() ? number : audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getEnglish() {
        return english;
    }

    public String getAya() {
        return aya;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getCategory() {
        return category;
    }
}
