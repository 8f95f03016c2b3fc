/*
 * Shows the "more apps" list held in ActivitySplash.moreAppsList in a vertical RecyclerView under
 * a toolbar with up and share actions. If that shared list is empty, it hands off to
 * Utils.openMoreApps and closes itself before any layout is inflated. Otherwise the views are
 * looked up, the toolbar is configured, and an AdapterAd is bound to the shared list.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Adapters.AdapterAd;
import com.mivorio.dev540689.app522365.Helper.Utils;
import com.mivorio.dev540689.app522365.R;

import java.util.Objects;

public class ActivityApps extends AppCompatActivity {

    private RecyclerView appsRecyclerView;
    private View emptyStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no view lookups run on this path.
        if (ActivitySplash.moreAppsList.isEmpty()) {
            Utils.openMoreApps(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_apps);

        // Must run before setupRecyclerView, which uses the fields set here.
        initializeViews();
        setupToolbar();
        setupRecyclerView();
    }

    private void initializeViews() {
        appsRecyclerView = findViewById(R.id.recyclerView);
        emptyStateView = findViewById(R.id.empty);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(R.string.more_list);
    }

    private void setupRecyclerView() {
        // Items do not change the RecyclerView's own size, so adapter updates can skip a full
        // relayout.
        appsRecyclerView.setHasFixedSize(true);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        showAppsList();
    }

    private void showAppsList() {
        // The list is known to be non-empty here because of the check in onCreate, so the empty
        // view is always hidden.
        appsRecyclerView.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);

        // The adapter receives the application context and the shared list itself, so it reads
        // whatever that list holds.
        AdapterAd adapter = new AdapterAd(getApplicationContext(), ActivitySplash.moreAppsList);
        appsRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        styleShareIcon(menu);
        return true;
    }

    private void styleShareIcon(Menu menu) {
        MenuItem shareItem = menu.findItem(R.id.action_share);
        if (shareItem == null) {
            return;
        }
        Drawable icon = shareItem.getIcon();
        if (icon == null) {
            return;
        }
        // Mutating first keeps the white filter from tinting other uses of the same icon drawable.
        icon.mutate();
        icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            Utils.shareApplication(this);
            return true;
        }
        // Items other than up and share are left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
