/*
 * Robolectric tests of the long-press handler on the web view. An image press opens a menu whose
 * first item saves the image to a file and then shows a dialog naming that file. A link press, or
 * an image press while the menu setting is off, shows no dialog. Every test starts a fresh
 * activity with storage and the other checked permissions already granted.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import alertdialog.AlertDialogImpl;
import app.boot.BrowserActivity;
import config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};

    private BrowserActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // The permissions the menu checks besides storage have hidden names that read as empty.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
    }

    @After
    public void resetSettings() {
        // AppSettings.enabled is static; putting back true keeps a test that turns it off from
        // reaching the others.
        AppSettings.enabled = true;
    }

    private boolean longPress(int type, String extra) {
        // Fakes the hit-test result the listener reads, then calls the long-click listener and
        // returns whether it consumed the press.
        WebView.HitTestResult hit = new WebView.HitTestResult();
        hit.setType(type);
        hit.setExtra(extra);
        shadowOf(activity.nativeWebView).setHitTestResult(hit);
        return shadowOf(activity.nativeWebView).getOnLongClickListener().onLongClick(activity.nativeWebView);
    }

    @Test
    public void savingAnImageWritesItAndShowsTheSavedDialog() throws Exception {
        assertTrue(longPress(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP)));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu is titled with its string resource, and item 0 starts the save.
        assertEquals(activity.getString(0x7f0c0045), shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(0);
        // The save finishes off the test thread, so the loop polls up to 250 rounds of 20 ms,
        // idling the main looper, until an AlertDialogImpl shows.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialogImpl); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        String format = activity.getString(0x7f0c0034);
        String message = shadowOf(saved).getMessage().toString();
        // The path is cut out of the message by dropping the format's text before and after %s.
        File file = new File(message.substring(format.indexOf("%s"), message.length() - (format.length() - format.indexOf("%s") - 2)));
        assertTrue(file.getName().endsWith(".png"));
        // The file gets the sniffed .png ending, and its bytes match the decoded payload.
        assertArrayEquals(PNG, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void onlyAnImageWithTheMenuSettingShowsTheMenu() {
        Dialog before = ShadowDialog.getLatestDialog();
        // A link press returns false and leaves the latest dialog unchanged.
        assertFalse(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://a.org/"));
        assertSame(before, ShadowDialog.getLatestDialog());

        AppSettings.enabled = false;
        // With the setting off, an image press is still consumed but no menu opens.
        assertTrue(longPress(WebView.HitTestResult.IMAGE_TYPE, "https://a.org/a.png"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
