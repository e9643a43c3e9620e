/*
 * A CountDownTimer that acts only when it finishes; nothing happens until the caller calls start.
 */
package app.browser2;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

// Dismisses the popup after three seconds.
public final class PopupDismissTimer extends CountDownTimer {
    public final PopupWindow popup;

    public PopupDismissTimer(PopupWindow popup) {
        // Runs 3000 ms in total with ticks every 1500 ms, and onTick ignores the ticks.
        super(3000, 1500);
        this.popup = popup;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        popup.dismiss();
    }
}
