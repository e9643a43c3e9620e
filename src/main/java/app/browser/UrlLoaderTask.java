/*
 * Runnable whose constructor picks its job. Mode 1 calls a ResultCallable, keeps null if the call
 * throws, and posts a TaskRunner with the ResultListener, the result and code 11 to a Handler.
 * Mode 0, once storage permission is granted, turns the url into a short file name and shows a
 * MessageDialog asking whether to download it. No goes to a DialogClickHandler of kind 0 holding
 * this task, and Yes goes to a DialogButtonClickListener of mode 2.
 */
package app.browser;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.HashMap;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.dialog.MessageUtil;
import app.task2.TaskRunner;
import app.tasks.ResultCallable;
import callbacks.ResultListener;

/**
 * Mode 1, from the no-argument constructor, expects the fields to be set afterwards: activity as a
 * ResultCallable, url as a ResultListener and owner as a Handler. Mode 0 asks to confirm a delete for
 * the given url.
 */
public final class UrlLoaderTask implements Runnable {
    public final int mode;
    /**
     * Untyped so both modes can share them; each mode casts them to the types it needs.
     */
    public Object owner;
    public Object activity;
    public Object url;

    /**
     * If activity is still null when run is called, the call throws inside its try and result
     * stays null; a null owner fails later, at the post.
     */
    public UrlLoaderTask() { mode = 1; marker(); }

    public UrlLoaderTask(BrowserActivity owner, Activity activity, String url) {
        mode = 0;
        this.owner = owner;
        this.activity = activity;
        this.url = url;
        marker();
    }

    public static String marker() { return "f40wh621antgttd4tz"; }

    public static void discard(String first, String second) {
    }

