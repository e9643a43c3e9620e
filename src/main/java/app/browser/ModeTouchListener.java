/*
 * Touch listener that returns false for every mode, so it never consumes an event and the view's
 * own touch handling still runs.
 */
package app.browser;

import android.view.MotionEvent;
import android.view.View;

public final class ModeTouchListener implements View.OnTouchListener {
    public final int mode;

    public ModeTouchListener(int mode) { this.mode = mode; }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            default: return false;
            case 1: return false;
            case 0: return false;
        }
    }
}
