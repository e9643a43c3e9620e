package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser2.X5WebViewController;
import app.dialog.AppUtils;
import config.AppSettings;

public final class BrowserWebClient extends WebViewClient {
    // A BrowserActivity when mode is 0, an X5WebViewController otherwise.
    public final Object target;
    public final int mode;

    public BrowserWebClient(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        signature();
    }

    // Returns the second segment of the Base64-decoded text with quotes and newlines unescaped,
    // or the input itself when it cannot be decoded.
    public static String decodePayload(String encoded) {
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            signature();
            String[] parts = decoded.split("\u00fc\u01d6\u0109");
            String value = parts[1];
            signature();
            ignore("\\'", "\\'");
            signature();
            value = value.replace("\\\'", "\'");
            signature();
            signature();
            value = value.replace("\\n", "\n");
            signature();
            ignore("\\r", "\\r");
            signature();
            value = value.replace("\\r", "");
            signature();
            return value;
        } catch (Exception ex) {
            signature();
            return encoded;
        }
    }

    // Filler helpers without any effect.
    public static String signature() {
        return "abldmui98fuvrno5w9jcy92dy3lxljvr5j3gyd0l3ex";
    }

    public static void ignore(String first, String second) {}

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(webView, url);
                String checkToken = AppSettings.checkToken;
                signature();
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                if ("".equals(checkToken)) {
                    Bitmap bitmap = webView.getDrawingCache();
                    if (bitmap != null) {
                        AppUtils.applyStatusBarColor(browserActivity, bitmap.getPixel(100, 3));
                    }
                }
                browserActivity.mainHandler.sendEmptyMessageDelayed(0, 5000L);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    browserActivity.updateNavButtons();
                }
                if (!"".equals(AppSettings.customScript)) {
                    browserActivity.x5WebViewHost.evaluateJavascript(AppSettings.customScript, null);
                }
                if (!AppSettings.skipPageScript) {
                    WebView primaryView = browserActivity.x5WebViewHost;
                    signature();
                    ignore("x5bFq8SJw7zHlsSJeDVqSG1zU1JZMkhFZzNkcGJtUnZkeTVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduWTI5dWRHVjRkRzFsYm5WY0p5d2dablZ1WTNScGIyNG9aU2w3SUZ4dUlDQWdJR1V1Y0hKbGRtVnVkRVJsWm1GMWJIUW9LVHNnWEc1OUtUdGpZY1NEeDViSG1NU1LDvMeWxIljx5TEiw==",
                            "x5bFq8SJw7zHlsSJeDVqSG1zU1JZMkhFZzNkcGJtUnZkeTVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduWTI5dWRHVjRkRzFsYm5WY0p5d2dablZ1WTNScGIyNG9aU2w3SUZ4dUlDQWdJR1V1Y0hKbGRtVnVkRVJsWm1GMWJIUW9LVHNnWEc1OUtUdGpZY1NEeDViSG1NU1LDvMeWxIljx5TEiw==");
                    String primaryScript = decodePayload("");
                    String decodedPrimary = StringDecoder.decodeBase64Text(primaryScript);
                    primaryView.evaluateJavascript(decodedPrimary, null);
                }
                WebView hostView = browserActivity.x5WebViewHost;
                signature();
                ignore("ZGbEi8O8x5bEiTdwK0l3N25FazJOaHhJTjJZWElnZG1sa1pXOXpQV1J2WTNWdFpXNTBMbWRsZEVWc1pXMWxiblJ6UW5sVVlXZE9ZVzFsS0Z3bmRtbGtaVzljSnlrN1hHNW1iM0lvYVQwd08yazhkbWxrWlc5ekxteGxibWQwYUR0cEt5c3BYRzU3WEc1MmFXUmxiM05iYVYwdVlXUmtSWFpsYm5STWFYTjBaVzVsY2loY0ozZGxZbXRwZEdaMWJHeHpZM0psWlc1amFHRnVaMlZjSnl3Z1puVnVZM1JwYjI0b1pTa2dlMXh1WTJIRWcrNmZpTWVZeEpNPcO8x5bEiceWx5bEjQ==",
                        "ZGbEi8O8x5bEiTdwK0l3N25FazJOaHhJTjJZWElnZG1sa1pXOXpQV1J2WTNWdFpXNTBMbWRsZEVWc1pXMWxiblJ6UW5sVVlXZE9ZVzFsS0Z3bmRtbGtaVzljSnlrN1hHNW1iM0lvYVQwd08yazhkbWxrWlc5ekxteGxibWQwYUR0cEt5c3BYRzU3WEc1MmFXUmxiM05iYVYwdVlXUmtSWFpsYm5STWFYTjBaVzVsY2loY0ozZGxZbXRwZEdaMWJHeHpZM0psWlc1amFHRnVaMlZjSnl3Z1puVnVZM1JwYjI0b1pTa2dlMXh1WTJIRWcrNmZpTWVZeEpNPcO8x5bEiceWx5bEjQ==");
                String altDecoded = decodePayload("");
                String finalAlt = StringDecoder.decodeBase64Text(altDecoded);
                StringBuilder builder = new StringBuilder(finalAlt);
                String conditionalStr = "";
                if (AppSettings.appendExtraScript) {
                    signature();
                    ignore("YWHEjcO8x5bEiVljZWF4SlZqWWNTRElDQWdJQ0FnSUNCc2IyTmhkR2x2Ymk1b2NtVm1QV1YyWlc1MExuTnlZMFZzWlcxbGJuUXVZM1Z5Y21WdWRGTnlZenRjYm1OaHhJUHVuNGhteElFPcO8x5bEicO6ZsSP",
                            "YWHEjcO8x5bEiVljZWF4SlZqWWNTRElDQWdJQ0FnSUNCc2IyTmhkR2x2Ymk1b2NtVm1QV1YyWlc1MExuTnlZMFZzWlcxbGJuUXVZM1Z5Y21WdWRGTnlZenRjYm1OaHhJUHVuNGhteElFPcO8x5bEicO6ZsSP");
                    String conditionalDecodedStr = decodePayload("");
                    conditionalStr = StringDecoder.decodeBase64Text(conditionalDecodedStr);
                }
                builder.append(conditionalStr);
                signature();
                ignore("ZO6fiMSPw7zHlsSJWTJIRWcyTmh4SU1nSUNBZ0lDQWdJSGRwYm1SdmR5NXFZWFpoWDI5aWFpNW5aWFJUYjNWeVkyVW9aWFpsYm5RdWMzSmpSV3hsYldWdWRDNTJhV1JsYjFkcFpIUm9QRDFsZG1WdWRDNXpjbU5GYkdWdFpXNTBMblpwWkdWdlNHVnBaMmgwS1R0OUtUdGNibjFqWWNTRHg1akZxOFNEw7zHlsSJZWbEkQ==",
                        "ZO6fiMSPw7zHlsSJWTJIRWcyTmh4SU1nSUNBZ0lDQWdJSGRwYm1SdmR5NXFZWFpoWDI5aWFpNW5aWFJUYjNWeVkyVW9aWFpsYm5RdWMzSmpSV3hsYldWdWRDNTJhV1JsYjFkcFpIUm9QRDFsZG1WdWRDNXpjbU5GYkdWdFpXNTBMblpwWkdWdlNHVnBaMmgwS1R0OUtUdGNibjFqWWNTRHg1akZxOFNEw7zHlsSJZWbEkQ==");
                String extraDecoded = decodePayload("");
                String finalExtra = StringDecoder.decodeBase64Text(extraDecoded);
                builder.append(finalExtra);
                hostView.evaluateJavascript(builder.toString(), null);
                signature();
                return;
            }
            default: {
                X5WebViewController holder = (X5WebViewController) this.target;
                holder.progressBar.setVisibility(View.GONE);
                holder.webView.setVisibility(View.VISIBLE);
                if (holder.host != null) {
                    holder.host.setInputText(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                signature();
                return;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        switch (this.mode) {
            case 0: {
                handler.cancel();
                signature();
                break;
            }
            default: {
                handler.cancel();
                signature();
                break;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        switch (this.mode) {
            case 1: {
                String url = request.getUrl().toString();
                return this.shouldOverrideUrlLoading(webView, url);
            }
            default: {
                return super.shouldOverrideUrlLoading(webView, request);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                String lower = url.toLowerCase();
                BrowserActivity browser = (BrowserActivity) this.target;
                if (!BrowserActivity.isWhitelistedUrl(browser, lower)) {
                    BrowserActivity.openIntentUrl(browser, url);
                    return true;
                }
                signature();
                if (AppSettings.allowedUrlKeywords.equals("")) {
                    return false;
                }
                signature();
                String[] prefixes = AppSettings.allowedUrlKeywords.split(",");
                for (String prefix : prefixes) {
                    if (url.toLowerCase().contains(prefix.toLowerCase())) {
                        return false;
                    }
                }
                BrowserActivity.launchExternalApp(browser.activityInstance, url);
                return true;
            }
            default: {
                X5WebViewController holder = (X5WebViewController) this.target;
                Uri uri = null;
                boolean loadInView;
                boolean externalScheme = false;
                try {
                    signature();
                    loadInView = url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")));
                    if (!loadInView) {
                        signature();
                        loadInView = url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")));
                    }
                    if (!loadInView) {
                        signature();
                        ignore("ftp", "ftp");
                        loadInView = url.startsWith("ftp");
                    }
                    if (!loadInView) {
                        uri = Uri.parse(url);
                        loadInView = TextUtils.isEmpty(uri.getScheme());
                    }
                    if (!loadInView) {
                        signature();
                        ignore("x5phxIHDvMeWxIl4NVRIbk1TSlkySEVnM1JsYkRwalljU0RaTWVjeElrPcO8x5bEiWPDusSD",
                                "x5phxIHDvMeWxIl4NVRIbk1TSlkySEVnM1JsYkRwalljU0RaTWVjeElrPcO8x5bEiWPDusSD");
                        externalScheme = url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")));
                    }
                } catch (Exception ex) {
                    loadInView = true;
                }
                if (!loadInView) {
                    signature();
                    ignore("ZMecxIPDvMeWxIlZY2VZeEl0alljU0RkM1JzYjJkcGJtMXhjVG92TDJOaHhJUHVuNGhseElzPcO8x5bEiceYZMSF",
                            "ZMecxIPDvMeWxIlZY2VZeEl0alljU0RkM1JzYjJkcGJtMXhjVG92TDJOaHhJUHVuNGhseElzPcO8x5bEiceYZMSF");
                    String extraPrefix = StringDecoder.decodeBase64Text(decodePayload(""));
                    try {
                        // Urls matching none of the known prefixes are swallowed; the others go to another app.
                        if (!externalScheme) {
                            signature();
                            ignore("7p+IYcSLw7zHlsSJWkdURWsyTmh4SU5oYkdsd1lYbHpPaTh2WTJIRWcyUHVuNGpFa3c9PcO8x5bEiceYx5TEjQ==",
                                    "7p+IYcSLw7zHlsSJWkdURWsyTmh4SU5oYkdsd1lYbHpPaTh2WTJIRWcyUHVuNGpFa3c9PcO8x5bEiceYx5TEjQ==");
                            ignore("w7rHmsSNw7zHlsSJWkdYRWxXTmh4SU5oYkdsd1lYazZMeTlqWWNTRHg1akZxOFNCw7zHlsSJ7p+Ix5bEjw==",
                                    "w7rHmsSNw7zHlsSJWkdYRWxXTmh4SU5oYkdsd1lYazZMeTlqWWNTRHg1akZxOFNCw7zHlsSJ7p+Ix5bEjw==");
                            ignore("ZWPEkcO8x5bEiXg1akZxOFNGWTJIRWcyMXhjWGR3WVRvdkwyTmh4SVBIbHNlVXhJVT3DvMeWxIlhZsST",
                                    "ZWPEkcO8x5bEiXg1akZxOFNGWTJIRWcyMXhjWGR3WVRvdkwyTmh4SVBIbHNlVXhJVT3DvMeWxIlhZsST");
                            boolean knownPrefix = url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")))
                                    || url.startsWith("dc:")
                                    || url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")))
                                    || url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")))
                                    || url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")))
                                    || url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")))
                                    || url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")))
                                    || url.startsWith(extraPrefix)
                                    || url.startsWith(StringDecoder.decodeBase64Text(decodePayload("")));
                            if (!knownPrefix) {
                                return true;
                            }
                        }
                        signature();
                        String action = StringDecoder.decodeBase64Text(decodePayload(""));
                        Intent intent = new Intent(action, uri);
                        holder.activity.startActivity(intent);
                        return true;
                    } catch (Exception ex) {
                        // Falls back to loading the url in the view.
                    }
                }
                holder.progress = 0;
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (this.mode) {
            case 1: {
                signature();
                return null;
            }
            default: {
                WebResourceResponse response = super.shouldInterceptRequest(webView, url);
                signature();
                return response;
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        switch (this.mode) {
            case 1: {
                X5WebViewController holder = (X5WebViewController) this.target;
                if (holder.host != null) {
                    holder.host.setInputText(url);
                }
                signature();
                return;
            }
            default: {
                super.onPageStarted(webView, url, icon);
                signature();
                return;
            }
        }
    }
}
