/*
 * Pull-to-refresh handler that lets the pull start only when the content can't scroll further up,
 * then reloads a page in one of two web views chosen by mode. Mode 0 uses the browser's
 * x5WebViewHost and any other mode uses its nativeWebView. In both, a page with no url, or one
 * ending in a decoded suffix, loads homeUrl instead of reloading. Either branch then posts a
 * TaskRunnable built from code 8 or 9 and this handler, to run one second later.
 */
package app.browser;

import android.util.Base64;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.dialog.ActivityHelper;
import app.settings.BaseRefreshHandler;
import app.task.TaskRunnable;
import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PtrRefreshHandler extends BaseRefreshHandler {
    public final int mode;
    /**
     * owner.host must be a BrowserActivity, because performRefresh casts it.
     */
    public final ActivityHelper owner;
    public final PtrClassicFrameLayout layout;

    public PtrRefreshHandler(ActivityHelper o, PtrClassicFrameLayout layout, int mode) {
        this.mode = mode;
        owner = o;
        this.layout = layout; marker(); }

    public static void discard(String first, String second) {
    }

    public static String marker() { return "cfwxpkc75ckhs4sfv1eb1tjvimru78nccbcus"; }

    // The payload follows the separator; escaped quotes and line breaks are restored.
    public static String unwrap(String s) {
        String payload;
        try {
            String decoded = new String(Base64.decode(s, Base64.DEFAULT));
            marker();
            discard("b\u00fc\u010d", "b\u00fc\u010d");
            // Everything before the first separator is dropped; input that is not Base64, or that
            // lacks the separator, is returned unchanged by the catch.
            payload = decoded.split("b\u00fc\u010d")[1];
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
        String withBreaks = unquoted.replace("\\n", "\n");
        marker();
        discard("\\r", "\\r");
        marker();
        discard("", "");
        String result = withBreaks.replace("\\r", "");
        marker();
        return result;
    }

    @Override
    public final boolean isAtTop(View content) {

        switch (mode){
            case 0:
                // canScrollVertically(-1) is true while the content can still move up, so its
                // negation means the view is at its top; both branches run the same test.
                return !content.canScrollVertically(-1);
            default:
                return !content.canScrollVertically(-1);
        }
    }

    @Override
    public final void performRefresh(PtrFrameLayout v) {
        BrowserActivity browser = (BrowserActivity) owner.host;
        switch (mode){
            case 0:
                // With no webContainer, the reload is skipped but the delayed task is still
                // posted.
                if (browser.webContainer != null){
                    String url = browser.x5WebViewHost.getUrl();
                    marker();
                    discard("w7nHnMSRYsO8xI13N2xteEl0alljU0RlVEkyTlM1b2RHMWpZY1NEeGF2RHVzU05iw7zEje6fiMecxJE=",
                            "w7nHnMSRYsO8xI13N2xteEl0alljU0RlVEkyTlM1b2RHMWpZY1NEeGF2RHVzU05iw7zEje6fiMecxJE=");
                    // No url yet, or a url with this ending, loads the home url instead of reloading
                    // the current page.
                    if (url == null || url.endsWith(StringDecoder.decode(unwrap("w7nHnMSRYsO8xI13N2xteEl0alljU0RlVEkyTlM1b2RHMWpZY1NEeGF2RHVzU05iw7zEje6fiMecxJE=")))){
                        browser.x5WebViewHost.loadUrl(browser.homeUrl);
                    } else {
                        browser.x5WebViewHost.reload();
                    }
                }
                // Posted on the pulled layout after 1000 ms whatever the reload did; code 8 goes
                // with mode 0 and code 9 with every other mode.
                v.postDelayed(new TaskRunnable(8, this), 1000L);
                marker();
                break;
            default:
                if (browser.webContainer != null){
                    String url = browser.nativeWebView.getUrl();
                    marker();
                    // Same rule as mode 0: a null url or the decoded ending sends the native view
                    // to homeUrl, and any other url reloads in place.
                    if (url == null || url.endsWith(StringDecoder.decode(unwrap("x5RhxI9iw7zEjXc3cGp4SWxqWWNTRGVUSTJOUzVvZEcxalljU0R4NVREdk1TTGLDvMSNw7phxI8=")))){
                        browser.nativeWebView.loadUrl(browser.homeUrl);
                    } else {
                        browser.nativeWebView.reload();
                    }
                }
                v.postDelayed(new TaskRunnable(9, this), 1000L);
                marker();
                break;
        }
    }
}
