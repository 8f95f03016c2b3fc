/*
 * Holder for the item_row layout shared by the track, favourite, download and promoted-app lists.
 */
package com.mivorio.dev540689.app522365.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.R;

/**
 * Package-private. Every adapter in this package creates it from the parent, so one row layout
 * serves all of these lists.
 */
final class RowHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView subtitle;
    final Button primary;
    final Button secondary;

    RowHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself. The
        // parent still supplies the layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
        // Views are looked up once here, so binding avoids repeated findViewById calls.
        icon = itemView.findViewById(R.id.rowIcon);
        title = itemView.findViewById(R.id.rowTitle);
        subtitle = itemView.findViewById(R.id.rowSubtitle);
        primary = itemView.findViewById(R.id.rowPrimary);
        secondary = itemView.findViewById(R.id.rowSecondary);
    }
}
