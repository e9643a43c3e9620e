/*
 * Starts BrowserActivity with no stored registration and checks the registration dialog. The
 * dialog appears at start and stays open when Back is pressed. A wrong code submitted through the
 * positive button opens a second, separate failure dialog and writes no preference.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.boot.BrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void anUnregisteredStartShowsTheDialogAndBackLeavesIt() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A full press, down then up, is sent because the dialog acts on Back only when the key is
        // released.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aWrongCodeShowsTheFailureDialogAndStoresNothing() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        AlertDialog registration = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) shadowOf(registration).getView();
        // Takes the code field to be the last child of the dialog's form view.
        EditText code = (EditText) form.getChildAt(form.getChildCount() - 1);
        code.setText("zzzzzz");
        registration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the failure dialog exists before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must be a new one, not the registration dialog still being reported.
        assertNotSame(registration, failure);
        assertTrue(failure.isShowing());
        // Mode 0 is the activity's private preferences; zero entries means the wrong code stored
        // nothing.
        assertEquals(0, activity.getPreferences(0).getAll().size());
    }
}
