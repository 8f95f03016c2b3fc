/*
 * Lists the dua categories from assets/duas.json; a tap shows that category's duas, and up or
 * back returns to the categories.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app522365.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A single ListView serves both levels, and backToCategories is enabled only while one category's
 * duas are shown.
 */
public class DuaCategoryActivity extends AppCompatActivity {
    private JSONArray categories;
    private ListView list;
    private OnBackPressedCallback backToCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua);
        list = findViewById(R.id.duaList);
        // The whole asset is read on the main thread during creation; a read or parse failure is
        // rethrown as IllegalStateException, so the screen does not open.
        try (InputStream in = getAssets().open("duas.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            categories = new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The callback is created disabled, so back leaves the activity while the categories are
        // shown.
        backToCategories = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                showCategories();
            }
        };
        // Registered with this activity as the lifecycle owner, so it is dropped when the activity
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backToCategories);
        ActivityList.setupToolbar(this, getString(R.string.title_dua));
        showCategories();
    }

    private void showCategories() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            // A missing category name becomes an empty string; each row's position equals its
            // index in categories, and the click handler depends on that.
            names.add(categories.optJSONObject(i).optString("category"));
        }
        show(getString(R.string.title_dua), names, false);
        // The tapped position maps straight back to the JSON object at the same index.
        list.setOnItemClickListener((parent, view, position, id) -> showDuas(categories.optJSONObject(position)));
    }

    private void showDuas(JSONObject category) {
        List<String> duas = new ArrayList<>();
        JSONArray array = category.optJSONArray("duas");
        for (int i = 0; array != null && i < array.length(); i++) {
            duas.add(array.optString(i));
        }
        show(category.optString("category"), duas, true);
        // Removing the listener makes the dua rows not clickable.
        list.setOnItemClickListener(null);
    }

    private void show(String title, List<String> rows, boolean inCategory) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // With the callback enabled, back returns to the categories, and a second back leaves the
        // screen.
        backToCategories.setEnabled(inCategory);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the dispatcher so it acts like back: from a dua list it returns to the
        // categories, otherwise it finishes.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
