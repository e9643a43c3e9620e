/*
 * Robolectric tests of BrowserActivity's address bar and its web client. They cover loading a
 * typed entry, what focus and blur put in the field, whitelist keywords routing a URL, the field
 * following page start and finish, the confirmation for a refused scheme, and the retry button.
 * Each test builds a fresh activity through start(). Static state in AppUtils and AppSettings is
 * reset around every test so that one test's values never reach the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.boot.BrowserActivity;
import app.dialog.AppUtils;
import config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AddressBarTest {

    @Before
    public void resetToast() {
        // AppUtils.toast is static and outlives each activity, so it is cleared before every test.
        AppUtils.toast = null;
    }

    @After
    public void resetSettings() {
        // These settings are static; putting back the unconfigured state and an empty keyword list
        // keeps one test's whitelist out of later tests.
        AppSettings.isConfigured = false;
        AppSettings.allowedUrlKeywords = "";
    }

    private BrowserActivity start() {
        // setup() takes the activity through create, start and resume, so its views and clients
        // exist when this returns.
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @Test
    public void enterLoadsTheTypedUrl() {
        BrowserActivity activity = start();
        activity.urlEditText.setText("example.org/page");
        activity.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.org/page", shadowOf(activity.nativeWebView).getLastLoadedUrl());
    }

    @Test
    public void focusClearsTheFieldAndBlurShowsTheTitleCut() {
        BrowserActivity activity = start();
        View.OnFocusChangeListener listener = activity.urlEditText.getOnFocusChangeListener();
        listener.onFocusChange(activity.urlEditText, true);
        assertEquals("", activity.urlEditText.getText().toString());

        // Robolectric's web view titles a page with its url.
        // The keyboard service's name is hidden, so a blur stops once the text is set.
        activity.nativeWebView.loadUrl("http://a.io");
        assertThrows(NullPointerException.class, () -> listener.onFocusChange(activity.urlEditText, false));
        assertEquals("http://a.io", activity.urlEditText.getText().toString());
        activity.nativeWebView.loadUrl("https://www.example.com/");
        assertThrows(NullPointerException.class, () -> listener.onFocusChange(activity.urlEditText, false));
        // The 11-character title of the first page stays whole, while the 24-character title of
        // this page is cut to its first 14 characters plus an ellipsis.
        assertEquals("https://www.ex...", activity.urlEditText.getText().toString());
    }

    @Test
    public void whitelistKeywordsDecideWhereAUrlGoes() throws Exception {
        // The settings are set before start() so that they are already in place when the activity
        // builds its client.
        AppSettings.isConfigured = true;
        AppSettings.allowedUrlKeywords = "example";
        BrowserActivity activity = start();
        WebViewClient client = shadowOf(activity.nativeWebView).getWebViewClient();
        // False lets the web view load a URL that contains the keyword; true means the app takes
        // over a URL that lacks it.
        assertFalse(client.shouldOverrideUrlLoading(activity.nativeWebView, "https://www.example.com/a"));
        assertTrue(client.shouldOverrideUrlLoading(activity.nativeWebView, "https://other.org/"));
        // No outside app takes it here, so the worker thread posts the toast that says so.
        String none = activity.getString(0x7f0c004c);
        // Polls for up to 250 rounds of 20 ms, about five seconds, and idles the main looper each
        // round so the toast posted from the worker gets to run.
        for (int i = 0; i < 250 && !none.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(none, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theControllersClientShowsTheUrlThenTheTitle() {
        BrowserActivity activity = start();
        WebViewClient client = shadowOf(activity.nativeWebView).getWebViewClient();
        // When a page starts, the field shows its URL; when it finishes, the page title replaces
        // the URL.
        client.onPageStarted(activity.nativeWebView, "https://b.org/", null);
        assertEquals("https://b.org/", activity.urlEditText.getText().toString());
        // Robolectric's web view titles a page with its url.
        activity.nativeWebView.loadUrl("https://b.org/page");
        client.onPageFinished(activity.nativeWebView, "https://b.org/page");
        assertEquals("https://b.org/page", activity.urlEditText.getText().toString());
    }

    @Test
    public void aRefusedUrlAsksBeforeLeaving() {
        AppSettings.isConfigured = true;
        BrowserActivity activity = start();
        WebViewClient client = shadowOf(activity.nativeWebView).getWebViewClient();
        // The client claims the market: URL rather than loading it, and the question it shows
        // carries the raw URL as its message.
        assertTrue(client.shouldOverrideUrlLoading(activity.nativeWebView, "market://details?id=x"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=x", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void retryHidesTheErrorAndRebuildsTheStartUrl() {
        BrowserActivity activity = start();
        // The error frame is made visible and the view is sent elsewhere first, so the test shows
        // that retry hides the frame and loads DEFAULT_HOME_URL rather than reloading the current
        // page.
        activity.errorFrame.setVisibility(View.VISIBLE);
        activity.nativeWebView.loadUrl("https://elsewhere.org/");
        activity.retryButton.performClick();
        assertEquals(View.GONE, activity.errorFrame.getVisibility());
        assertEquals(BrowserActivity.DEFAULT_HOME_URL, shadowOf(activity.nativeWebView).getLastLoadedUrl());
    }
}
