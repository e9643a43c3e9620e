/*
 * Builds the browser screen entirely in code and routes page loads, navigation, file picks and
 * outside-app handoffs between its views and the chosen engine. onCreate creates either a
 * TouchWebView with a WebViewController or an X5WebView with an X5WebViewController, depending on
 * AppSettings.useX5, so exactly one of nativeWebView and x5WebViewHost is non-null and loadUrl,
 * updateNavButtons and onBackPressed branch on x5WebViewHost. The web view sits in a
 * pull-to-refresh frame, with an error frame stacked over it in the same FrameLayout. Upload
 * callbacks are parked here by the chrome client, the picker starts from showMenuDialog, and
 * onActivityResult delivers and clears them.
 */
package app.boot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.boot.view.X5WebView;
import app.browser.ActionClickListener;
import app.browser.ActionClickListener2;
import app.browser.BrowserClient;
import app.browser.BrowserWebClient;
import app.browser.DialogButtonClickListener;
import app.browser.DialogClickHandler;
import app.browser.JsBridge;
import app.browser.PtrRefreshHandler;
import app.browser.R;
import app.browser.ReloadClickHandler;
import app.browser.SearchKeyListener;
import app.browser.SearchTextWatcher;
import app.browser.TitleFocusListener;
import app.browser.UrlLoaderTask;
import app.browser2.X5WebViewController;
import app.browser2.WebDialogClickListener;
import app.browser2.WebViewController;
import app.dialog.ActivityHelper;
import app.dialog.AppUtils;
import app.dialog.TrialDialogHandler;
import app.dialog.WebContextLongClickListener;
import app.dialog.WebLongClickListener;
import config.AppSettings;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import omlz.lgbl.browser.view.TouchWebView;

/**
 * The browser screen: an address bar, the web view of the engine that settings pick (the system
 * WebView, or X5 when {@code AppSettings.useX5}) inside a pull-to-refresh frame, and an error frame.
 */
public class BrowserActivity extends Activity implements Handler.Callback {
    /**
     * Start page used when the launching intent carries no data uri.
     */
    public static final String DEFAULT_HOME_URL = "https://www.example.com/";

    public Activity activityInstance;
    public ActivityHelper mainHandler;
    public TouchWebView nativeWebView;
    public X5WebView x5WebViewHost;
    public ViewGroup webContainer;
    public EditText urlEditText;
    /**
     * One-pixel view at the end of the address bar; X5ChromeClient looks it up by R.id.menu_anchor
     * to drop menuPopup below it.
     */
    public View menuAnchor;
    public View retryButton;
    public View homeButton;
    public View closeButton;
    public View errorFrame;
    /**
     * Set by buildStartUrl from the intent data or DEFAULT_HOME_URL; the Home button loads it
     * again.
     */
    public String homeUrl;
    public PopupWindow menuPopup;
    /**
     * Callback waiting for a multi-file upload result; onActivityResult hands it the picked uri in
     * a one-element array, or null, and then clears it.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Single-uri counterpart, parked by X5ChromeClient.openFileChooser and answered the same way.
     */
    public ValueCallback<Uri> x5FileCallback;
    /**
     * Only the controller matching the chosen engine is created in onCreate; the other stays null.
     */
    public WebViewController controller;
    public X5WebViewController x5Controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        mainHandler = new ActivityHelper(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        urlEditText = new EditText(this);
        urlEditText.setSingleLine(true);
        // Zero width with weight 1 gives the address field all the bar width the buttons leave.
        bar.addView(urlEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        homeButton = button("Home", bar);
        closeButton = button("Close", bar);
        menuAnchor = new View(this);
        menuAnchor.setId(R.id.menu_anchor);
        bar.addView(menuAnchor, new LinearLayout.LayoutParams(1, 1));
        root.addView(bar);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A six-pixel full-width bar; the controllers drive it and the chrome client hides it as a
        // page loads.
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));

