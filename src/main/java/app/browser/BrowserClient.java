package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser2.WebViewController;
import config.AppSettings;

public final class BrowserClient extends WebViewClient {

    public final int mode;
    public final Object owner;

    /* mode 0: owner is a BrowserActivity
     * any other mode: owner is a WebViewController */
    public BrowserClient(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public static String getCode() { return "a5syp8tdumm6vagjugh0boovk15yl5p0qdkhf7"; }

    public static void discard(String rk1, String rk2) {}

    // Takes the segment after the marker in a base64 payload and unescapes it; falls back to the input
    public static String decodeHint(String s) {
        String dt;
        try {
            String dk = new String(Base64.decode(s, Base64.DEFAULT));
            dt = dk.split("\u00fa\u01dc\u010d")[1];
        } catch (Exception e) { return s; }
        String x1 = dt.replace("\\'", "'");
        String x2 = x1.replace("\\n", "\n");
        return x2.replace("\\r", "");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                String lowerUrl = url.toLowerCase();
                BrowserActivity browser = (BrowserActivity) owner;
                boolean z = true;
                if (BrowserActivity.isWhitelistedUrl(browser, lowerUrl)) {
                    String whitelist = AppSettings.allowedUrlKeywords;
                    if (!whitelist.equals("")) {
                        boolean matched = false;
                        for (String w : whitelist.split(",")) {
                            if (url.toLowerCase().contains(w.toLowerCase())) {
                                matched = true;
                                break;
                            }
                        }
                        // no keyword matched: hand the url to an outside app
                        if (!matched) {
                            BrowserActivity.launchExternalApp(browser.activityInstance, url);
                            return true;
                        }
                    }
                    z = false;
                } else {
                    BrowserActivity.openIntentUrl(browser, url);
                }
                return z;
            }
            default: {
                WebViewController controller = (WebViewController) owner;
                Uri uri = null;
                boolean external = false;
                boolean firstScheme = false;
                try {
                    if (!url.startsWith(StringDecoder.decode(decodeHint("")))
                            && !url.startsWith(StringDecoder.decode(decodeHint("")))
                            && !url.startsWith("ftp")) {
                        uri = Uri.parse(url);
                        if (!TextUtils.isEmpty(uri.getScheme())) {
                            firstScheme = url.startsWith(StringDecoder.decode(decodeHint("")));
                            external = true;
                        }
                    }
                } catch (Exception ignored) {}
                if (external) {
                    String s2 = StringDecoder.decode(decodeHint(""));
                    try {
                        if (firstScheme ||
                                url.startsWith(StringDecoder.decode(decodeHint(""))) ||
                                url.startsWith("dc:") ||
                                url.startsWith(StringDecoder.decode(decodeHint(""))) ||
                                url.startsWith(StringDecoder.decode(decodeHint(""))) ||
                                url.startsWith(StringDecoder.decode(decodeHint(""))) ||
                                url.startsWith(StringDecoder.decode(decodeHint(""))) ||
                                url.startsWith(StringDecoder.decode(decodeHint(""))) ||
                                url.startsWith(s2) ||
                                url.startsWith(StringDecoder.decode(decodeHint("")))) {
                            Intent mailIntent = new Intent(StringDecoder.decode(decodeHint("")), uri);
                            controller.activity.startActivity(mailIntent);
                        }
                        // other schemes are swallowed without loading
                        return true;
                    } catch (Exception ignored) {}
                }
                controller.loadProgress = 0;
                controller.progressBar.setProgress(0);
                controller.progressBar.setVisibility(View.VISIBLE);
                controller.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (mode == 1) return null;
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mode == 1) {
            WebViewController ka = (WebViewController) owner;
            if (ka.host != null) ka.host.setInputText(url);
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (mode == 1) return shouldOverrideUrlLoading(view, request.getUrl().toString());
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (mode != 0) {
            WebViewController ka = (WebViewController) owner;
            ka.progressBar.setVisibility(View.GONE);
            ka.webView.setVisibility(View.VISIBLE);
            if (ka.host != null) ka.host.setInputText(view.getTitle());
            super.onPageFinished(view, url);
            return;
        }
        super.onPageFinished(view, url);
        BrowserActivity browser = (BrowserActivity) owner;
        browser.mainHandler.sendEmptyMessageDelayed(0, 5000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) browser.updateNavButtons();

        if (!"".equals(AppSettings.customScript)) browser.nativeWebView.evaluateJavascript(AppSettings.customScript, null);

        if (!AppSettings.skipPageScript) {
            browser.nativeWebView.evaluateJavascript(StringDecoder.decode(decodeHint("")), null);
        }

        StringBuilder script = new StringBuilder(StringDecoder.decode(decodeHint("")));
        String extraScript = "";
        if (AppSettings.appendExtraScript) {
            extraScript = StringDecoder.decode(decodeHint(""));
        }
        script.append(extraScript);
        browser.nativeWebView.evaluateJavascript(script.append(StringDecoder.decode(decodeHint(""))).toString(), null);
    }
}
