/*
 * Robolectric tests of the dialogs a page can raise: an alert, a confirm, an X5 geolocation
 * prompt, and a media permission request, plus the check that all of several permissions are held.
 * Buttons are found by view id in the latest dialog and clicked to answer. The X5 switch is static
 * and reset after each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.boot.BrowserActivity;
import app.browser2.X5ChromeClient;
import app.dialog.AppUtils;
import config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class JsDialogsTest {
    /**
     * Ids of the views in the custom dialog layout that the tests look up in the shown dialog.
     */
    private static final int FIRST_BUTTON = 0x7f08008a, BODY = 0x7f08008b, SECOND_BUTTON = 0x7f0800ae;

    /** A JsResult that remembers how it was answered. */
    static final class Answer implements JsResult.ResultReceiver {
        /**
         * Stays null until the JsResult is answered; it then holds true after a confirm and false
         * after a cancel.
         */
        Boolean confirmed;

        @Override
        public void onJsResultComplete(JsResult result) {
            confirmed = result.getResult();
        }
    }

    @After
    public void resetSettings() {
        // useX5 is static, so it is put back to the system engine after each test.
        AppSettings.useX5 = false;
    }

    private WebChromeClient chromeClient(BrowserActivity activity) {
        return shadowOf(activity.nativeWebView).getWebChromeClient();
    }

    @Test
    public void alertShowsTheMessageAndOkConfirms() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        Answer answer = new Answer();
        chromeClient(activity).onJsAlert(activity.nativeWebView, "https://a.org/", "Hello", new JsResult(answer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((TextView) dialog.findViewById(BODY)).getText().toString());
        // The second button acts as OK: it confirms the result and dismisses the dialog.
        dialog.findViewById(SECOND_BUTTON).performClick();
        assertEquals(Boolean.TRUE, answer.confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmsOtherButtonCancels() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        JsResult result = new JsResult(new Answer());
        chromeClient(activity).onJsConfirm(activity.nativeWebView, "https://a.org/", "Sure?", result);
        // The first button acts as cancel, which Robolectric's shadow records on the result.
        ShadowDialog.getLatestDialog().findViewById(FIRST_BUTTON).performClick();
        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void geolocationAllowInvokesTheCallbackWithTheOrigin() {
        AppSettings.useX5 = true;
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        String[] invoked = new String[1];
        GeolocationPermissionsCallback callback = (origin, allow, retain) -> invoked[0] = origin + allow + retain;
        // The X5 client is built on the activity's x5Controller, which exists because useX5 was
        // set before start().
        new X5ChromeClient(activity.x5Controller).onGeolocationPermissionsShowPrompt("https://map.org", callback);
        ShadowDialog.getLatestDialog().findViewById(SECOND_BUTTON).performClick();
        assertEquals("https://map.orgtruetrue", invoked[0]);
    }

    @Test
    public void aPermissionRequestIsGranted() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        String[] granted = new String[1];
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://a.org"); }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = resources[0]; }
            @Override public void deny() { }
        };
        chromeClient(activity).onPermissionRequest(request);
        // The grant is posted rather than made at once, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        // The requested video capture resource is passed on to grant unchanged.
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);
    }

    @Test
    public void permissionsHoldOnlyWhenEachIsGranted() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        String[] both = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With only CAMERA granted the check fails; it holds only once RECORD_AUDIO is granted
        // too.
        assertFalse(AppUtils.hasPermissions(activity, both));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AppUtils.hasPermissions(activity, both));
    }
}
