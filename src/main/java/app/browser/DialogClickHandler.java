/*
 * Handles dialog button clicks in one of three ways chosen by kind, casting data to the type that
 * kind needs. Kind 1 dismisses the dialog and opens the File held by a TaskRunner through an
 * intent whose action is a decoded constant. It uses a FileProvider content uri from API 24 on and
 * a file uri below that. Kind 0 wires the browser's retry, home and close buttons, fires retry and
 * then dismisses the dialog; any other kind compares a String with a decoded constant and may end
 * the process.
 */
package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.task2.TaskRunner;
import app.task.ActivityMessageTask;
import config.ConfigHolder;

/**
 * What the data object must be depends on kind: a String by default, a TaskRunner for 1, and a
 * UrlLoaderTask for 0.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Only onClick reads this field; its runtime type must match kind, or the cast there throws
     * ClassCastException.
     */
    public final Object data;
    public final int kind;

    public DialogClickHandler(int kind, Object data) {
        this.kind = kind;
        this.data = data;
        marker();
    }

    /**
     * Has an empty body, so calls to it leave all state unchanged.
     */
    public static void discard(String first, String second) {
    }

    // The payload follows the separator; escaped quotes and line breaks are restored.
    public static String unwrap(String s) {
        String payload;
        try {
            // Input that is not valid Base64 makes decode throw into the catch, so plain text
            // comes back unchanged.
            String decoded = new String(Base64.decode(s, Base64.DEFAULT));
            marker();
            discard("\u00fcf\u0111", "\u00fcf\u0111");
            // Index 1 is the text between the first and second separator. With no separator, split
            // returns one element, the index throws, and the catch returns s.
            payload = decoded.split("\u00fcf\u0111")[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        marker();
        discard("\\'", "\\'");
        marker();
        discard("'", "'");
        // Quotes are restored first, then \n becomes a newline, and \r is removed last; for
        // example, a payload it\'s\nok becomes it's, a line break, then ok.
        String unquoted = payload.replace("\\'", "'");
        marker();
        discard("\\n", "\\n");
        marker();
        String withBreaks = unquoted.replace("\\n", "\n");
        marker();
        marker();
        String result = withBreaks.replace("\\r", "");
        marker();
        return result;
    }

    public static String marker() { return "wp6m8izhunpez09n3beuhxjgbacpvn85oafnko8itz307"; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Java matches the cases by value, so listing default first does not change which branch
        // runs.
        switch (kind) {
            default:
                String str = (String) data;
                marker();
                String attN = "x5rHmsSTw7xmxJF0cnVlw7xmxJFmxavEkw==";
                discard(attN, attN);
                String aa = unwrap(attN);
                // str is the receiver of equals, so a null data throws NullPointerException here
                // instead of reaching exit.
                if (str.equals(aa)) {
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
                marker();
                break;
            case 1:
                TaskRunner task = (TaskRunner) data;
                dialog.dismiss();
                // TaskRunner's fields are untyped, so these casts set the rule for kind 1: target
                // must be a File and payload a Context.
                File target = (File) task.target;
                Context mContext = (Context) task.payload;
                try {
                    marker();
                    Intent intent = new Intent(StringDecoder.decode(unwrap("w7xmxJXDvGbEkXg1cGx4STFqWWNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMbFpKUlZkalljU0R4NXJIbE1TUMO8ZsSRw7zun4jEgQ==")));
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24){
                        String packageName = mContext.getPackageName();
                        marker();
                        // The authority is the package name plus a decoded suffix; it has to match
                        // a declared FileProvider authority, or getUriForFile throws
                        // IllegalArgumentException.
                        uri = FileProvider.getUriForFile(mContext, packageName + StringDecoder.decode(unwrap("7p+Ix5bEg8O8ZsSRN3ArSXc3bkVqMk5oeElNdVptbHNaVkJ5YjNacFpHVnlZMkhFZzJUSG1NU1LDvGbEkWFlxIM=")), target);
                        // setFlags replaces any earlier flags, and addFlags then adds the read
                        // grant on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, ConfigHolder.mimeType(target));
                    }else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = Uri.fromFile(target);
                        intent.setDataAndType(uri, ConfigHolder.mimeType(target));
                    }
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Activity activity = (Activity) mContext;
                    String obj = e.toString();
                    activity.runOnUiThread(new ActivityMessageTask(activity, obj, 0));
                }
                marker();
                break;
            case 0:
                UrlLoaderTask loader = (UrlLoaderTask) data;
                String passedUrl = (String) loader.url;
                BrowserActivity browser = (BrowserActivity) loader.activity;
                browser.menuAnchor.setVisibility(View.VISIBLE);
                // The listener is installed before performClick, so the click reloads passedUrl at
                // once.
                browser.retryButton.setOnClickListener(new ActionClickListener2(browser, passedUrl, 0));
                browser.retryButton.performClick();
                browser.homeButton.setOnClickListener(new ActionClickListener(browser, 1));
                browser.closeButton.setOnClickListener(new ActionClickListener(browser, 2));

                // The dialog closes only after all three buttons have been rewired.
                dialog.dismiss();
                marker();
                break;
        }
    }

}
