/*
 * Works out where native-ad placeholders go in an audio list: one after every `every` real items,
 * never after the last item, and capped at maxAds when maxAds is positive.
 */
package com.mivorio.dev540689.app522365.AdManager;

import com.mivorio.dev540689.app522365.Models.AudioModel;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdPlacement {

    private NativeAdPlacement() {
    }

    public static boolean shouldInsertAfter(
            int processedItemCount,
            int totalItemCount,
            int alreadyInsertedAdCount,
            int every,
            int maxAds
    ) {
        // Example with every=3 and maxAds=0 (no cap) on 7 items: ads follow items 3 and 6. With 6
        // items, only item 3 gets one, because 6 is not less than the total. An `every` of zero or
        // below disables insertion.
        return every > 0
                && processedItemCount > 0
                && processedItemCount < totalItemCount
                && processedItemCount % every == 0
                && (maxAds <= 0 || alreadyInsertedAdCount < maxAds);
    }

    /**
     * Builds a new list with the source items in order and placeholders appended after qualifying
     * positions; the source list is left unchanged.
     */
    public static List<AudioModel> insertAudioAds(List<AudioModel> source, int every, int maxAds) {
        List<AudioModel> mixed = new ArrayList<>();
        int insertedAds = 0;

        for (int index = 0; index < source.size(); index++) {
            mixed.add(source.get(index));
            int processed = index + 1;
            if (shouldInsertAfter(processed, source.size(), insertedAds, every, maxAds)) {
                mixed.add(AudioModel.nativeAdPlaceholder());
                insertedAds++;
            }
        }
        return mixed;
    }
}
