/*
 * Dialog button that answers a JavaScript alert or confirm result: kinds 0 and 2 cancel it, 1 and
 * any other kind confirm it, and a null result is ignored.
 */
package app.browser2;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

// Cancels or confirms the JavaScript dialog result depending on kind.
public final class X5JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public X5JsResultClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // X5ChromeClient uses 0 and 1 for alert buttons and 2 and 3 for confirm buttons.
        switch (kind) {
            case 0:
                if (result != null) result.cancel();
                break;
            case 1:
                if (result != null) result.confirm();
                break;
            case 2:
                if (result != null) result.cancel();
                break;
            default:
                if (result != null) result.confirm();
                break;
        }
    }
}