        FrameLayout content = new FrameLayout(this);
        // Built in code, the frame gets no onFinishInflate, so the web view added last is its content.
        PtrClassicFrameLayout refreshLayout = new PtrClassicFrameLayout(this) {
            @Override
            public void onViewAdded(View child) {
                super.onViewAdded(child);
                mContent = child;
            }
        };
        // Only one engine is built; the other's fields stay null, which the x5WebViewHost checks
        // elsewhere rely on.
        if (AppSettings.useX5) {
            x5WebViewHost = new X5WebView(this);
            webContainer = x5WebViewHost;
            x5Controller = new X5WebViewController(this, x5WebViewHost, progressBar, this);
            // The X5 controller's constructor already installed BrowserWebClient kind 1; when
            // configured, this replaces it with kind 0 tied to the activity.
            if (AppSettings.isConfigured) {
                x5WebViewHost.setWebViewClient(new BrowserWebClient(0, this));
            }
            // Exposes JsBridge to page scripts under the name x5video, next to the bridge the
            // controller registered.
            x5WebViewHost.addJavascriptInterface(new JsBridge(this), "x5video");
            x5WebViewHost.setOnLongClickListener(new WebLongClickListener(this, x5WebViewHost));
            // Downloads from either engine go through startDownload with only the url; agent,
            // disposition, type and length are dropped.
            x5WebViewHost.setDownloadListener((url, agent, disposition, mime, length) -> startDownload(url));
        } else {
            nativeWebView = new TouchWebView(this);
            webContainer = nativeWebView;
            controller = new WebViewController(this, nativeWebView, progressBar, this);
            if (AppSettings.isConfigured) {
                nativeWebView.setWebViewClient(new BrowserClient(0, this));
            }
            nativeWebView.setOnLongClickListener(new WebContextLongClickListener(this, nativeWebView));
            nativeWebView.setDownloadListener((url, agent, disposition, mime, length) -> startDownload(url));
        }
        refreshLayout.addView(webContainer);
        // The last argument is 0 under X5 and 1 for the system web view.
        refreshLayout.setPtrHandler(new PtrRefreshHandler(mainHandler, refreshLayout, AppSettings.useX5 ? 0 : 1));
        content.addView(refreshLayout);

        LinearLayout error = new LinearLayout(this);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setBackgroundColor(0xFFFFFFFF);
        retryButton = button("Retry", error);
        retryButton.setOnClickListener(new ReloadClickHandler(this, true, 0));
        error.setVisibility(View.GONE);
        errorFrame = error;
        // Added after the refresh frame in the same FrameLayout, so when made visible it covers
        // the page; it starts hidden.
        content.addView(error);
        // Zero height with weight 1 gives the content all height left below the bar and the
        // progress bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        TextView popupText = new TextView(this);
        popupText.setText(getString(R.string.notice));
        // Shown under menuAnchor by X5ChromeClient when a page enters a custom full-screen view
        // and AppSettings.popupEnabled is on.
        menuPopup = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        urlEditText.setOnKeyListener(new SearchKeyListener(this));
        urlEditText.addTextChangedListener(new SearchTextWatcher(this, 0));
        urlEditText.setOnFocusChangeListener(new TitleFocusListener(this, 0));
        homeButton.setOnClickListener(new ActionClickListener(this, 1));
        closeButton.setOnClickListener(new ActionClickListener(this, 2));

