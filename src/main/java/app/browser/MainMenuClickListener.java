/*
 * Dialog button handler that always dismisses its dialog first; kind 4 then also calls
 * finishAffinity on the activity, which finishes it and the activities below it in its task that
 * share its affinity.
 */
package app.browser;

import android.content.DialogInterface;

import app.boot.BrowserActivity;

/** Dialog button by kind: kind 4 closes the app; any other kind dismisses the dialog. */
public final class MainMenuClickListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final int kind;

    public MainMenuClickListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 4:
                dialog.dismiss();
                activity.finishAffinity();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
