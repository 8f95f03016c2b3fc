/*
 * Looks tracks up in the online sections loaded by the splash screen.
 */
package com.mivorio.dev540689.app522365.Helper;

import com.mivorio.dev540689.app522365.Activities.ActivitySplash;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;

/**
 * Holds only a static lookup; the private constructor stops instances.
 */
public final class PlaylistCatalog {

    private PlaylistCatalog() {
    }

    /**
     * Scans every section's tracks in order and returns the first section holding a track with
     * exactly this URL. It returns null for a null URL or when nothing matches.
     */
    public static OnlineSection sectionForTrack(String sourceUrl) {
        if (sourceUrl == null) {
            return null;
        }
        for (OnlineSection section : ActivitySplash.onlineSections) {
            for (AudioModel track : section.getTracks()) {
                if (sourceUrl.equals(track.getAudioUrl())) {
                    return section;
                }
            }
        }
        return null;
    }
}
