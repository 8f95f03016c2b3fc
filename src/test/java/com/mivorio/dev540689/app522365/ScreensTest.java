/*
 * Track lists, favourites, dua categories and the web page, opened as the app opens them.
 */
package com.mivorio.dev540689.app522365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Activities.ActivityFavourite;
import com.mivorio.dev540689.app522365.Activities.ActivityList;
import com.mivorio.dev540689.app522365.Activities.ActivityPlayer;
import com.mivorio.dev540689.app522365.Activities.ActivityWebView;
import com.mivorio.dev540689.app522365.Activities.DuaCategoryActivity;
import com.mivorio.dev540689.app522365.Models.AudioModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the earliest recorded activity start not yet taken, or null if there is none, so each
     * click that should open a screen must be followed by exactly one call or later checks read
     * the wrong intent.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A null sectionId still puts the ONLINE_SECTION_ID extra, with a null value, so the offline
     * list is opened with the same pair of extras as the online one.
     */
    private Activity openList(int type, String sectionId) throws Exception {
        return AppTestSupport.open(new Intent(app, ActivityList.class).putExtra("LIST_TYPE", type).putExtra("ONLINE_SECTION_ID", sectionId));
    }

    @Test
    public void listsShowTracksWithAdRowsAndOpenThePlayerOnTheTrackIndex() throws Exception {
        AppTestSupport.launchToHome();
        RecyclerView offline = openList(1, null).findViewById(R.id.list);
        // The five rows include one native ad row at index 3, so four of them are tracks.
        assertEquals(5, offline.getAdapter().getItemCount());
        assertEquals(AudioModel.VIEW_TYPE_NATIVE_AD, offline.getAdapter().getItemViewType(3));
        assertTrue(AppTestSupport.row(offline, 3).findViewById(R.id.native_view).isShown());
        // Row 4 sits after the ad row, so the expected POSITION is 4 minus the one ad row above
        // it, which is 3: the player gets the track's index and not the adapter row.
        AppTestSupport.row(offline, 4).performClick();
        Intent player = nextStarted();
        assertEquals(1, player.getIntExtra("LIST_TYPE", 0));
        assertEquals(3, player.getIntExtra("POSITION", -1));

        Activity section = openList(8, "reciter-a");
        RecyclerView online = section.findViewById(R.id.list);
        assertEquals(2, online.getAdapter().getItemCount());
        assertEquals("Reciter A", ((TextView) section.findViewById(R.id.toolbar_title)).getText().toString());
        // This list has no ad row before index 1, so the row index and POSITION are both 1.
        AppTestSupport.row(online, 1).performClick();
        player = nextStarted();
        assertEquals(8, player.getIntExtra("LIST_TYPE", 0));
        assertEquals(1, player.getIntExtra("POSITION", -1));
        assertEquals("reciter-a", player.getStringExtra("ONLINE_SECTION_ID"));
        // The primary button of an online row queues one download, which the DownloadManager
        // shadow counts as one enqueued request.
        AppTestSupport.row(online, 0).findViewById(R.id.rowPrimary).performClick();
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(DownloadManager.class)).getRequestCount());

        // A section id that matches no section still opens the list and shows the empty view.
        assertTrue(openList(8, "absent").findViewById(R.id.listEmpty).isShown());
    }

    @Test
    public void favouritesAreAddedFromThePlayerListedOpenedAndRemoved() throws Exception {
        AppTestSupport.launchToHome();
        Activity player = AppTestSupport.openPlayer(new Intent(app, ActivityPlayer.class).putExtra("LIST_TYPE", 1)
                .putExtra("POSITION", 2), new ArrayList<>());
        // The favourite saved here is read by the favourites screen opened next, within the same
        // test application.
        player.findViewById(R.id.playerFavourite).performClick();

        Activity favourites = AppTestSupport.open(new Intent(app, ActivityFavourite.class));
        RecyclerView list = favourites.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        AppTestSupport.row(list, 0).performClick();
        Intent open = nextStarted();
        // The player is reopened with the favourites list type, not the list type 1 the track was
        // saved from.
        assertEquals(ActivityPlayer.LIST_FAVOURITES, open.getIntExtra("LIST_TYPE", 0));
        Activity favouritePlayer = AppTestSupport.openPlayer(open, new ArrayList<>());
        // Position 2 of list type 1 comes back titled Al-Imran, so the saved favourite points at
        // that track.
        assertEquals("Al-Imran", ((TextView) favouritePlayer.findViewById(R.id.playerTitle)).getText().toString());

        // The remove button updates the same adapter in place, so the count already read from list
        // drops to zero and the empty view shows.
        AppTestSupport.row(list, 0).findViewById(R.id.rowPrimary).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(favourites.findViewById(R.id.listEmpty).isShown());
    }

    @Test
    public void duaCardOpensCategoriesAndATapShowsItsDuas() throws Exception {
        Activity home = AppTestSupport.launchToHome();
        // Row 4 of the home list is the dua card, and its click records the intent that
        // nextStarted returns.
        AppTestSupport.row(home.findViewById(R.id.homeList), 4).performClick();
        Activity duas = AppTestSupport.open(nextStarted());
        assertTrue(duas instanceof DuaCategoryActivity);
        ListView list = duas.findViewById(R.id.duaList);
        // The first category is captured before the click because the same ListView then shows
        // that category's duas instead.
        String category = list.getAdapter().getItem(0).toString();
        // A null view and id 0 are enough here; only position 0 selects the category.
        list.performItemClick(null, 0, 0);
        assertEquals(category, ((TextView) duas.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("O Allah"));
    }

    @Test
    public void webPageLoadsItsUrlAndAnUnknownTypeShowsTheMessage() throws Exception {
        Activity web = AppTestSupport.open(ActivityWebView.createIntent(app, 2));
        assertEquals(app.getString(R.string.web_url), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Page type 7 matches no page, so the message is shown and the WebView is GONE rather than
        // loading a URL.
        Activity unknown = AppTestSupport.open(ActivityWebView.createIntent(app, 7));
        TextView message = unknown.findViewById(R.id.webMessage);
        assertEquals(app.getString(R.string.web_unknown_page), message.getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.webView).getVisibility());
    }
}
