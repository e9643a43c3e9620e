/*
 * Click handler for the browser bar's buttons, chosen by kind: BrowserActivity wires 1 to Home,
 * which goes back through loadUrl to homeUrl, and 2 to Close, which finishes the activity; any
 * other kind does nothing.
 */
package app.browser;

import android.view.View;

import app.boot.BrowserActivity;

/** The browser's buttons: kind 1 loads the home url, kind 2 closes the screen. */
public final class ActionClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final int kind;

    public ActionClickListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                activity.loadUrl(activity.homeUrl);
                break;
            case 2:
                activity.finish();
                break;
        }
    }
}
