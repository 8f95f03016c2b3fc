/*
 * Shows home menu entries as cards in a RecyclerView and turns a tap on a card into a screen
 * launch. Each bound card gets a click listener that, at tap time, maps the entry's id to an
 * Intent in createIntent and passes it to startActivityWithAd, which opens the screen through the
 * interstitial callback when an AdManager is present. The adapter type decides the mapping:
 * ONLINE_MENU treats every id as an online section id, while MAIN_HOME matches fixed ids. Online
 * section data is read from static state on ActivitySplash when the tap happens, not when the card
 * is bound.
 */
package com.mivorio.dev540689.app522365.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Activities.ActivityDownloads;
import com.mivorio.dev540689.app522365.Activities.ActivityFavourite;
import com.mivorio.dev540689.app522365.Activities.ActivityList;
import com.mivorio.dev540689.app522365.Activities.ActivitySplash;
import com.mivorio.dev540689.app522365.Activities.ActivityWebView;
import com.mivorio.dev540689.app522365.Activities.DuaCategoryActivity;
import com.mivorio.dev540689.app522365.Activities.MenuHome;
import com.mivorio.dev540689.app522365.AdManager.AdManager;
import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.Models.HomeModel;
import com.mivorio.dev540689.app522365.Models.OnlineSection;
import com.mivorio.dev540689.app522365.R;

import java.util.Collections;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ActivityViewHolder> {

    private static final String TAG = "HomeAdapter";

    /**
     * Selects how createIntent reads an entry id; it has no effect on layout or binding.
     */
    public enum AdapterType {
        MAIN_HOME,
        ONLINE_MENU
    }

    private final Activity activity;
    private final List<HomeModel> menuItems;
    private final AdManager adManager;
    private final AdapterType adapterType;

    public HomeAdapter(
            Activity activity,
            List<HomeModel> menuItems,
            AdManager adManager,
            AdapterType adapterType) {

        this.activity = activity;
        // A null list becomes an immutable empty list, so getItemCount returns 0 and no card is
        // bound, instead of failing on size().
        this.menuItems = menuItems == null
                ? Collections.emptyList()
                : menuItems;
        this.adManager = adManager;
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // passed so the card's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_card, parent, false);

        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ActivityViewHolder holder,
            int position) {

        HomeModel model = menuItems.get(position);

        holder.bind(model);

        // A new listener is set on each bind, replacing the one left on a recycled holder, so the
        // lambda always captures the model for this position.
        holder.itemView.setOnClickListener(view -> {

            Intent intent = createIntent(model);

            // Entries with no id, or an online id with no matching section, yield null and the tap
            // is ignored with no feedback and no ad.
            if (intent == null) {
                return;
            }

            Utils.animateTapFeedback(view);
            startActivityWithAd(intent);
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Nullable
    private Intent createIntent(@NonNull HomeModel model) {

        String id = model.getId();

        if (id == null) {
            return null;
        }

        // In ONLINE_MENU mode the fixed ids below are never checked; for example id "x" opens
        // ActivityList only if ActivitySplash.getOnlineSection("x") returns a section, and "x"
        // travels as the ONLINE_SECTION_ID extra.
        if (adapterType == AdapterType.ONLINE_MENU) {

            OnlineSection section =
                    ActivitySplash.getOnlineSection(id);

            if (section == null) {
                return null;
            }

            return new Intent(activity, ActivityList.class)
                    .putExtra(
                            "LIST_TYPE",
                            8
                    )
                    .putExtra(
                            "ONLINE_SECTION_ID",
                            id
                    );
        }

        // Ids are matched case-sensitively, so "list_favorite" would fall through to the default
        // branch.
        switch (id) {

            case "list_offline":
                return new Intent(activity, ActivityList.class)
                        .putExtra(
                                "LIST_TYPE",
                                1
                        );

            case "list_Favorite":
                return new Intent(activity, ActivityFavourite.class);

            case "list_downloads":
                return new Intent(activity, ActivityDownloads.class);

            case "list_online":

                // A single online section opens directly; otherwise show the section menu
                if (ActivitySplash.onlineSections.size() == 1) {

                    OnlineSection section =
                            ActivitySplash.onlineSections.get(0);

                    return new Intent(activity, ActivityList.class)
                            .putExtra(
                                    "LIST_TYPE",
                                    8
                            )
                            .putExtra(
                                    "ONLINE_SECTION_ID",
                                    section.getId()
                            );
                }

                // Reached when there are zero sections as well as when there are several.
                return new Intent(activity, MenuHome.class);

            case "title_Dua":
                return new Intent(activity, DuaCategoryActivity.class);

            case "title_web":
                return ActivityWebView.createIntent(
                        activity,
                        ActivityWebView.TYPE_WEBSITE
                );

            default:
                // Unknown ids are logged and still open MenuHome, so tapping any card that has an
                // id leads somewhere.
                Log.w(TAG, "Unknown home menu item: " + id);
                return new Intent(activity, MenuHome.class);
        }
    }

    private void startActivityWithAd(@NonNull Intent intent) {

        // Without an AdManager the screen opens at once.
        if (adManager == null) {
            activity.startActivity(intent);
            return;
        }

        try {

            // The screen is started only from the completion callback, so navigation waits until
            // showInterstitial invokes it.
            adManager.showInterstitial(
                    null,
                    () -> activity.startActivity(intent)
            );

        } catch (RuntimeException exception) {

            Log.e(
                    TAG,
                    "Interstitial failed; opening selected screen",
                    exception
            );

            // If showInterstitial throws a RuntimeException, the screen opens directly so the tap
            // is not lost.
            activity.startActivity(intent);
        }
    }

    static final class ActivityViewHolder
            extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final TextView subtitle;
        private final ImageView indicator;

        ActivityViewHolder(@NonNull View view) {

            super(view);

            // Views are looked up once per holder and reused for every later bind.
            icon = view.findViewById(R.id.ivImageResource);
            title = view.findViewById(R.id.tvDescription);
            subtitle = view.findViewById(R.id.tvDescription1);
            indicator = view.findViewById(R.id.ivImage);
        }

        void bind(@NonNull HomeModel model) {

            icon.setImageResource(model.getIconResource());
            icon.setColorFilter(model.getIconColor());

            title.setText(model.getTitle());
            subtitle.setText(model.getSubtitle());

            // The indicator drawable is the same on every card; only its tint comes from the
            // model.
            indicator.setImageResource(R.drawable.sp_tab_active);
            indicator.setColorFilter(model.getIndicatorColor());
        }
    }
}
