/*
 * Runs one of fifteen small jobs, chosen by the integer kind, so a single Runnable class can be
 * posted for many purposes: listener delivery, request cleanup, URL loading, web permission
 * handling, a file-saved dialog, toasts, typefaces, permission results, lifecycle bookkeeping and
 * a reflective call. Each instance holds the kind plus two untyped objects, and run() casts them
 * to the types its case expects, so mismatched arguments fail with ClassCastException only when
 * run() executes. Several cases pass this instance on to follow-up runnables or dialog listeners,
 * which can read target and payload back from it. Keys, intent actions, permission texts and log
 * text come from decodeText followed by StringDecoder.decodeBase64Text.
 */
package app.task2;

import app.task.TaskRunnable;
import app.task.ToolbarHelper;

import requests.PendingRequest;
import requests.RequestRegistry;
import requests.RequestStore;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;

import app.analytics.Analytics;
import app.helper.ErrorDialogHelper;
import support.Record;

import app.browser.DialogButtonClickListener;
import app.browser.DialogClickHandler;
import app.browser.ActionClickListener2;
import app.browser.R;

import app.browser2.BrowserChromeClient;
import app.browser2.X5ChromeClient;

import alertdialog.AlertParams;

import fonts.FontHolder;

import text.FontCallback;

import lifecycle.ActivityCallbacks;
import lifecycle.ActivityMethods;
import androidx.core.app.ActivityCompat;

import callbacks.ResultListener;

import app.dialog.AppUtils;
import util.ResultHolder;

import dialogbuilder.AlertBuilder;

// Runnable whose work is selected by kind; target and payload are read as
// different types for each kind (see the switch in run()).
public final class TaskRunner implements Runnable {
    /**
     * Selects the case in run(); any value outside 0 to 14 goes to the default reflective branch.
     */
    public final int kind;
    /**
     * Its role changes by kind: in kind 8 it is the File, but in kind 9 it is the toast text, and
     * in kind 13 it is the value stored into the callbacks.
     */
    public final Object target;
    /**
     * Its role also changes by kind, often as the receiver or context: the Context in kinds 8 and
     * 9, the Application in kind 14, the reflective receiver in the default case.
     */
    public final Object payload;

