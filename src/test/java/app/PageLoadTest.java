/*
 * Robolectric tests of page loading in BrowserActivity: the scripts run when a page finishes, the
 * mixed content mode, how a stored text zoom is read, pull-to-refresh on both engines, and status
 * bar icon contrast. A shadow web view records scripts instead of running them. Static state in
 * the shadow, AppUtils and AppSettings is reset around each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import app.boot.BrowserActivity;
import app.boot.view.X5WebView;
import app.dialog.AppUtils;
import config.AppSettings;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import omlz.lgbl.browser.view.TouchWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLoadTest.ScriptRecordingWebView.class)
public class PageLoadTest {

    /** Keeps every script a web view is asked to run. */
    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * Static and shared by every shadow instance, so it is cleared before each test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Only records the script; the callback is never called.
            scripts.add(script);
        }
    }

    @Before
    public void reset() {
        ScriptRecordingWebView.scripts.clear();
        // The cached preferences and zoom in AppUtils are static, so they are reset to keep one
        // test's values from reaching the next.
        AppUtils.prefs = null;
        AppUtils.textZoom = 100;
    }

    @After
    public void resetSettings() {
        AppSettings.isConfigured = false;
        AppSettings.customScript = "";
        AppSettings.useX5 = false;
    }

    private BrowserActivity start() {
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @Test
    public void finishingAPageRunsTheCustomAndDefaultScripts() {
        AppSettings.isConfigured = true;
        AppSettings.customScript = "window.custom = 1;";
        BrowserActivity activity = start();
        shadowOf(activity.nativeWebView).getWebViewClient().onPageFinished(activity.nativeWebView, "https://a.org/");
        // Three scripts run when a page finishes, and the custom one runs first.
        assertEquals(3, ScriptRecordingWebView.scripts.size());
        assertEquals("window.custom = 1;", ScriptRecordingWebView.scripts.get(0));
    }

    @Test
    public void aSecurePageLoadsNoInsecureContent() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, start().nativeWebView.getSettings().getMixedContentMode());
    }

    @Test
    public void aStoredZoomBelowFiftyBecomesOneHundred() {
        // An activity that is built but never set up gives only the application context, so the
        // stored zoom can be written before the real activity starts.
        Context context = Robolectric.buildActivity(BrowserActivity.class).get().getApplicationContext();
        context.getSharedPreferences("spn", 0).edit().putInt("ts", 30).commit();
        BrowserActivity activity = start();
        // 30 is below 50, so it is replaced by 100, both in the stored preference and in the web
        // view's text zoom.
        assertEquals(100, context.getSharedPreferences("spn", 0).getInt("ts", 0));
        assertEquals(100, activity.nativeWebView.getSettings().getTextZoom());
    }

    private static PtrHandler handlerOf(PtrFrameLayout frame) throws Exception {
        // Reads the frame's private mPtrHandler field by reflection to reach the handler the
        // activity installed.
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        return (PtrHandler) field.get(frame);
    }

    // The frame's scroller runs on the clock, so time moves one frame per task.
    private static void runFrames(int frames) {
        for (int i = 0; i < frames; i++) {
            // 16 ms is about one frame at 60 Hz, so 30 frames is about 480 ms of clock time and
            // 100 frames about 1.6 s.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void aPullAtTheTopReloadsAndCompletesAfterASecond() throws Exception {
        BrowserActivity activity = start();
        PtrFrameLayout frame = (PtrFrameLayout) activity.webContainer.getParent();
        PtrHandler handler = handlerOf(frame);
        // A web view at the top of its page allows a refresh.
        assertTrue(handler.checkCanDoRefresh(frame, activity.nativeWebView, null));
        frame.autoRefresh(true);
        runFrames(30);
        // After 30 frames, reload has been called once and the frame is still refreshing; 100 more
        // frames take it past its one-second completion.
        assertEquals(1, shadowOf(activity.nativeWebView).getReloadInvocations());
        assertTrue(frame.isRefreshing());
        runFrames(100);
        assertFalse(frame.isRefreshing());
    }

    @Test
    public void aPullBeforeAnyPageLoadsTheHomeUrl() throws Exception {
        BrowserActivity activity = start();
        // A new TouchWebView that has loaded nothing shows that the handler reads the activity's
        // current field when the refresh begins and loads homeUrl when there is no page.
        activity.nativeWebView = new TouchWebView(activity);
        PtrFrameLayout frame = (PtrFrameLayout) activity.webContainer.getParent();
        handlerOf(frame).onRefreshBegin(frame);
        assertEquals(activity.homeUrl, shadowOf(activity.nativeWebView).getLastLoadedUrl());

        // With X5 on, a second activity takes the same path through its X5 host.
        AppSettings.useX5 = true;
        activity = start();
        activity.x5WebViewHost = new X5WebView(activity);
        frame = (PtrFrameLayout) activity.webContainer.getParent();
        handlerOf(frame).onRefreshBegin(frame);
        assertEquals(activity.homeUrl, activity.x5WebViewHost.getUrl());
    }

    @Test
    public void noPullStartsAwayFromTheTop() throws Exception {
        BrowserActivity activity = start();
        PtrFrameLayout frame = (PtrFrameLayout) activity.webContainer.getParent();
        View scrolled = new View(activity) {
            // A view that says it can scroll in any direction is never at the top, so no refresh
            // is allowed to start.
            @Override
            public boolean canScrollVertically(int direction) {
                return true;
            }
        };
        assertFalse(handlerOf(frame).checkCanDoRefresh(frame, scrolled, null));
    }

    @Test
    public void statusBarIconsFollowTheColorsLuminance() {
        BrowserActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        // A white bar sets the light status bar flag for dark icons, while a black bar clears it.
        AppUtils.applyStatusBarColor(activity, Color.WHITE);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        AppUtils.applyStatusBarColor(activity, Color.BLACK);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
