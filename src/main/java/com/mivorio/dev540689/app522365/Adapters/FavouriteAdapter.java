/*
 * Lists the favourite tracks; a tap opens one, its Remove button takes it out of the favourites.
 */
package com.mivorio.dev540689.app522365.Adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Helper.LanguageManager;
import com.mivorio.dev540689.app522365.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.R;

import java.util.List;

/**
 * Holds the caller's list. The adapter itself neither removes items nor notifies, so those steps
 * stay with the listener's owner.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<RowHolder> {
    private final List<AudioModel> favourites;
    private final OnListFavouriteListener listener;

    public FavouriteAdapter(List<AudioModel> favourites, OnListFavouriteListener listener) {
        this.favourites = favourites;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        AudioModel model = favourites.get(position);
        holder.title.setText(LanguageManager.trackName(holder.itemView.getContext(), model.getTitle(), model.getEnglish()));
        // The position is read at tap time rather than bind time, so it reflects moves made since
        // binding. The whole list goes along with it.
        holder.itemView.setOnClickListener(view -> listener.onFavouriteItemClick(model, holder.getAdapterPosition(), favourites));
        holder.primary.setText(R.string.remove);
        // Removal is only reported here. The list and the stored favourites change wherever
        // onFavouriteItemRemove is handled.
        holder.primary.setOnClickListener(view -> listener.onFavouriteItemRemove(model, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }
}
