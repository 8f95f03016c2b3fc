/*
 * Callbacks for the favourites list: a click passes the item, its index and the full list, a
 * removal passes item and index.
 */
package com.mivorio.dev540689.app522365.Interfaces;

import com.mivorio.dev540689.app522365.Models.AudioModel;

import java.util.List;

public interface OnListFavouriteListener {
    
    void onFavouriteItemClick(AudioModel currentModel, int currentIndex, List<AudioModel> allModels);
    
    void onFavouriteItemRemove(AudioModel currentModel, int currentIndex);
}
