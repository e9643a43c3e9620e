/*
 * Starts the app and prints its visible state: the URL the web view loaded, the address bar text,
 * whether the web container and the error frame are visible, and whether a dialog is showing. It
 * asserts nothing, so it fails only if starting the activity throws.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.boot.BrowserActivity;

/** The start command's example (mvn -Pstart test): starts the app and prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        System.out.println("Web view loads:   " + shadowOf(activity.nativeWebView).getLastLoadedUrl());
        System.out.println("Address bar:      " + activity.urlEditText.getText());
        System.out.println("Web view shows:   " + (activity.webContainer.getVisibility() == View.VISIBLE));
        System.out.println("Error frame shows: " + (activity.errorFrame.getVisibility() == View.VISIBLE));
        // The null check covers a start that created no dialog at all.
        System.out.println("Dialog showing:   " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }
}
