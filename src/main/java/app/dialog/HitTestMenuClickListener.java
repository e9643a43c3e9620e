/*
 * Handles a choice from the image long-press menu. The first three entries start an
 * ImageActionTask on a new thread with the image URL, the owner's activity and the index; every
 * choice closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

public final class HitTestMenuClickListener implements DialogInterface.OnClickListener {

    public final WebLongClickListener owner;

    public final WebView.HitTestResult hitTestResult;

    public HitTestMenuClickListener(WebLongClickListener owner, WebView.HitTestResult hitTestResult) {
        this.owner = owner;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String url = hitTestResult.getExtra();
        // Index 3, the cancel entry, and anything higher do no work.
        if (which < 3) {
            final Activity activity = owner.activity;
            new Thread(new ImageActionTask(url, activity, which, 0)).start();
        }
        dialog.cancel();
    }

}
