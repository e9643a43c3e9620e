package app.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * Dialog button by kind: it dismisses its dialog, except kinds 6 (expired registration) and 8
 * (failed registration), which close the app, so the licence check stays in force.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 6:
            case 8:
                dialog.dismiss();
                Context context = dialog instanceof Dialog ? ((Dialog) dialog).getContext() : null;
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                } else {
                    System.exit(0);
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
