/*
 * Robolectric tests of how the web chrome client shows and hides a custom fullscreen view, and of
 * the menu popup that shows with it. The flags that disable custom views and enable the popup are
 * static, so they are reset after each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.boot.BrowserActivity;
import config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {

    @After
    public void resetSettings() {
        AppSettings.customViewDisabled = false;
        AppSettings.popupEnabled = false;
    }

    private BrowserActivity start() {
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @Test
    public void showThenHideLeavesTheWebViewAndRemovesTheVideo() {
        BrowserActivity activity = start();
        WebChromeClient client = shadowOf(activity.nativeWebView).getWebChromeClient();
        View video = new View(activity);
        int[] hidden = new int[1];
        // The counter records calls to the custom view callback; a hide must call it exactly once.
        client.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(View.GONE, activity.nativeWebView.getVisibility());
        // While the video is showing, it has been attached to the layout and the web view is gone.
        assertTrue(video.getParent() != null);
        client.onHideCustomView();
        assertEquals(View.VISIBLE, activity.nativeWebView.getVisibility());
        // Hiding detaches the video and brings the web view back.
        assertNull(video.getParent());
        assertEquals(1, hidden[0]);
    }

    @Test
    public void aDisabledCustomViewTellsTheCallbackAtOnce() {
        // With custom views disabled, the callback is called at once and the video is never
        // attached.
        AppSettings.customViewDisabled = true;
        BrowserActivity activity = start();
        int[] hidden = new int[1];
        View video = new View(activity);
        shadowOf(activity.nativeWebView).getWebChromeClient().onShowCustomView(video, () -> hidden[0]++);
        assertEquals(1, hidden[0]);
        assertNull(video.getParent());
    }

    @Test
    public void theMenuPopupIsDismissedAfterThreeSeconds() {
        AppSettings.popupEnabled = true;
        BrowserActivity activity = start();
        shadowOf(activity.nativeWebView).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        assertTrue(activity.menuPopup.isShowing());
        // Idling the main looper for three seconds runs the delayed task that dismisses the popup.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(activity.menuPopup.isShowing());
    }
}
