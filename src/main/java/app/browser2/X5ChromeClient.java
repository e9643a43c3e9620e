/*
 * Handles the X5 engine's browser-chrome events for one X5WebViewController and keeps page state
 * in that controller's fields. Progress reports reveal the page and hide the bar, titles go to the
 * host activity, and file requests park the engine's callback on the BrowserActivity before
 * opening its picker. onShowCustomView puts the engine's full-screen view on the window decor and
 * saves its callback, and onHideCustomView later removes it, answers that callback and restores
 * orientation and window flags, so the two must pair. JavaScript alerts, confirms and geolocation
 * prompts show a MessageDialog whose buttons answer the engine's result or callback.
 */
package app.browser2;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;

import app.boot.AppInitializer;
import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.DialogButtonClickListener;
import app.browser.MessageDialog;
import app.dialog.AnalyticsEvent;
import app.task2.TaskRunner;
import config.AppSettings;
import app.analytics.Analytics;
import app.browser.R;

public final class X5ChromeClient extends WebChromeClient {
    /**
     * Controller whose webView, progressBar, activity, progress and custom-view fields the
     * callbacks here read and write.
     */
    public final X5WebViewController page;

    public X5ChromeClient(X5WebViewController page) {
        this.page = page;
        marker();
    }
    public static String marker() {
        return "kucnpqlvrwyh5etu1cn4ai06nhshpocnbej1av";
    }
    public static void ignore(String a, String b) {
    }
    /**
     * Base64-decodes input, keeps the second segment after splitting on the separator, then turns
     * each escaped \' into ', each escaped \n into a newline and drops each escaped \r; any
     * failure, including input with no separator, returns input unchanged.
     */
    public static String decodeScript(String input) {
        String result;
        try {
            String decodedString = new String(Base64.decode(input, Base64.DEFAULT));
            marker();
            String[] separated = decodedString.split("\u00f9e\u0101");
            result = separated[1];
        } catch(Exception e) {
            marker();
            return input;
        }
        marker();
        ignore("\\'", "\\'");
        marker();
        ignore("'", "'");
        result = result.replace("\\'", "'");
        marker();
        ignore("\\n", "\\n");
        marker();
        ignore("\n", "\n");
        result = result.replace("\\n", "\n");
        marker();
        marker();
        ignore("", "");
        result = result.replace("\\r", "");
        marker();

        return result;
    }





    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Once the bar value has reached 95 and the engine reports 40 or more, it animates to 100
        // over 100 ms; for example progress 97 with newProgress 50 animates from 97 to 100.
        if(page.progress >= 95 && newProgress >= 40) {
            page.animateProgress(page.progress, 100, 100);
        }

        // At 40 or more the bar is hidden, and at 60 or more the web view is shown, so a single
        // jump from 10 to 70 does both in one call.
        if(newProgress >= 40 && page.progressBar.getVisibility() == View.VISIBLE)
            page.progressBar.setVisibility(View.GONE);

