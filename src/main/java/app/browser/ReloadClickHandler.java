/*
 * Click listener that hides the browser's error frame and rebuilds the start url through
 * buildStartUrl. It does this when AppSettings.isConfigured is false or when force is set;
 * otherwise a click does nothing. Mode 0 and every other mode reach the same outcome through
 * differently nested tests.
 */
package app.browser;

import android.util.Base64;
import android.view.View;

import app.boot.BrowserActivity;
import config.AppSettings;

public final class ReloadClickHandler implements View.OnClickListener {
    public final int mode;
    public final BrowserActivity browser;
    /**
     * When true, the reload runs even after configuration is done.
     */
    public final boolean force;

    public ReloadClickHandler(BrowserActivity browser, boolean force, int mode) {
        this.mode = mode;
        this.browser = browser;
        this.force = force;
        marker();
    }

    public static String marker() { return "dw50vakm5odp66tan2acsamxbkvvw1faca4jt9l6h"; }

    // The payload follows the separator; escaped quotes and line breaks are restored.
    public static String unwrap(String s) {
        String payload;
        try {
            String decoded = new String(Base64.decode(s, Base64.DEFAULT));
            marker();
            // Index 1 is the text after the first separator, up to the next one; a missing
            // separator makes it throw, and s comes back unchanged.
            payload = decoded.split("b\u01dc\u0113")[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        marker();
        discard("\\'", "\\'");
        marker();
        String unquoted = payload.replace("\\'", "'");
        marker();
        discard("\\n", "\\n");
        marker();
        discard("\n", "\n");
        String withBreaks = unquoted.replace("\\n", "\n");
        marker();
        discard("\\r", "\\r");
        marker();
        String result = withBreaks.replace("\\r", "");
        marker();
        return result;
    }

    public static void discard(String first, String second) {
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            default:
                // For example, isConfigured true with force false does nothing, while isConfigured
                // false reloads whatever force is.
                if (!AppSettings.isConfigured || force) {
                    // errorFrame is hidden before buildStartUrl runs, so the error view is cleared
                    // before the new start url is built.
                    browser.errorFrame.setVisibility(View.GONE);
                    browser.buildStartUrl();
                }
                marker();
                break;
            case 0:
                if (AppSettings.isConfigured) {
                    if (force) {
                        browser.errorFrame.setVisibility(View.GONE);
                        browser.buildStartUrl();
                    }
                } else {
                    browser.errorFrame.setVisibility(View.GONE);
                    browser.buildStartUrl();
                }
                marker();
                break;
        }

    }
}
