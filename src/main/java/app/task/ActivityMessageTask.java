package app.task;

import android.app.Activity;
import android.widget.Toast;

import app.browser.MessageDialog;

/** Shows a text on the activity: kind 1 as a toast, kind 0 in the error dialog. */
public final class ActivityMessageTask implements Runnable {
    public final Activity activity;
    public final String text;
    public final int kind;

    public ActivityMessageTask(Activity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
            default:
                MessageDialog.showError(activity, text);
                break;
        }
    }
}
