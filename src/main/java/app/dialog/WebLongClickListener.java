/*
 * Long-press handler for the X5WebView, whose hit result type comes from the com.tencent.smtt.sdk
 * WebView. An image press with storage permission and the setting enabled opens a four-entry menu.
 * HitTestMenuClickListener then reads the activity field and the hit result to act on the choice.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.boot.BrowserActivity;
import app.boot.view.X5WebView;
import app.browser.R;
import config.AppSettings;

public final class WebLongClickListener implements View.OnLongClickListener {

    public final Activity activity;
    public final X5WebView webView;


    public static void ignore(String objects, String s) {

    }

    // Decodes Base64, keeps the text after the marker and unescapes quotes and line breaks
    public static String decodeText(String base64Data) {
        String result;
        try {
            byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            // Keeps the text between the first and second occurrence of this class's marker; a
            // missing marker or bad Base64 returns the input as given.
            result = decodedString.split("\u01d4\u01da\u0103")[1];
            result = result.replace("\\'", "'");
        } catch (Exception e) {
            return base64Data;
        }

        return result.replace("\\n", "\n").replace("\\r", "");
    }

    public static String token() {
        return "rlmkzyw04c3mczkkzet02yq3beck4bwg";
    }

    public WebLongClickListener(Activity activity, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;


    }

    @Override
    public boolean onLongClick(View v) {
        Activity activity = this.activity;
        // Casts to BrowserActivity, so another activity type throws here; returns false when
        // storage permission is missing.
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Returns true so the press counts as handled even though no menu appears.
            if (!AppSettings.enabled) {
                return true;
            }

            // Asks for the four permissions from AppUtils before the menu shows; the request runs
            // alongside the dialog and does not wait for the user.
            AppUtils.checkPermissions(activity);

            // 弹出对话框
            String[] items = {
                    activity.getString(R.string.save_image),
                    activity.getString(R.string.save_and_open_image),
                    activity.getString(R.string.open_image_elsewhere),
                    activity.getString(R.string.cancel)
            };
            // Entries 0 to 2 map to the indexes that HitTestMenuClickListener passes to
            // ImageActionTask; entry 3 only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(items, 0, new HitTestMenuClickListener(this, result))
                    .create();
            dialog.setCancelable(true);
            dialog.setTitle(
                    activity.getString(R.string.image_menu));
            dialog.show();
            return true;
        }
        // Non-image hits fall through to default long-press handling.
        return false;
    }
}
