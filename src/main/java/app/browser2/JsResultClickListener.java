package app.browser2;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int action;

    public JsResultClickListener(final JsResult result, final int action) {
        this.action = action;
        this.result = result;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        JsResult result;
        switch (action) {
            case 0:
                result = this.result;
                if (result != null) {
                    result.cancel();
                }
                break;

            case 1:
                result = this.result;
                if (result != null) {
                    result.confirm();
                }
                break;

            case 2:
                result = this.result;
                if (result != null) {
                    result.cancel();
                }
                break;
            default:
                result = this.result;
                if (result != null) {
                    result.confirm();
                }
                break;
        }
    }
}
