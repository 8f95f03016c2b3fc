/*
 * Lists the downloads: each row names its track, shows whether it is done, in progress or failed,
 * and reports its primary button (play, cancel or retry) and its remove button to Actions.
 */
package com.mivorio.dev540689.app522365.Adapters;

import android.app.DownloadManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app522365.Helper.LanguageManager;
import com.mivorio.dev540689.app522365.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries arrive through submit. The adapter only renders them and forwards button taps to
 * Actions.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<RowHolder> {
    private final Actions actions;
    /**
     * The list starts empty, so getItemCount is 0 before the first submit.
     */
    private List<AudioDownloadRepository.Entry> entries = new ArrayList<>();

    public DownloadsAdapter(Actions actions) {
        this.actions = actions;
    }

    public void submit(List<AudioDownloadRepository.Entry> items) {
        // Replaces the list reference and redraws every row; no diffing is done.
        entries = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        AudioDownloadRepository.Entry entry = entries.get(position);
        holder.title.setText(LanguageManager.trackName(holder.itemView.getContext(), entry.title, entry.english));
        // The status picks the row state in order: successful first, then pending, running or
        // paused as active. Any other status, such as failed, falls to the retry branch.
        if (entry.status == DownloadManager.STATUS_SUCCESSFUL) {
            holder.subtitle.setText(R.string.download_done);
            holder.primary.setText(R.string.play);
        } else if (entry.isActive()) {
            // Progress is the whole percent computed in the repository, for example 25 for 512 of
            // 2048 bytes.
            holder.subtitle.setText(holder.itemView.getContext().getString(R.string.download_progress, entry.progress));
            holder.primary.setText(R.string.cancel);
        } else {
            holder.subtitle.setText(R.string.download_failed);
            holder.primary.setText(R.string.retry);
        }
        // The entry is passed as it is, so the Actions implementation must check its status to
        // tell play, cancel and retry apart.
        holder.primary.setOnClickListener(view -> actions.onPrimary(entry));
        // Made visible on each bind because the other adapters sharing RowHolder never touch this
        // button and leave it as the layout sets it.
        holder.secondary.setVisibility(View.VISIBLE);
        holder.secondary.setText(R.string.remove);
        holder.secondary.setOnClickListener(view -> actions.onRemove(entry));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public interface Actions {
        void onPrimary(AudioDownloadRepository.Entry entry);

        void onRemove(AudioDownloadRepository.Entry entry);
    }
}