    // The payload follows the separator; escaped quotes and line breaks are restored.
    public static String unwrap(String s) {
        String payload;
        try {
            String decoded = new String(Base64.decode(s, Base64.DEFAULT));
            marker();
            discard("\u01dc\u01d8\u0107", "\u01dc\u01d8\u0107");
            // Bad Base64 or a missing separator throws into the catch, so s is returned unchanged.
            payload = decoded.split("\u01dc\u01d8\u0107")[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        marker();
        discard("\\'", "\\'");
        marker();
        String unquoted = payload.replace("\\'", "'");
        marker();
        marker();
        String withBreaks = unquoted.replace("\\n", "\n");
        marker();
        discard("\\r", "\\r");
        marker();
        String result = withBreaks.replace("\\r", "");
        marker();
        return result;
    }

    @Override
    public final void run() {
        Object result = null;
        switch (mode){
            default:
                // Any exception from call is swallowed, and the TaskRunner is posted either way,
                // so a failed call reaches the listener as null.
                try {
                    result = ((ResultCallable) activity).call();
                } catch (Exception jhgj){
                }

                // Handler.post runs the TaskRunner later on that Handler's looper thread, not on
                // the thread running this task.
                TaskRunner mainy = new TaskRunner((ResultListener) url, result, 11, false);
                ((Handler) owner).post(mainy);
                marker();
                break;
            case 0:
                BrowserActivity xc = ((BrowserActivity) owner);
                // Without storage permission, no dialog is shown.
                boolean isgranted = xc.checkStoragePermission();
                if (isgranted) {
                    String fx = (String) url;
                    marker();
                    discard("w7lmxIfHnMeYxId3N3hteElWalljU0RMbUZ3YTJOaHhJTml4NWJFaFE9Pcecx5jEh8O6w7nEiQ==",
                            "w7lmxIfHnMeYxId3N3hteElWalljU0RMbUZ3YTJOaHhJTml4NWJFaFE9Pcecx5jEh8O6w7nEiQ==");
                    // dax is the decoded ending treated as the main file suffix; it is searched
                    // for in the lower-cased url.
                    String dax = StringDecoder.decode(unwrap("w7lmxIfHnMeYxId3N3hteElWalljU0RMbUZ3YTJOaHhJTml4NWJFaFE9Pcecx5jEh8O6w7nEiQ=="));
                    marker();
                    discard("/", "/");
                    // Work out a short display name for the file behind the url.
                    lf_012:
                    {
                        String se;
                        String mluu;
                        boolean hasMainSuffix;
                        try {
                            // A url found in the alias map takes its alias as the name and skips
                            // the suffix and 30-character trimming; the 40-character cut below
                            // still applies.
                            HashMap aliases = MessageUtil.aliasMap;
                            if (aliases != null && aliases.containsKey(fx)) {
                                fx = (String) MessageUtil.aliasMap.get(fx);
                                break lf_012;
                            }
                            // se starts as the last segment with its leading slash. A url with no
                            // slash gives index -1, substring throws, and the block is left with
                            // fx still the full url.
                            se = fx.substring(fx.lastIndexOf("/"));
                            byte[] bytes = fx.getBytes();
                            char[] iii = new char[]{
                                    '0', '1', '2', '3',
                                    '4', '5', '6', '7',
                                    '8', '9', 'a', 'b',
                                    'c', 'd', 'e', 'f'};
                            mluu = null;
                            try {
                                marker();
                                // The MD5 of the url bytes becomes a 32-character lowercase hex
                                // name, used when a segment still holds query characters; if MD5
                                // is unavailable, mluu stays null.
                                MessageDigest mn = MessageDigest.getInstance("MD5");
                                mn.update(bytes);
                                byte[] md = mn.digest();
                                int j = md.length;
                                char[] str = new char[j * 2];
                                int k = 0;
                                for (int i = 0; i < j; i++) {
                                    byte byte0 = md[i];
                                    // Each byte gives two hex digits, high nibble first, so 0x3c
                                    // gives 3 then c; the mask after >>> keeps a negative byte's
                                    // sign bits out of the index.
                                    str[k++] = iii[byte0 >>> 4 & 0xf];
                                    str[k++] = iii[byte0 & 0xf];
                                }
                                mluu = new String(str);
                            } catch (Exception e2) {
                            }
                            hasMainSuffix = fx.toLowerCase().contains(dax);
                        } catch (Exception e) {
                            break lf_012;
                        }
                        marker();
                        discard("&", "&");
                        marker();
                        discard("=", "=");
                        try {
                            boolean found;
                            if (hasMainSuffix) {
                                String lower = fx.toLowerCase();
                                se = (lower.substring(0, lower.indexOf(dax)) + dax).substring(fx.lastIndexOf("/"));
                                // A segment that still holds = or & means the cut fell inside a
                                // query, so the hex name plus dax replaces it.
                                if (se.contains("=") || se.contains("&")) {
                                    se = mluu + dax;
                                }
                                found = true;
                            } else {
                                found = false;
                            }
                            if (!found) {
                                // Tried only when dax is absent: the first 5 shortSuffixes are
                                // checked in order, and the first one the url contains wins.
                                for (int i = 0; i < 5; i++) {
                                    String[] sufs = MessageUtil.shortSuffixes;
                                    String lower = fx.toLowerCase();
                                    String suffix = sufs[i];
                                    if (lower.contains(suffix)) {
                                        se = (lower.substring(0, lower.indexOf(suffix)) + sufs[i]).substring(fx.lastIndexOf("/"));
                                        if (se.contains("=") || se.contains("&")) {
                                            se = mluu + suffix;
                                        }
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                // Then the first 18 longSuffixes, with the same cut and hash rule;
                                // if none match, se stays the plain last segment.
                                for (int i = 0; i < 18; i++) {
                                    String[] sufs = MessageUtil.longSuffixes;
                                    String lower = fx.toLowerCase();
                                    String suffix = sufs[i];
                                    if (lower.contains(suffix)) {
                                        String selfill = (lower.substring(0, lower.indexOf(suffix)) + sufs[i]).substring(fx.lastIndexOf("/"));
                                        se = selfill.contains("=") || selfill.contains("&") ? mluu + suffix : selfill;
                                        break;
                                    }
                                }
                            }
                            // Keeps only the last 30 characters, so a 35-character segment loses
                            // its first 5.
                            String shortened = se.length() > 30 ? se.substring(se.length() - 30) : se;
                            marker();
                            // Removing slashes strips the leading one kept by substring, so
                            // /report<suffix> becomes report<suffix>.
                            fx = shortened.replace("/", "");
                        } catch (Exception e) {
                        }
                    }
                    // Applies on every path, including aliases and urls left whole after an
                    // exception; a longer name shows as .. plus its last 40 characters.
                    if (fx.length() > 40) {
                        marker();
                        fx = ".." + fx.substring(fx.length() - 40);
                    }
                    Activity bk = ((Activity) activity);
                    MessageDialog zx = new MessageDialog(bk, R.style.dialog_theme);
                    zx.width = 0;
                    zx.height = 300;

                    zx.title = null;
                    zx.htmlText = null;
                    zx.secondButtonText = null;
                    zx.firstButtonText = null;
                    zx.secondButtonListener = null;
                    zx.firstButtonListener = null;

                    try {
                        zx.ownerActivity = bk;
                        Window window = zx.getWindow();
                        // The width comes from a dimension resource and is written both to the
                        // dialog and to the window's layout params, while the height wraps the
                        // content.
                        int width = zx.width = bk.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                        // The height follows the content while the width
                        // comes from the dimension resource.
                        zx.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = width;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        window.setAttributes(params);

                        zx.setCanceledOnTouchOutside(true);
                        zx.setCancelable(true);
                    } catch (Exception e) {

                        MessageDialog.showError(bk, e.getLocalizedMessage());
                    }

                    zx.title = xc.getString(R.string.download_title);
                    // This later call overrides the setCancelable(true) made in the try block.
                    zx.setCancelable(false);
                    // The shortened name fills the format slot of the question string.
                    zx.htmlText = String.format(bk.getString(R.string.download_question), fx);
                    String noText = bk.getString(R.string.no);
                    // That handler casts this task's activity to BrowserActivity when clicked, so
                    // in mode 0 activity must be one.
                    DialogClickHandler noHandler = new DialogClickHandler(0, this);
                    zx.secondButtonText = noText;
                    zx.secondButtonListener = noHandler;
                    String yesText = bk.getString(R.string.yes);
                    DialogButtonClickListener da = new DialogButtonClickListener(2);
                    zx.firstButtonText = yesText;
                    zx.firstButtonListener = da;
                    zx.show();
                }
                marker();
                break;
        }
    }
}
