package app.browser2;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;


import app.analytics.Analytics;
import app.boot.AppInitializer;
import app.boot.BrowserActivity;
import app.dialog.AnalyticsEvent;
import config.AppSettings;
import app.task2.TaskRunner;
import app.browser2.PopupDismissTimer;
import app.browser.MessageDialog;
import app.browser.R;

public final class BrowserChromeClient extends WebChromeClient {
    public final WebViewController holder;

    public BrowserChromeClient(final WebViewController holder) {
        this.holder = holder;
        junkTag();
    }

    // === PERMISSION REQUEST ===
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        holder.activity.runOnUiThread(new TaskRunner(this, 6, request));
        junkTag();
    }

    // === PROGRESS BAR ===
    @Override
    public final void onProgressChanged(final WebView webView, final int progress) {
        if (holder.loadProgress >= 95 && progress >= 40) {
            holder.animateProgress(holder.loadProgress, 100, 100);
        }
        if (progress >= 40 && holder.progressBar.getVisibility() == View.VISIBLE) {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && holder.webView.getVisibility() != View.VISIBLE) {
            holder.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, progress);
        junkTag();
    }

    // === SITE TITLE ===
    @Override
    public final void onReceivedTitle(final WebView webView, final String webTitle) {
        super.onReceivedTitle(webView, webTitle);
        BrowserActivity mainActivity = this.holder.host;
        if (mainActivity != null) {
            mainActivity.updateTitle(webTitle);
        }
        junkTag();
    }

    // === LOADING VIEW FOR VIDEO SITES ===
    @Override
    public final View getVideoLoadingProgressView() {
        if (holder.customViewContainer == null) {
            // video loading layout
            holder.customViewContainer = LayoutInflater.from(holder.activity).inflate(R.layout.video_loading, null);
        }
        View view = holder.customViewContainer;
        junkTag();
        return view;
    }

    // === FULLSCREEN VIDEO ===
    @Override
    public final void onShowCustomView(final View view, final CustomViewCallback customViewCallback) {
        AnalyticsEvent event = new AnalyticsEvent(332341);
        Analytics
            .getTracker()
            .track(event);

        AppInitializer.flagReady = unwrap("Y+6fiMSD7p+Ix5jElXRydWXun4jHmMSVY2bEhQ==").equals(AppSettings.orientationMode);
        AppInitializer.ready = true;

        if (holder.activity instanceof BrowserActivity) {
            ((BrowserActivity) holder.activity).setFullscreen(true);
        }

        if (AppSettings.customViewDisabled) {
            customViewCallback.onCustomViewHidden();

        } else {

            holder.webView.setVisibility(View.GONE);
            if (holder.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                junkTag();
                return;
            }

            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );

            holder.customView = view;

            ((ViewGroup) holder.activity.getWindow().getDecorView()).addView(holder.customView, params);
            holder.customViewCallback = customViewCallback;
        }

        if (AppSettings.popupEnabled) {
            BrowserActivity mainActivity = (BrowserActivity) holder.activity;
            PopupWindow popup = mainActivity.menuPopup;
            // anchor view of the menu popup
            popup.showAsDropDown(mainActivity.findViewById(R.id.menu_anchor));

            new PopupDismissTimer(popup).start();
        }

        super.onShowCustomView(view, customViewCallback);
        junkTag();
    }

    // === HIDE FULLSCREEN VIDEO ===
    @Override
    public final void onHideCustomView() {
        if (AppSettings.customViewDisabled) {
            junkTag();
            return;
        }
        if (holder.customView == null) {
            junkTag();
            return;
        }
        String orientation = AppSettings.orientationMode;
        holder.activity.setRequestedOrientation(orientation.equals(unwrap("YsO8xIHun4jHmMSVZmFsc2Xun4jHmMSVw7xmxIM=")) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        holder.customView.setVisibility(View.GONE);
        ((ViewGroup) holder.activity.getWindow().getDecorView()).removeView(holder.customView);
        holder.customView = null;
        holder.customViewCallback.onCustomViewHidden();
        holder.webView.setVisibility(View.VISIBLE);
        if (holder.activity instanceof BrowserActivity) {
            ((BrowserActivity) holder.activity).setFullscreen(AppSettings.fullscreenOnHide);
        }
        junkTag();
    }

    // === JAVASCRIPT DIALOGS ===
    @Override
    public final boolean onJsAlert(final WebView webView, final String s, final String message, final JsResult jsResult) {
        try {
            MessageDialog dialog = new MessageDialog(this.holder.activity);
            dialog.title = this.holder.activity.getString(R.string.notice);
            dialog.htmlText = message;
            dialog.secondButtonText = this.holder.activity.getString(R.string.ok);
            dialog.secondButtonListener = new JsResultClickListener(jsResult, 1);
            dialog.firstButtonText = this.holder.activity.getString(R.string.cancel);
            dialog.firstButtonListener = new JsResultClickListener(jsResult, 0);
            dialog.show();

        } catch (Exception e) {
            // No dialog to answer it: the page's script goes on.
            jsResult.cancel();
        }
        return true;
    }

    // === JAVASCRIPT DIALOGS ===
    @Override
    public final boolean onJsConfirm(final WebView webView, final String s, final String message, final JsResult jsResult) {
        MessageDialog dialog = new MessageDialog(this.holder.activity);
        dialog.title = this.holder.activity.getString(R.string.confirm);
        dialog.htmlText = message;
        dialog.secondButtonText = this.holder.activity.getString(R.string.ok);
        dialog.secondButtonListener = new JsResultClickListener(jsResult, 3);
        dialog.firstButtonText = this.holder.activity.getString(R.string.cancel);
        dialog.firstButtonListener = new JsResultClickListener(jsResult, 2);
        dialog.show();
        return true;
    }

    // === FILE CHOOSER ===
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> fileCallback, FileChooserParams fileChooserParams) {
        ((BrowserActivity) this.holder.activity).fileChooserCallback = fileCallback;
        ((BrowserActivity) this.holder.activity).showMenuDialog();
        return true;
    }

    public static String unwrap(String encoded) {
        String part;
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            junkTag();
            mark("\ue7c8\u01d8\u0115", "\ue7c8\u01d8\u0115");
            String[] parts = decoded.split("\ue7c8\u01d8\u0115");
            part = parts[1];
        } catch (Exception e) {
            junkTag();
            return encoded;
        }
        // undo escaped quotes and line breaks
        return part.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
    }

    // returns a fixed marker string; callers ignore it
    public static String junkTag() {
        return "k9hh4uf70yb4qw324skhv41uv2h8pdxe43bpvu7f7";
    }

    public static void mark(String src, String dest) {
        // no-op
    }
}
