package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.boot.BrowserActivity;
import app.task2.TaskRunner;

/**
 * Kind 0: opens the url (data, a String) in an outside app on a worker thread (TaskRunner case 5,
 * which toasts when no app takes it). Kind 1: copies the device id shown in data (an EditText) to
 * the clipboard.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final BrowserActivity activity;
    public final Object data;
    public final int kind;

    public ActionClickListener2(BrowserActivity activity, Object data, int kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                String url = (String) data;
                new Thread(new TaskRunner(this, 5, url)).start();
                break;
            case 1:
                String deviceId = ((EditText) data).getText().toString();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("device id", deviceId));
                break;
        }
    }
}
