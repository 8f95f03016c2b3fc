/*
 * A named group of streamed tracks from the remote config, shown as a card on the home screen.
 */
package com.mivorio.dev540689.app522365.Models;

import android.content.Context;

import com.mivorio.dev540689.app522365.Helper.LanguageManager;

import java.util.List;

public class OnlineSection {
    private final String id;
    private final String title;
    private final String titleEn;
    /**
     * The list reference is stored as passed and returned by getTracks, so changes the caller
     * makes to that list show through here.
     */
    private final List<AudioModel> tracks;

    public OnlineSection(String id, String title, String titleEn, List<AudioModel> tracks) {
        this.id = id;
        this.title = title;
        this.titleEn = titleEn;
        this.tracks = tracks;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    /**
     * LanguageManager.trackName picks between the two titles for the given context. AppFlowTest
     * expects "Reciter B" here for the section with id reciter-b.
     */
    public String getDisplayTitle(Context context) {
        return LanguageManager.trackName(context, title, titleEn);
    }

    public List<AudioModel> getTracks() {
        return tracks;
    }
}
