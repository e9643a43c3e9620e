package dialogbuilder;

import android.content.Context;

import alertdialog.AlertDialogImpl;
import alertdialog.AlertParams;

/** Collects AlertParams and makes the dialog from them. */
public final class AlertBuilder {
    public final AlertParams params;

    public AlertBuilder(Context context) {
        params = new AlertParams(context);
    }

    public AlertDialogImpl create() {
        return new AlertDialogImpl(params);
    }
}
