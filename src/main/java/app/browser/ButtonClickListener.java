package app.browser;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final MessageDialog dialog;

    public ButtonClickListener(MessageDialog messageDialog, int index) {
        this.buttonIndex = index;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        MessageDialog messageDialog;
        switch (buttonIndex) {
            case 0:
                messageDialog = this.dialog;
                try {
                    DialogInterface.OnClickListener listener = messageDialog.firstButtonListener;
                    if (listener != null) {
                        listener.onClick(messageDialog, 0);
                    }
                    messageDialog.dismiss();
                } catch (Exception e) {
                    return;
                }
                return;
            default:
                messageDialog = this.dialog;
                try {
                    DialogInterface.OnClickListener listener = messageDialog.secondButtonListener;
                    if (listener != null) {
                        listener.onClick(messageDialog, 0);
                    }
                    messageDialog.dismiss();
                } catch (Exception e) {
                    return;
                }
        }
    }
}
