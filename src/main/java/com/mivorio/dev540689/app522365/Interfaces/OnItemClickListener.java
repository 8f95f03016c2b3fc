/*
 * Click callback for list items, giving the clicked view and its position.
 */
package com.mivorio.dev540689.app522365.Interfaces;

import android.view.View;

@FunctionalInterface
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
