/*
 * Starts BrowserActivity and checks three things. AppInitializer.instance must hold the same
 * Application object Robolectric created. The home URL must be the default one, and the web view
 * must have loaded exactly that URL.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.boot.AppInitializer;
import app.boot.BrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsThroughAppInitializerAndLoadsHomeUrl() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Compares by identity, so an equal but different Application object would fail.
        assertSame(RuntimeEnvironment.getApplication(), AppInitializer.instance);
        assertEquals(BrowserActivity.DEFAULT_HOME_URL, activity.homeUrl);
        assertEquals(activity.homeUrl, shadowOf(activity.nativeWebView).getLastLoadedUrl());
    }
}