        // The start page loads first; the check below only puts a dialog over it.
        buildStartUrl();
        // Compares this device's id with a value saved in the activity's private preferences; when
        // they differ, AppUtils shows its input dialog with the app name and homeUrl.
        if (!AppUtils.getDeviceId(this).equals(getPreferences(MODE_PRIVATE).getString(StringDecoder.decodeBase64Text(TrialDialogHandler.unwrap("")), ""))) {
            AppUtils.showInputDialog(this, getString(R.string.app_name), homeUrl);
        }
    }

    /**
     * Creates a labelled button, adds it to parent with default layout params and returns it so
     * the caller can wire its click.
     */
    private View button(String text, ViewGroup parent) {
        Button button = new Button(this);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    /**
     * run() is called directly, so the UrlLoaderTask runs on the calling thread rather than a new
     * one.
     */
    private void startDownload(String url) {
        new UrlLoaderTask(this, this, url).run();
    }

    /**
     * A link opened into this app becomes both the first page and the Home target.
     */
    public void buildStartUrl() {
        Uri data = getIntent().getData();
        homeUrl = data != null ? data.toString() : DEFAULT_HOME_URL;
        loadUrl(homeUrl);
    }

    public void loadUrl(String url) {
        String address = url.trim();
        if (!address.contains(":")) {
            address = "http://" + address;
        }
        if (x5WebViewHost != null) {
            x5WebViewHost.loadUrl(address);
        } else {
            nativeWebView.loadUrl(address);
        }
        // The address bar shows the normalized address, not the text as typed.
        setInputText(address);
    }

    /** Hands the url to an outside app; returns whether one took it. */
    public boolean handleUrlLoad(Context context, String url) {
        // An intent: url is parsed with its own action and extras; anything else becomes a VIEW
        // intent on the parsed uri.
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // BROWSABLE plus a cleared component limits the handoff to activities that accept
            // browser links, not a component named inside the url.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            // With no matching activity it returns false and starts nothing.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true at once when granted; otherwise it asks with request code 1 and returns false,
     * and the user's answer arrives later through the permission callback.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /** A web page's url stays in the browser; any other scheme is for another app. */
    public static boolean isWhitelistedUrl(BrowserActivity activity, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** Asks before a url leaves for another app: an intent url through handleUrlLoad, others as a view intent. */
    public static void openIntentUrl(BrowserActivity activity, String url) {
        DialogInterface.OnClickListener open = url.startsWith("intent:")
                ? new WebDialogClickListener(new ActionClickListener2(activity, url, 0), url, 1)
                : new WebDialogClickListener(activity, url, 2);
        // The dialog shows the raw url as its message; Cancel uses DialogButtonClickListener kind
        // 0, which only dismisses.
        new AlertDialog.Builder(activity).setTitle(R.string.confirm).setMessage(url)
                .setPositiveButton(R.string.ok, open)
                .setNegativeButton(R.string.cancel, new DialogButtonClickListener(0)).show();
    }

    /**
     * Runs the kind-0 handoff with no confirmation; kind 0 never reads the view, so null is
     * passed, and context must be a BrowserActivity for the cast.
     */
    public static void launchExternalApp(Context context, String url) {
        new ActionClickListener2((BrowserActivity) context, url, 0).onClick(null);
    }

    public void setInputText(String text) {
        urlEditText.setText(text);
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    /**
     * Home stays enabled while the error frame shows, even when there is no history to go back to.
     */
    public void updateNavButtons() {
        boolean canGoBack = x5WebViewHost != null ? x5WebViewHost.canGoBack() : nativeWebView.canGoBack();
        homeButton.setEnabled(canGoBack || errorFrame.getVisibility() == View.VISIBLE);
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The file-source choice for an upload; its result goes back to the waiting callback. */
    public void showMenuDialog() {
        // Any MIME type, openable content only; the chooser lets the user pick the source app, and
        // the result comes back to onActivityResult.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        startActivityForResult(Intent.createChooser(pick, null), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or empty result gives null, which each parked callback still receives
        // so the page is not left waiting for an answer.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Clearing after delivery keeps a later result from reaching a callback that already
            // got its answer.
            fileChooserCallback = null;
        }
        if (x5FileCallback != null) {
            x5FileCallback.onReceiveValue(uri);
            x5FileCallback = null;
        }
    }

    /**
     * Any message sent to this callback only refreshes the Home button; its content is ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        updateNavButtons();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back walks the engine's history first; only on the first page does it ask whether to
        // leave, and No just dismisses.
        if (x5WebViewHost != null ? x5WebViewHost.canGoBack() : nativeWebView.canGoBack()) {
            if (x5WebViewHost != null) {
                x5WebViewHost.goBack();
            } else {
                nativeWebView.goBack();
            }
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.confirm).setMessage(R.string.exit_question)
                .setPositiveButton(R.string.yes, new DialogClickHandler(2, DialogClickHandler.unwrap("x5rHmsSTw7xmxJF0cnVlw7xmxJFmxavEkw==")))
                .setNegativeButton(R.string.no, new DialogButtonClickListener(0)).show();
    }
}
