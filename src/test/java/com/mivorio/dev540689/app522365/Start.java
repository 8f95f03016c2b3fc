/*
 * The app's start under Robolectric, Android's host here: launches the manifest's launcher
 * activity with the config given by -Dconfig.url (by default stubs/config.json), follows the
 * splash and prints the screen it reaches. Run: mvn -q test -Dtest=Start
 */
package com.mivorio.dev540689.app522365;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppTestSupport.launch(System.getProperty("config.url", AppTestSupport.CONFIG_URL));
        Activity screen = AppTestSupport.open(AppTestSupport.waitForStartedActivity());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        AppTestSupport.texts(screen.getWindow().getDecorView()).forEach(text -> System.out.println("  " + text));
    }
}