    /**
     * Argument order is target, kind, payload, which differs from the four-argument constructor
     * below.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        checkpoint();
    }

    // Takes the two objects in the opposite order; the flag is not read.
    public TaskRunner(Object payload, Object target, int kind, boolean textOnly) {
        // Both objects are typed Object, so swapping them still compiles, but run() would then
        // cast the wrong object for its kind.
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        checkpoint();
    }

    // Kind 2: hands the result of a fresh holder to the given listener.
    public TaskRunner(Analytics eventLog) {
        // Fixes kind at 2, so run() casts target to Analytics and payload to ResultHolder; the
        // holder is built with fixed arguments whose meaning lies in ResultHolder.
        this.kind = 2;
        this.target = eventLog;
        this.payload = new ResultHolder(11, false);
        checkpoint();
    }

    @Override
    public void run() {
        // No case falls through: each ends in break or throw, and the loops in kinds 6 and 7 use
        // continue only inside the loop.
        switch (kind) {
            // ------------------------------------------------------------
            // case 0 — looks up the listener list under a decoded key and
            // delivers the event to it, if such a list exists.
            case 0: {
                ToolbarHelper runner = (ToolbarHelper) target;
                TaskEvent event = (TaskEvent) payload;
                checkpoint();
                consume("w7nFq8SRY8eUxJV3N3hreEpOalljU0RaWFpsYm5RdWMyVnlkbWxqWlM1amIyNXVaV04wTG1Ob1lXNW5aV1JqWWNTRDdwK0laY1NUY8eUxJVj7p+IxJM=",
                        "w7nFq8SRY8eUxJV3N3hreEpOalljU0RaWFpsYm5RdWMyVnlkbWxqWlM1amIyNXVaV04wTG1Ob1lXNW5aV1JqWWNTRDdwK0laY1NUY8eUxJVj7p+IxJM=");
                String id = StringDecoder.decodeBase64Text(decodeText(""));
                // First lookup runs without a lock through a raw HashMap cast, so the key and
                // value types are not checked; a null result is rechecked under a lock below.
                LinkedList snap = (LinkedList) ((HashMap) runner.listeners).get(id);
                if (snap == null) {
                    // Interning makes equal id strings share one monitor object, so this recheck
                    // waits for any other block synchronized on the same interned key and then
                    // sees a list added there.
                    synchronized (id.intern()) {
                        snap = (LinkedList) ((HashMap) runner.listeners).get(id);
                        if (snap == null) {
                            checkpoint();
                            // With no list under the key the event is dropped silently; break
                            // leaves the switch from inside the synchronized block, which releases
                            // the monitor.
                            break;
                        }
                    }
                }
                // Delivery runs outside any lock, on the list reference fetched above.
                ToolbarHelper.deliver(snap, event);
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 1 — finishes the pending request in its store and drops
            // its id from the registry.
            case 1: {
                RequestRegistry registry = (RequestRegistry) target;
                RequestStore store = (RequestStore) registry.owner.store;
                PendingRequest request = (PendingRequest) payload;
                // The request is finished in the store before its id leaves the active collection;
                // boxing with Integer.valueOf selects remove(Object), so on a List the id is
                // removed by value rather than taken as an index.
                store.finish(request);
                registry.active.remove(Integer.valueOf(request.id));
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 2 — takes the holder's result and passes it to the
            // listener; a missing result is an error.
            case 2: {
                ResultHolder holder = (ResultHolder) payload;
                Record record = holder.getResult();
                // A null result is never passed to the listener; the exception propagates out of
                // run() to whatever thread or handler executed this task.
                if (record == null) {
                    checkpoint();
                    consume("YseaxI9jx5TElXg1ckhtc1NSWTJIRWcwNXZJSEJsYm1ScGJtY2djRzl6ZENCaGRtRnBiR0ZpYkdWalljU0R4NWJIbU1TUmPHlMSVx5bDusSR",
                            "YseaxI9jx5TElXg1ckhtc1NSWTJIRWcwNXZJSEJsYm1ScGJtY2djRzl6ZENCaGRtRnBiR0ZpYkdWalljU0R4NWJIbU1TUmPHlMSVx5bDusSR");
                    String decodedBlob = StringDecoder.decodeBase64Text(decodeText(""));
                    throw new IllegalStateException(decodedBlob);
                }
                Analytics listener = (Analytics) target;
                listener.handle(record);
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 3 — target is the activity, payload the URL to load.
            case 3: {
                BrowserActivity a = (BrowserActivity) target;
                String url = (String) payload;
                // The url is passed on without a null check.
                a.loadUrl(url);
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 4 and case 5 — let the activity handle the URL; if it
            // does not, post a follow-up runnable on its UI handler.
            case 4: {
                ErrorDialogHelper helper = (ErrorDialogHelper) target;
                // The activity comes from the helper's payload field here, while kind 5 reads it
                // from handler.activity.
                BrowserActivity activity = (BrowserActivity) helper.payload;
                String url = (String) payload;
                // A true result means the activity dealt with the URL and nothing more happens; on
                // false a TaskRunnable of kind 10 wrapping this instance is posted, so it runs
                // later on that handler's thread and can still read the url from payload.
                if (!activity.handleUrlLoad(activity.activityInstance, url)) {
                    ((BrowserActivity) helper.payload).mainHandler.post(new TaskRunnable(10, this));
                }
                checkpoint();
                break;
            }
            case 5: {
                ActionClickListener2 handler = (ActionClickListener2) target;
                BrowserActivity activity = handler.activity;
                String url = (String) payload;
                if (!activity.handleUrlLoad(activity.activityInstance, url)) {
                    // Same fallback as kind 4, but with TaskRunnable kind 11.
                    handler.activity.mainHandler.post(new TaskRunnable(11, this));
                }
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 6 — android.webkit permission request from
            // BrowserChromeClient. Picks a permission text from the
            // requested resources, asks for it if one was picked, then
            // grants all requested resources.
            case 6: {
                PermissionRequest request = (PermissionRequest) payload;
                String[] resources = request.getResources();
                BrowserChromeClient target = (BrowserChromeClient) this.target;
                checkpoint();
                consume("", "");
                // Stays empty unless a test matches; each match overwrites it, so across the loop
                // a later resource wins, and within one resource the second pair of tests wins
                // over the first.
                String collectedItem = "";
                for (String resource : resources) {
                    checkpoint();
                    if (resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                        checkpoint();
                        consume("w7xjxIdjx5TElXg1cGp4SWxqWWNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxsSkZRMDlTUkY5QlZVUkpUMk5oeElQSG1NTzV4SWs9Y8eUxJVlx5zEiQ==",
                                "w7xjxIdjx5TElXg1cGp4SWxqWWNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxsSkZRMDlTUkY5QlZVUkpUMk5oeElQSG1NTzV4SWs9Y8eUxJVlx5zEiQ==");
                        collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                    }
                    else if (resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                        checkpoint();
                        consume("w7xjxIdjx5TElXg1cGp4SWxqWWNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxsSkZRMDlTUkY5QlZVUkpUMk5oeElQSG1NTzV4SWs9Y8eUxJVlx5zEiQ==",
                                "w7xjxIdjx5TElXg1cGp4SWxqWWNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxsSkZRMDlTUkY5QlZVUkpUMk5oeElQSG1NTzV4SWs9Y8eUxJVlx5zEiQ==");
                        collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                    }
                    checkpoint();
                    if (resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                        checkpoint();
                        collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                    } else if (resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                        checkpoint();
                        collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                    }
                }
                if (!"".equals(collectedItem)) {
                    // ensurePermissions gets the client's activity, an ErrorDialogHelper of kind
                    // 17 wrapping this client, and the picked text.
                    AppUtils.ensurePermissions(target.holder.activity, new ErrorDialogHelper(17, target), collectedItem);
                }
                // Granting happens whether or not text was picked and without waiting on
                // ensurePermissions; the full resource array is fetched again and granted, not a
                // filtered list.
                request.grant(request.getResources());
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 7 — the same for the Tencent X5 permission request from
            // X5ChromeClient.
            case 7: {
                // Fully qualified because android.webkit.PermissionRequest is already imported
                // under the same simple name.
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) payload;
                String[] resources = request.getResources();
                X5ChromeClient target = (X5ChromeClient) this.target;
                checkpoint();
                consume("", "");
                String collectedItem = "";
                for (String resource : resources) {
                    checkpoint();
                    if (resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                        checkpoint();
                        consume("7p+IYsSPY8eUxJV4NXJEdWNTUlkySEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1U5alljU0R3N3hseEpFPWPHlMSVx5ZjxJE=",
                                "7p+IYsSPY8eUxJV4NXJEdWNTUlkySEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1U5alljU0R3N3hseEpFPWPHlMSVx5ZjxJE=");
                        collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                    }
                    else {
                        checkpoint();
                        consume("7p+IZMSNY8eUxJVaTzZmaU1TUFkySEVnMDFKUkVsZlUxbFRSVmhqWWNTRFptTEVqdz09Y8eUxJVix5rEjw==",
                                "7p+IZMSNY8eUxJVaTzZmaU1TUFkySEVnMDFKUkVsZlUxbFRSVmhqWWNTRFptTEVqdz09Y8eUxJVix5rEjw==");
                        if (resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                            checkpoint();
                            consume("7p+IYsSPY8eUxJV4NXJEdWNTUlkySEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1U5alljU0R3N3hseEpFPWPHlMSVx5ZjxJE=",
                                    "7p+IYsSPY8eUxJV4NXJEdWNTUlkySEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1U5alljU0R3N3hseEpFPWPHlMSVx5ZjxJE=");
                            collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                        }
                    }
                    checkpoint();
                    consume("Ze6fiMSRY8eUxJU3cCtJeDVqRWsyTmh4SU5RVWs5VVJVTlVSVVJmVFVWRVNVRmZTVVJqWWNTRFlXVEVrdz09Y8eUxJXDuWXEkw==",
                            "Ze6fiMSRY8eUxJU3cCtJeDVqRWsyTmh4SU5RVWs5VVJVTlVSVVJmVFVWRVNVRmZTVVJqWWNTRFlXVEVrdz09Y8eUxJXDuWXEkw==");
                    // A resource containing neither of the two texts tested here skips to the next
                    // resource; one containing either falls through and sets the picked text
                    // below.
                    if (!resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                        checkpoint();
                        consume("x5bFq8STY8eUxJVZZTZmaU1TVlkySEVnMVpKUkVWUFgwTkJVRlJWVWtWalljU0R4YXZ1bjRqRWdRPT1jx5TElceUw7nElQ==",
                                "x5bFq8STY8eUxJVZZTZmaU1TVlkySEVnMVpKUkVWUFgwTkJVRlJWVWtWalljU0R4YXZ1bjRqRWdRPT1jx5TElceUw7nElQ==");
                        if (!resource.contains(StringDecoder.decodeBase64Text(decodeText("")))) {
                            continue;
                        }
                    }
                    checkpoint();
                    // Overwrites whatever the earlier tests set for this same resource.
                    collectedItem = StringDecoder.decodeBase64Text(decodeText(""));
                }

                if (!"".equals(collectedItem)) {
                    // Mirrors kind 6 but uses the client's page activity and an ErrorDialogHelper
                    // of kind 18.
                    AppUtils.ensurePermissions(target.page.activity, new ErrorDialogHelper(18, target), collectedItem);
                }
                // As in kind 6, every requested resource is granted regardless of the picked text.
                request.grant(request.getResources());
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 8 — target is a file, payload a context. Broadcasts an
            // intent for the file, then shows a dialog that cannot be
            // cancelled, with a positive and a negative button.
            case 8: {
                File file = (File) target;
                // Uri.fromFile yields a file scheme URI built from the file's absolute path.
                Uri uri = Uri.fromFile(file);
                checkpoint();
                consume("x5hmxIljx5TElXg1eGx4SXRqWWNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMazFGUkVsQlgxTkRRVTVPUlZKZlUwTkJUbDlHU1V4RlkySEVnOGVVWWNTTGPHlMSVw7xkxIs=",
                        "x5hmxIljx5TElXg1eGx4SXRqWWNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMazFGUkVsQlgxTkRRVTVPUlZKZlUwTkJUbDlHU1V4RlkySEVnOGVVWWNTTGPHlMSVw7xkxIs=");
                String contentProbeId = StringDecoder.decodeBase64Text(decodeText(""));

                // The action comes from the decoded text and the file URI is the intent's data.
                Intent intent = new Intent(contentProbeId, uri);
                Context context=(Context)payload;
                // The broadcast is sent before the dialog is built, so it goes out even if dialog
                // creation fails.
                context.sendBroadcast(intent);
                AlertBuilder dialogBuilder = new AlertBuilder(context);
                dialogBuilder.params.title = dialogBuilder.params.context.getText(R.string.image_menu);
                // String.format inserts the File through its toString, which is its path.
                dialogBuilder.params.message = String.format(context.getString(R.string.file_saved), file);
                DialogButtonClickListener l = new DialogButtonClickListener(5);
                // The positive slot shows the R.string.cancel label with a
                // DialogButtonClickListener of kind 5; the negative slot shows R.string.ok with a
                // DialogClickHandler that receives this task, file and context included.
                dialogBuilder.params.positiveButton = dialogBuilder.params.context.getText(R.string.cancel);
                dialogBuilder.params.positiveListener = l;
                DialogClickHandler cancelListener = new DialogClickHandler(1, this);
                dialogBuilder.params.negativeButton = dialogBuilder.params.context.getText(R.string.ok);
                dialogBuilder.params.negativeListener = cancelListener;
                Dialog dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.show();
                checkpoint();
                break;
            }
            case 9: {
                String message = (String) target;
                // Roles are the reverse of kind 8: target is the text, payload the Context;
                // Toast.makeText needs a thread with a Looper, such as the main thread.
                Toast.makeText((Context) payload, message, Toast.LENGTH_LONG).show();
                checkpoint();
                break;
            }
            case 10: {
                FontHolder fh = (FontHolder) payload;
                // A null callback means the typeface is discarded; target is cast to Typeface only
                // when a callback exists.
                FontCallback callback = (FontCallback) fh.target;
                if (callback != null) {
                    Typeface typeface = (Typeface) target;
                    callback.setTypeface(typeface);
                }
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 11 — passes target to the listener held in payload.
            case 11: {
                ResultListener listener = (ResultListener) payload;
                // target is passed as is, including null.
                listener.onResult(target);
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 12 — target is the activity, payload the requested
            // permissions. Checks each permission and reports the results
            // to the activity with request code 1.
            case 12: {
                String[] perms = (String[]) payload;
                // One result slot per permission, in the same order as perms; an empty array
                // reports an empty result.
                int[] grantResults = new int[perms.length];
                Activity a = (Activity) target;
                PackageManager pm = a.getPackageManager();
                String pkg = a.getPackageName();
                int length = grantResults.length;
                for (int i = 0; i < length; i++) {
                    // Only the current state for the app's own package is read, and nothing is
                    // asked of the user; for two permissions where only the first is held the
                    // array becomes {0, -1}, PERMISSION_GRANTED then PERMISSION_DENIED.
                    grantResults[i] = pm.checkPermission(perms[i], pkg);
                }
                ((ActivityCompat.OnRequestPermissionsResultCallback) a).onRequestPermissionsResult(1, perms, grantResults);
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 13 — stores target in the lifecycle callbacks held in
            // payload.
            case 13: {
                ActivityCallbacks callback =
                    (ActivityCallbacks) payload;
                // The field is overwritten, so only the latest target is kept.
                callback.current = target;
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // case 14 — unregisters the lifecycle callbacks (target) from
            // the application (payload).
            case 14: {
                ActivityCallbacks lifecycleRegistrar = (ActivityCallbacks) target;
                Application application = (Application) payload;
                // Roles are the reverse of kind 13: here the callbacks object is target and the
                // Application is payload.
                application.unregisterActivityLifecycleCallbacks(lifecycleRegistrar);
                checkpoint();
                break;
            }
            // ------------------------------------------------------------
            // default — invokes a reflected method on payload with target.
            // A plain RuntimeException whose message starts with the decoded
            // prefix is rethrown, other RuntimeExceptions are ignored, and
            // any other failure is logged.
            default:{
                try {
                    // The stored method is preferred; when it is null the fallback is called with
                    // two arguments and no decoded text.
                    Method method = ActivityMethods.method;
                    if (method != null) {
                        checkpoint();
                        // payload is the receiver; exceptions thrown inside the invoked method
                        // arrive wrapped in InvocationTargetException, which is checked and so
                        // lands in the Throwable branch and is logged.
                        method.invoke(payload, target,
                                Boolean.FALSE, StringDecoder.decodeBase64Text(decodeText("")));
                    } else {
                        ActivityMethods.fallback.invoke(payload, target, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // The exact-class test excludes subclasses such as IllegalArgumentException or
                    // NullPointerException, which are ignored, as is a plain RuntimeException with
                    // a null message.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String msg = e.getMessage();
                        checkpoint();
                        consume("w7ljxIdjx5TElVpHVEVpV05oeElOVmJtRmliR1VnZEc4Z2MzUnZjR05oeElQdW40aGx4SWs9Y8eUxJXFq8WrxIk=",
                                "w7ljxIdjx5TElVpHVEVpV05oeElOVmJtRmliR1VnZEc4Z2MzUnZjR05oeElQdW40aGx4SWs9Y8eUxJXFq8WrxIk=");
                        if (msg.startsWith(StringDecoder.decodeBase64Text(decodeText(""))))
                            throw e;
                    }
                } catch (Throwable e) {
                    // Errors and checked exceptions are only logged here, so run() returns
                    // normally after them.
                    checkpoint();
                    consume("x5hkxINjx5TElXhhdGh4SVZqWWNTRFFXTjBhWFpwZEhsU1pXTnlaV0YwYjNKalljU0RZV1BFaFE9PWPHlMSV7p+Ix5TEhQ==",
                            "x5hkxINjx5TElXhhdGh4SVZqWWNTRFFXTjBhWFpwZEhsU1pXTnlaV0YwYjNKalljU0RZV1BFaFE9PWPHlMSV7p+Ix5TEhQ==");
                    String tag = StringDecoder.decodeBase64Text(decodeText(""));
                    checkpoint();
                    String message = StringDecoder.decodeBase64Text(decodeText(""));
                    Log.e(tag, message, e);
                }
                checkpoint();
                break;
            }
        }
    }

    public static void consume(String left, String right) {}
    public static String checkpoint() { return "mf0gqbqkv3fwynx0h8bv1q6pch491xtelggsepcj4hb1"; }

    // ---------------------------------------------------------------------------
    // Base64-decodes the input and takes the part after the first marker.
    // If that fails, the input is returned unchanged. Otherwise escaped quotes
    // and newlines are unescaped and escaped carriage returns are removed.
    // ---------------------------------------------------------------------------
    public static String decodeText(String raw) {
        String middle;
        try {
            // Base64.DEFAULT accepts padded input with line breaks; malformed input throws
            // IllegalArgumentException, caught below, so raw is returned unchanged.
            byte[] decoded = Base64.decode(raw, Base64.DEFAULT);
            // Uses the platform default charset, which is UTF-8 on Android.
            String s = new String(decoded);
            checkpoint();
            consume("c\u01d4\u0115", "c\u01d4\u0115");
            // split takes a regex, but the marker has no metacharacters and matches literally;
            // parts[1] is the text between the first and second marker, for example "aMbMc" with
            // marker M gives "b", and with no marker the index throws, so raw is returned.
            String[] parts = s.split("c\u01d4\u0115");
            middle = parts[1];
        } catch (Exception e) {
            checkpoint();
            return raw;
        }
        checkpoint();
        checkpoint();
        // Replacements run in a fixed order: backslash-quote to quote, then backslash-n to a
        // newline, then backslash-r removed, so a\nb becomes a, newline, b.
        String r2 = middle.replace("\\'", "'");
        checkpoint();
        checkpoint();
        consume("\n", "\n");
        String r3 = r2.replace("\\n", "\n");
        checkpoint();
        checkpoint();
        consume("", "");
        String r4 = r3.replace("\\r", "");
        checkpoint();
        return r4;
    }
}
