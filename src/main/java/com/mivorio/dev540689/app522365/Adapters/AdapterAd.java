/*
 * Lists the promoted apps; a tap on a row or its Install button opens the app's store page.
 */
package com.mivorio.dev540689.app522365.Adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.Models.PromotedApp;
import com.mivorio.dev540689.app522365.R;

import java.util.List;

/**
 * The list is held as given, not copied, so the owner must call a notify method after changing it.
 */
public class AdapterAd extends RecyclerView.Adapter<RowHolder> {
    private final Context context;
    private final List<PromotedApp> apps;

    public AdapterAd(Context context, List<PromotedApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        PromotedApp app = apps.get(position);
        holder.title.setText(app.getName());
        holder.primary.setText(R.string.install);
        // The button and the whole row call the same store helper with the package name, so a tap
        // anywhere on the row has one effect.
        holder.primary.setOnClickListener(view -> Utils.installApp(context, app.getPackageName()));
        holder.itemView.setOnClickListener(view -> Utils.installApp(context, app.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
