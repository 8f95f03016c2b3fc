/*
 * The favourite tracks saved on the device: a tap plays the list from that track, Remove takes a
 * track out. The list is re-read on each resume, so changes made in the player show.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.AdManager.AdManager;
import com.mivorio.dev540689.app522365.Adapters.FavouriteAdapter;
import com.mivorio.dev540689.app522365.Helper.FavouritesRepository;
import com.mivorio.dev540689.app522365.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app522365.Models.AudioModel;
import com.mivorio.dev540689.app522365.R;

import java.util.List;

/**
 * Acts as the OnListFavouriteListener of the FavouriteAdapter built in refresh, so taps and Remove
 * presses on rows come back to onFavouriteItemClick and onFavouriteItemRemove.
 */
public class ActivityFavourite extends AppCompatActivity implements OnListFavouriteListener {
    private FavouritesRepository repository;
    private RecyclerView list;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The repository must exist before the first onResume, because onResume calls refresh,
        // which reads from it.
        repository = new FavouritesRepository(this);
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        ActivityList.setupToolbar(this, getString(R.string.favourites));
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is built again on each resume and released in onDestroy.
        adManager.buildBanner();
        refresh();
    }

    private void refresh() {
        List<AudioModel> favourites = repository.getAll();
        // The count comes from the list just read, so the chip and the empty view stay in step
        // with the rows; a count of 0 makes listEmpty visible.
        ActivityList.showCount(this, favourites.size());
        // A new adapter is set on each refresh instead of changing the old one, so row indices
        // always come from the list that was just read.
        list.setAdapter(new FavouriteAdapter(favourites, this));
    }

    @Override
    public void onFavouriteItemClick(AudioModel currentModel, int currentIndex, List<AudioModel> allModels) {
        // Only the list type and the index go to the player, which loads the favourites itself, so
        // the index has to match the order that getAll returned; allModels is not passed on.
        Intent intent = new Intent(this, ActivityPlayer.class)
                .putExtra("LIST_TYPE", ActivityPlayer.LIST_FAVOURITES)
                .putExtra("POSITION", currentIndex);
        // The player opens only from the interstitial's callback; null goes where ActivityList
        // passes the tapped view.
        adManager.showInterstitial(null, () -> startActivity(intent));
    }

    @Override
    public void onFavouriteItemRemove(AudioModel currentModel, int currentIndex) {
        // After a removal, refresh reads the list again so the count, the empty state and the row
        // indices all update.
        repository.remove(currentModel);
        refresh();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
