/*
 * Lists tracks mixed with native-ad rows. A tap on a track reports its index among the tracks
 * alone; its Download button, shown for streamed tracks, reports the button as the view.
 */
package com.mivorio.dev540689.app522365.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.AdManager.AdManager;
import com.mivorio.dev540689.app522365.Helper.LanguageManager;
import com.mivorio.dev540689.app522365.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.R;

import java.util.List;

/**
 * Items mix tracks with placeholders from AudioModel.nativeAdPlaceholder, and each item's
 * isNativeAd decides its view type.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AudioModel> items;
    private final AdManager adManager;
    private final OnPlayListListener listener;

    public PlaylistAdapter(List<AudioModel> items, AdManager adManager, OnPlayListListener listener) {
        this.items = items;
        this.adManager = adManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isNativeAd() ? AudioModel.VIEW_TYPE_NATIVE_AD : AudioModel.VIEW_TYPE_TRACK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AudioModel.VIEW_TYPE_NATIVE_AD) {
            // Ad rows get an anonymous holder over item_native. That is how onBindViewHolder tells
            // them apart from RowHolder rows.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native, parent, false)) {
            };
        }
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RowHolder)) {
            // Every bind of an ad row asks AdManager to build a fresh native ad into that row's
            // views.
            adManager.buildNativeAd(holder.itemView.findViewById(R.id.native_view), holder.itemView.findViewById(R.id.shimmerNative));
            return;
        }
        AudioModel model = items.get(position);
        // Counts the tracks before this position and skips ad rows, so the index fits a list of
        // tracks alone. For example, [track, ad, track, track] at position 3 gives 2. The count is
        // linear in the position.
        int trackIndex = 0;
        for (int i = 0; i < position; i++) {
            if (!items.get(i).isNativeAd()) trackIndex++;
        }
        // Copied into an effectively final local so the click lambdas can capture it.
        int index = trackIndex;
        RowHolder row = (RowHolder) holder;
        row.title.setText(LanguageManager.trackName(row.itemView.getContext(), model.getTitle(), model.getEnglish()));
        row.subtitle.setText(model.getNumber());
        // A row tap and a Download tap reach the same listener method, which can tell them apart
        // only by the view it receives.
        row.itemView.setOnClickListener(view -> listener.onPlayListClick(view, model, index, model.getCategory()));
        // A track with an empty URL is offline, so its Download button is hidden.
        row.primary.setVisibility(model.isOffline() ? View.GONE : View.VISIBLE);
        row.primary.setText(R.string.download);
        row.primary.setOnClickListener(view -> listener.onPlayListClick(view, model, index, model.getCategory()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
