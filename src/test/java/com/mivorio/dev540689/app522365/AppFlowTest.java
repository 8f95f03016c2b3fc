/*
 * The start, the home screen, more apps and the ads, run from the app's launcher.
 */
package com.mivorio.dev540689.app522365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app522365.Activities.ActivityApps;
import com.mivorio.dev540689.app522365.Activities.ActivityList;
import com.mivorio.dev540689.app522365.Activities.ActivitySplash;
import com.mivorio.dev540689.app522365.Activities.MenuHome;
import com.mivorio.dev540689.app522365.AdManager.DialogAd;
import com.mivorio.dev540689.app522365.Helper.ApplicationPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Each call takes the next queued started-activity intent, so successive calls see successive
     * launches, and null means nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int tintViews(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // This counts direct children of the decor view whose plain colour background equals
        // status_bar_tint.
        int tint = ContextCompat.getColor(activity, R.color.status_bar_tint);
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getColor() == tint) count++;
        }
        return count;
    }

    @Test
    public void startLoadsConfigAndReachesStyledHome() throws Exception {
        Activity splash = AppTestSupport.launch(AppTestSupport.CONFIG_URL);
        // The splash has no tint view, while the home screen below has exactly one.
        assertEquals(0, tintViews(splash));
        Activity home = AppTestSupport.open(AppTestSupport.waitForStartedActivity());
        assertTrue(home instanceof MenuHome);
        assertTrue(splash.isFinishing());
        // The counts and names asserted here come from stubs/config.json.
        assertEquals(4, ActivitySplash.audioList.size());
        assertEquals("Reciter B", ActivitySplash.getOnlineSection("reciter-b").getDisplayTitle(home));
        assertNull(ActivitySplash.getOnlineSection("absent"));
        assertEquals(2, ActivitySplash.moreAppsList.size());
        assertEquals("Example Developer", new ApplicationPrefs(home).getDeveloperName());
        assertEquals(ContextCompat.getColor(home, R.color.status_bar_fallback), home.getWindow().getStatusBarColor());
        assertEquals(1, tintViews(home));
    }

    @Test
    public void failedConfigLoadShowsItsMessage() throws Exception {
        // A config URL pointing to a file that does not exist makes loading fail.
        Activity splash = AppTestSupport.launch(new File("stubs/missing.json").toURI().toString());
        TextView message = splash.findViewById(R.id.splashMessage);
        AppTestSupport.waitUntil(message::isShown);
        // The failure message names the missing file, and a retry button appears instead of moving
        // on.
        assertTrue(message.getText().toString().contains("missing.json"));
        assertTrue(splash.findViewById(R.id.splashRetry).isShown());
        assertNull(nextStarted());
    }

    @Test
    public void homeCardsOpenTheirScreensThroughTheInterstitialGate() throws Exception {
        Activity home = AppTestSupport.launchToHome();
        RecyclerView main = home.findViewById(R.id.homeList);
        RecyclerView sections = home.findViewById(R.id.onlineList);
        // The home screen shows six fixed cards plus one card per online section, which is two in
        // the stub config.
        assertEquals(6, main.getAdapter().getItemCount());
        assertEquals(2, sections.getAdapter().getItemCount());
        assertTrue(AppTestSupport.texts(AppTestSupport.row(main, 5)).contains(home.getString(R.string.title_web)));

        AppTestSupport.row(main, 0).performClick();
        Intent offline = nextStarted();
        assertEquals(ActivityList.class.getName(), offline.getComponent().getClassName());
        // The first card opens ActivityList with list type 1.
        assertEquals(1, offline.getIntExtra("LIST_TYPE", 0));
        AppTestSupport.row(sections, 1).performClick();
        Intent section = nextStarted();
        // A section card opens its list with type 8 and that section's id.
        assertEquals(8, section.getIntExtra("LIST_TYPE", 0));
        assertEquals("reciter-b", section.getStringExtra("ONLINE_SECTION_ID"));

        // After 31 seconds on the clock, the next card tap shows a DialogAd instead of opening a
        // screen at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppTestSupport.row(main, 3).performClick();
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAd);
        // Three seconds after the ad dialog appears, the screen behind card 3 opens. With two
        // sections it is MenuHome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MenuHome.class.getName(), nextStarted().getComponent().getClassName());

        // With only one section left, card 3 skips the intermediate screen and opens that section
        // directly.
        ActivitySplash.onlineSections.remove(0);
        AppTestSupport.row(main, 3).performClick();
        Intent single = nextStarted();
        assertEquals(8, single.getIntExtra("LIST_TYPE", 0));
        assertEquals("reciter-b", single.getStringExtra("ONLINE_SECTION_ID"));
    }

    @Test
    public void bannerLoadFillsAdViewAndHidesShimmer() throws Exception {
        Activity home = AppTestSupport.launchToHome();
        // Running the looper lets the banner load callback run before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) home.findViewById(R.id.adView)).getChildCount() > 0);
        assertTrue(home.findViewById(R.id.bodyBanner).isShown());
        assertFalse(home.findViewById(R.id.shimmerBanner).isShown());
    }

    @Test
    public void moreAppsListsPromotedAppsOrHandsOffToTheStore() throws Exception {
        AppTestSupport.launchToHome();
        Activity apps = Robolectric.buildActivity(ActivityApps.class).setup().get();
        RecyclerView list = apps.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        AppTestSupport.row(list, 1).performClick();
        // Tapping a promoted app starts an intent whose data names that app's package.
        assertTrue(nextStarted().getDataString().contains("com.example.qibla"));

        ActivitySplash.moreAppsList.clear();
        // With no promoted apps, ActivityApps finishes at once and hands off to the store using
        // the developer name saved from the config.
        Activity empty = Robolectric.buildActivity(ActivityApps.class).setup().get();
        assertTrue(empty.isFinishing());
        assertTrue(nextStarted().getDataString().contains("Example"));
    }
}
