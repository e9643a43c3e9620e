/*
 * Mutable holder of everything AlertDialogImpl reads when it builds a dialog; only context is
 * fixed at construction, and a null title, message, button text or adapter is skipped there.
 */
package alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/** What an AlertBuilder puts in its dialog. */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButton;
    public CharSequence negativeButton;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener clickListener;
    /**
     * Row to mark as checked in the list; -1 is the default.
     */
    public int checkedItem = -1;
    public boolean singleChoice;

    public AlertParams(Context context) {
        this.context = context;
    }
}
