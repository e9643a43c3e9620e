/*
 * Builds an AlertDialog from an AlertParams: title, message and each button are set only when
 * given, and a ListView is always created but becomes the dialog's view only when an adapter is
 * present.
 */
package alertdialog;

import android.app.AlertDialog;
import android.widget.ListView;

/** An alert dialog made from AlertParams; a list of choices shows in its listView. */
public final class AlertDialogImpl extends AlertDialog {
    public final ListView listView;

    public AlertDialogImpl(AlertParams params) {
        super(params.context);
        if (params.title != null) setTitle(params.title);
        if (params.message != null) setMessage(params.message);
        if (params.positiveButton != null) setButton(BUTTON_POSITIVE, params.positiveButton, params.positiveListener);
        if (params.negativeButton != null) setButton(BUTTON_NEGATIVE, params.negativeButton, params.negativeListener);
        listView = new ListView(params.context);
        if (params.adapter != null) {
            listView.setAdapter(params.adapter);
            listView.setChoiceMode(params.singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
            // The row at params.checkedItem is marked; AlertParams defaults it to -1.
            listView.setItemChecked(params.checkedItem, true);
            // A row tap calls params.clickListener with this dialog and the row position, so
            // clickListener must be set whenever adapter is.
            listView.setOnItemClickListener((parent, view, position, id) -> params.clickListener.onClick(this, position));
            setView(listView);
        }
    }
}
