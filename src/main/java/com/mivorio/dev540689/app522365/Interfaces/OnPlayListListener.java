/*
 * Click callback for playlist rows, passing the view, item, index and a category code.
 */
package com.mivorio.dev540689.app522365.Interfaces;

import android.view.View;

import com.mivorio.dev540689.app522365.Models.AudioModel;

@FunctionalInterface
public interface OnPlayListListener {
    void onPlayListClick(View view, AudioModel currentModel, int currentIndex, int category);
}
