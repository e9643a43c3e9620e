package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Key listener of a dialog: kind 1 swallows Back, so the dialog stays. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;

    public DialogKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 1:
                return keyCode == KeyEvent.KEYCODE_BACK;
            default:
                return false;
        }
    }
}
