/*
 * Sets up an X5WebView for browsing: it registers the page-script bridge, reads the saved text
 * zoom, applies the web settings and installs BrowserWebClient kind 1 and an X5ChromeClient bound
 * to this controller. The public fields are state shared with X5ChromeClient and the animation
 * listeners: the bar value, the full-screen custom view and its callback, and a cached loading
 * view. animateProgress replaces any running bar animation with a new one.
 */
package app.browser2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.boot.AppInitializer;
import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.boot.view.X5WebView;
import app.browser.BrowserWebClient;
import app.dialog.AppUtils;
import config.AppSettings;

/** The X5 twin of WebViewController: sets up the X5 web view, its clients and its progress bar. */
public final class X5WebViewController {
    public ValueAnimator animator;
    public View customView;
    public View loadingView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public final X5WebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;
    public final BrowserActivity host;
    /**
     * Starts at 0; X5ChromeClient compares it with 95 before finishing the bar.
     */
    public int progress = 0;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebViewController(BrowserActivity host, X5WebView webView, ProgressBar progressBar, Activity activity) {
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        // The same bridge name as the system web view's, so a page's script reaches either engine.
        webView.addJavascriptInterface(new WebJsInterface(this), StringDecoder.decodeBase64Text(WebViewController.decodeText("ZsO8xINix5jEgVltUEVqMk5oeElOcVlYWmhYMjlpYW1OaHhJTmp4NWpFa1E9PWLHmMSBx5RixIM=")));
        // The Application must already be created: without AppInitializer.instance the constructor
        // throws IllegalStateException before any setting is applied.
        Context context = AppInitializer.instance;
        if (context == null) {
            throw new IllegalStateException();
        }
        // The preferences are opened once and kept in AppUtils.prefs for later readers.
        if (AppUtils.prefs == null) {
            AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        // The stored zoom under "ts" falls back to the current AppUtils.textZoom; anything under
        // 50 is reset to 100 and written back, so a stored 30 becomes 100.
        AppUtils.textZoom = AppUtils.prefs.getInt("ts", AppUtils.textZoom);
        if (AppUtils.textZoom < 50) {
            AppUtils.textZoom = 100;
            AppUtils.prefs.edit().putInt("ts", 100).commit();
        }
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(AppUtils.textZoom);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // An empty userAgent setting keeps the engine's default string.
        if (!"".equals(AppSettings.userAgent)) {
            settings.setUserAgentString(AppSettings.userAgent);
        }
        // With caching off, every load skips the cache and goes to the network.
        settings.setCacheMode(AppSettings.cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        // BrowserActivity replaces this client with kind 0 right after construction when
        // AppSettings.isConfigured is on.
        webView.setWebViewClient(new BrowserWebClient(1, this));
        webView.setWebChromeClient(new X5ChromeClient(this));
    }

    public final void animateProgress(int from, int to, int duration) {
        // A running animation is stopped with its listeners removed first, so its remaining frames
        // cannot push values onto the bar once the new one starts.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        // Each frame goes through ProgressAnimListener kind 1 and the end through
        // AnimationCleanupListener kind 1, both bound to this controller.
        animator.addUpdateListener(new ProgressAnimListener(1, this));
        animator.addListener(new AnimationCleanupListener(1, this));
        animator.setDuration(duration);
        // Decelerating, so the bar moves fast at first and slows near the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