        if(newProgress >= 60 && page.webView.getVisibility() != View.VISIBLE) {
            page.webView.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);
        marker();

    }

    @Override
    public View getVideoLoadingProgressView() {

        // Inflated once and cached on the controller, so later calls return the same view.
        if (page.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(page.activity);
            page.loadingView = inflater.inflate(R.layout.video_loading, null);
        }
        View result = page.loadingView;
        marker();

        return result;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BrowserActivity titleActivity = page.host;
        // The title goes to the activity only when the controller was given a host.
        if (titleActivity != null) {
            titleActivity.updateTitle(title);
        }
        marker();

    }





    /**
     * Older single-file upload path: the callback is parked in x5FileCallback before
     * showMenuDialog starts the picker, because onActivityResult answers whatever callback is
     * parked at that time.
     */
    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        ((BrowserActivity) page.activity).x5FileCallback = valueCallback;
        ((BrowserActivity) page.activity).showMenuDialog();
        marker();
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Each full-screen request logs an event to Analytics, sets AppInitializer.flagReady from
        // AppSettings.orientationMode and sets ready to true, before any view work.
        boolean config = AppInitializer.flagReady;
        AnalyticsEvent event1 = new AnalyticsEvent(332341);
        Analytics instance = Analytics.getInstance();
        instance.track(event1);
        String flagOrientation = AppSettings.orientationMode;
        marker();

        ignore("x5VNyMURh5fonZW8flAgy7kodYNpBxKC", "x5VNyMURh5fonZW8flAgy7kodYNpBxKC");
        config = decodeScript("").equals(flagOrientation);
        AppInitializer.flagReady = config;
        AppInitializer.ready = true;


        if (page.activity instanceof BrowserActivity) {
            ((BrowserActivity) page.activity).setFullscreen(true);
        }

        // With custom views disabled, the engine is told at once that the view is hidden and
        // nothing is added.
        if(AppSettings.customViewDisabled){
            customViewCallback.onCustomViewHidden();
        } else {

            // A second request while a custom view is already showing is answered as hidden and
            // not stacked, and the popup step below is skipped.
            page.webView.setVisibility(View.GONE);
            if(page.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                marker();
                return;
            }

            // A view still attached elsewhere is detached first, since addView throws for a child
            // that already has a parent.
            if(view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view fills the window's decor view and so covers the whole activity layout; it
            // and its callback are saved for onHideCustomView.
            page.customView = view;
            ((ViewGroup) page.activity.getWindow().getDecorView()).addView(page.customView, params);
            page.customViewCallback = customViewCallback;
        }

        // Shows the notice popup under the address bar's anchor and starts a PopupDismissTimer on
        // it.
        if(AppSettings.popupEnabled) {
            ((BrowserActivity) page.activity).menuPopup.showAsDropDown(((BrowserActivity) page.activity).findViewById(R.id.menu_anchor));
            new PopupDismissTimer(((BrowserActivity) page.activity).menuPopup).start();
        }

        super.onShowCustomView(view, customViewCallback);
        marker();

    }

    /**
     * Same parking as openFileChooser but for the multi-file callback; returning true tells the
     * engine the request is handled.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ((BrowserActivity) page.activity).fileChooserCallback = filePathCallback;
        ((BrowserActivity) page.activity).showMenuDialog();

        return true;
    }

    @Override
    public void onHideCustomView() {
        // With custom views disabled nothing was ever added, so only the trailing call runs.
        if(!AppSettings.customViewDisabled){
            // A hide with no custom view showing, such as a repeated one, does nothing.
            if(page.customView == null) {
                marker();
                return;
            }
            boolean saveOr = AppSettings.orientationMode.equals(decodeScript(""));
            ignore("w7zHmsSLw7llxIFmYWxzZcO5ZcSBY8WrxIs=", "w7zHmsSLw7llxIFmYWxzZcO5ZcSBY8WrxIs=");
            marker();

            page.activity.setRequestedOrientation(!saveOr
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // Hide the custom view.
            page.customView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            ((ViewGroup) page.activity.getWindow().getDecorView()).removeView(page.customView);
            // The field is cleared before the callback runs, so a hide that reaches here again
            // from inside it returns early.
            page.customView = null;
            page.customViewCallback.onCustomViewHidden();

            page.webView.setVisibility(View.VISIBLE);

            // Afterwards, fullscreen follows AppSettings.fullscreenOnHide rather than simply being
            // turned off.
            if(page.activity instanceof BrowserActivity) {
                ((BrowserActivity) page.activity).setFullscreen(AppSettings.fullscreenOnHide);
            }
        }
        marker();
    }





    //dialogs
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        try {
            MessageDialog dialog = new MessageDialog(page.activity);

            dialog.title = page.activity.getString(R.string.notice);
            dialog.htmlText = message;
            dialog.secondButtonText = page.activity.getString(R.string.ok);
            // OK confirms the alert through kind 1 and Cancel cancels it through kind 0.
            dialog.secondButtonListener = new X5JsResultClickListener(result, 1);
            dialog.firstButtonText = page.activity.getString(R.string.cancel);
            dialog.firstButtonListener = new X5JsResultClickListener(result, 0);
            dialog.show();
        } catch (Exception e) {
            // No dialog to answer it: the page's script goes on.
            result.cancel();
        }

        // Returning true means the engine shows no alert of its own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        MessageDialog dialog = new MessageDialog(page.activity);

        dialog.title = page.activity.getString(R.string.confirm);
        dialog.htmlText = message;
        dialog.secondButtonText = page.activity.getString(R.string.ok);
        // OK maps to kind 3, which confirms, and Cancel to kind 2, which cancels, so the page's
        // confirm() returns true or false.
        dialog.secondButtonListener = new X5JsResultClickListener(result, 3);
        dialog.firstButtonText = page.activity.getString(R.string.cancel);
        dialog.firstButtonListener = new X5JsResultClickListener(result, 2);

        dialog.show();

        return true;
    }

    /**
     * The request is passed to TaskRunner case 7 and run on the UI thread.
     */
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // Handle permission requests
        page.activity.runOnUiThread(new TaskRunner(this, 7, permissionRequest));
        marker();

    }

    /**
     * Builds a notice whose text wraps the current page's host in decoded text; the positive
     * button passes origin and callback to WebDialogClickListener kind 0, and the other uses
     * DialogButtonClickListener kind 4, which only dismisses.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        marker();
        String origin1 = StringDecoder.decode(decodeScript(""));
        try {
            MessageDialog dialog = new MessageDialog(page.activity);
            dialog.title = page.activity.getString(R.string.notice);
            // A null or malformed page url makes new URL throw, and the catch then skips the
            // dialog entirely.
            origin1 += new URL(page.webView.getUrl()).getHost();
            marker();
            origin1 += (StringDecoder.decode(decodeScript("")));

            dialog.htmlText = origin1;
            marker();
            dialog.secondButtonText = StringDecoder.decode(decodeScript(""));
            dialog.secondButtonListener = new WebDialogClickListener(callback, origin, 0);
            marker();
            ignore("w7pjxInDuWXEgXg1YkhuTVNUWTJIRWcrYUxrdWU3bldOaHhJUHVuNGpEdXNTVsO5ZcSB7p+Ix5bEiQ==", "w7pjxInDuWXEgXg1YkhuTVNUWTJIRWcrYUxrdWU3bldOaHhJUHVuNGpEdXNTVsO5ZcSB7p+Ix5bEiQ==");
            dialog.firstButtonText = StringDecoder.decode(decodeScript(""));
            dialog.firstButtonListener = new DialogButtonClickListener(4);
            dialog.show();

        } catch (Exception e) {
            // do nothing
        }

        super.onGeolocationPermissionsShowPrompt(origin, callback);

        marker();

    }
}
