/*
 * Runs one of several unrelated actions, chosen by the integer kind given at construction, against
 * the single payload object. The payload is cast to whatever type that kind expects, so a kind
 * paired with the wrong object fails with a ClassCastException when run. The actions include
 * running a task, starting a queued download after checking its listener state, finishing
 * pull-to-refresh, and pressing back or flushing fragment transactions on an activity. Others wait
 * on a timed worker, show a toast, decode a QR code from an image file and report it by Message,
 * step an auto-scroll animation, refresh drawables or views, or open a toolbar overflow menu. Kind
 * 14 posts the same instance again on each frame, so one runnable drives the whole scroll
 * animation.
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.ActionClickListener2;
import app.browser.PtrRefreshHandler;
import app.dialog.AppUtils;
import app.graphics.AnimatedDrawable;
import app.helper.ErrorDialogHelper;
import app.message.ErrorSnapshot;
import app.queue.QueueEntry;
import in.srain.cube.views.ptr.PtrFrameLayout;
import app.scan.BitmapLuminanceSource;
import app.scroll.AutoScroller;
import app.scroll.ClampedScroller;
import app.scroll.ListScroller;
import app.task2.TaskRunner;
import app.torch.activity.TorchActivity;
import app.browser.R;
import app.util.TransferUtils;
import app.util.PathUtils;
import app.view.ViewUtils;
import app.widget.StateView;
import app.worker.TimedWorker;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch taken in run. Kinds 0 to 16 have their own cases, and any other value
     * falls to the default branch, which treats the payload as a Toolbar.
     */
    public final int kind;

    /**
     * The object the chosen action works on. Its runtime type must match the cast made for kind.
     */
    public final Object payload;

    /**
     * Returns a fixed string. Every call in this class discards the result.
     */
    public static String getKey() {
        return "x7o5hbtsrbeoki6bxj0yyzd8tvdvfpt3c68u6";
    }

    // Keeps waiting on the worker until it reports that nothing is left (-1).
    private final void waitUntilReady() {
        // Loops until the worker returns -1. A delay of 0, or any negative value other than -1,
        // asks the worker again at once without waiting.
        while (true) {
            // The delay is in nanoseconds, since it is split below into the milliseconds and
            // nanoseconds that Object.wait takes.
            long delay = ((TimedWorker) this.payload).nextDelay(System.nanoTime());
            if (delay == -1L) {
                getKey();
                return;
            }

            if (delay > 0L) {
                // For example, a delay of 2,500,000 gives millis 2 and leaves 500,000 nanoseconds.
                long millis = delay / 1000000L;
                // The remainder is always 0 to 999,999, so the int cast below cannot overflow.
                delay -= 1000000L * millis;
                // Object.wait must be called while holding the monitor of the object waited on, or
                // it throws IllegalMonitorStateException. An interrupt is swallowed, and the loop
                // then asks the worker for a fresh delay.
                synchronized(this.payload) {
                    try {
                        ((TimedWorker) this.payload).wait(millis, (int) delay);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Pairs a kind with the payload its case in run casts to.
     */
    public TaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        getKey();
    }

    /**
     * Always builds kind 13 around a queue entry. The int argument is not read.
     */
    public TaskRunnable(QueueEntry entry, int unused) {
        this.kind = 13;
        this.payload = entry;
        getKey();
    }

    /**
     * For kind 1 a runnable also counts as equal to the listener it wraps, so comparing it against
     * that listener succeeds. Every other kind keeps identity equality.
     */
    @Override
    public boolean equals(Object other) {
        switch(this.kind) {
            case 1:
                return super.equals(other) || other == this.payload;
            default:
                return super.equals(other);
        }
    }

    /**
     * Has an empty body, so the calls to it below do not change any result.
     */
    public static void recordPair(String encoded, String decoded) { }

    // Decodes the Base64 input, takes the part after the separator and unescapes quotes and line breaks.
    public static String decodeText(String encodedInput) {
        String decodedContent;
        // Invalid Base64 throws here and takes the catch path, which returns the input unchanged.
        try {
            // The decoded bytes become a String using the platform default charset.
            decodedContent = new String(Base64.decode(encodedInput, Base64.DEFAULT));
            getKey();
            // Keeps only the text after the first separator, and drops anything after a second
            // one. If the separator is missing, index 1 does not exist and the exception path
            // returns the original input.
            decodedContent = decodedContent.split("e\u01d4\u010b")[1];
        } catch (Exception ex) {
            getKey();
            return encodedInput;
        }

        getKey();
        String term = "\\'";
        String replacement = "\\'";
        recordPair(term, replacement);

        getKey();
        term = "'";
        replacement = "'";
        recordPair(term, replacement);

        // Turns each backslash-quote pair into a bare quote.
        decodedContent = decodedContent.replace("\\'", "'");

        getKey();
        term = "\\n";
        replacement = "\\n";
        recordPair(term, replacement);

        getKey();
        // Here term is the two characters backslash and n, which become a real line break. For
        // example, "a\nb" with a literal backslash becomes two lines, "a" and "b".
        decodedContent = decodedContent.replace(term, "\n");

        getKey();
        term = "\\r";
        replacement = "\\r";
        recordPair(term, replacement);

        getKey();
        // A literal backslash-r pair is removed instead of converted.
        decodedContent = decodedContent.replace(term, "");

        getKey();
        return decodedContent;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            // Runs the task synchronously on the calling thread.
            case 0:
                ExecutableTask executableTask = (ExecutableTask)this.payload;
                executableTask.execute();
                getKey();
                return;
            // Starts the listener's download only when its state is 10. Any other state is just
            // logged with the URL and the state.
            case 1:
                NavClickListener listener = (NavClickListener)this.payload;
                check: {
                    if (listener.state != 10) {
                        getKey();
                        recordPair("x5pmxJFlx5TEi1ltYkVnMk5oeElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJRzV2ZENCemRHRnlkQ3dnWW1WallYVnpaU0IwYUdVZ2IyWWdjM1JoZEhWeklHbHpibHduZENCMGIweGhkVzVqYUZCdmIydzZJQ1ZrWTJIRWc4ZWNZY1NEZceUxItix5zEkw==",
                                "x5pmxJFlx5TEi1ltYkVnMk5oeElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJRzV2ZENCemRHRnlkQ3dnWW1WallYVnpaU0IwYUdVZ2IyWWdjM1JoZEhWeklHbHpibHduZENCMGIweGhkVzVqYUZCdmIydzZJQ1ZrWTJIRWc4ZWNZY1NEZceUxItix5zEkw==");
                        TransferUtils.log(listener,
                                StringDecoder.decodeBase64Text(decodeText("x5pmxJFlx5TEi1ltYkVnMk5oeElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJRzV2ZENCemRHRnlkQ3dnWW1WallYVnpaU0IwYUdVZ2IyWWdjM1JoZEhWeklHbHpibHduZENCMGIweGhkVzVqYUZCdmIydzZJQ1ZrWTJIRWc4ZWNZY1NEZceUxItix5zEkw==")),
                                listener.getUrl(), listener.state);
                    } else {
                        ProgressTask task = listener.task;
                        TaskQueue queue = TaskScheduler.scheduler.queue();
                        try {
                            // Only a task that is not already queued is considered for starting.
                            if (!queue.contains(task)) {
                                // State is checked again under the listener's lock, because it may
                                // have changed since the first check. Setting it to 11 inside the
                                // lock means a second run of this runnable sees a state other than
                                // 10 and only logs.
                                synchronized(listener.lock) {
                                    if (listener.state != 10) {
                                        getKey();
                                        recordPair("ZWLEk2XHlMSLeGF0aHhJVmpZY1NEU0dsbmFDQmpiMjVqZFhKeVpXNTBJR05oZFhObExDQjBhR2x6SUhSaGMyc2dKV1FnZDJsc2JDQnViM1FnYzNSaGNuUXNJSFJvWlNCemRHRjBkWE1nWTJGdVhDZDBJR0Z6YzJsbmJpQjBieUIwYjBacGJHVkViM2R1Ykc5aFpGTmxjblpwWTJVc0lHSmxZMkYxYzJVZ2RHaGxJSE4wWVhSMWN5QnBjMjVjSjNRZ2RHOU1ZWFZ1WTJoUWIyOXNPaUFsWkdOaHhJTmg3cCtJeElVPWXHlMSLY2PElQ==",
                                                "ZWLEk2XHlMSLeGF0aHhJVmpZY1NEU0dsbmFDQmpiMjVqZFhKeVpXNTBJR05oZFhObExDQjBhR2x6SUhSaGMyc2dKV1FnZDJsc2JDQnViM1FnYzNSaGNuUXNJSFJvWlNCemRHRjBkWE1nWTJGdVhDZDBJR0Z6YzJsbmJpQjBieUIwYjBacGJHVkViM2R1Ykc5aFpGTmxjblpwWTJVc0lHSmxZMkYxYzJVZ2RHaGxJSE4wWVhSMWN5QnBjMjVjSjNRZ2RHOU1ZWFZ1WTJoUWIyOXNPaUFsWkdOaHhJTmg3cCtJeElVPWXHlMSLY2PElQ==");
                                        TransferUtils.log(listener,
                                                StringDecoder.decodeBase64Text(decodeText("ZWLEk2XHlMSLeGF0aHhJVmpZY1NEU0dsbmFDQmpiMjVqZFhKeVpXNTBJR05oZFhObExDQjBhR2x6SUhSaGMyc2dKV1FnZDJsc2JDQnViM1FnYzNSaGNuUXNJSFJvWlNCemRHRjBkWE1nWTJGdVhDZDBJR0Z6YzJsbmJpQjBieUIwYjBacGJHVkViM2R1Ykc5aFpGTmxjblpwWTJVc0lHSmxZMkYxYzJVZ2RHaGxJSE4wWVhSMWN5QnBjMjVjSjNRZ2RHOU1ZWFZ1WTJoUWIyOXNPaUFsWkdOaHhJTmg3cCtJeElVPWXHlMSLY2PElQ==")),
                                                listener.getUrl(), listener.state);
                                        break check;
                                    }

                                    listener.state = 11;
                                }

                                // The task is registered with the shared dismiss listener before
                                // any start attempt, so later errors can be reported against it.
                                DismissListener dismissListener = ListenerRegistry.listener;
                                dismissListener.attach(task);
                                int taskId = task.getId();
                                String path = task.path;
                                boolean pathIsDirectory = task.pathIsDirectory;
                                String fileName = task.fileName;
                                int mode = PathUtils.mode;
                                // The target path is chosen as follows. For a directory, it is the
                                // directory joined with fileName, or null if there is no file
                                // name. For a plain path it is the path itself. A null path always
                                // gives null.
                                String targetPath = null;
                                if (path != null) {
                                    if (pathIsDirectory) {
                                        if (fileName != null) {
                                            targetPath = PathUtils.joinPath(path, fileName);
                                        }
                                    } else {
                                        targetPath = path;
                                    }
                                }

                                // The download service is only asked to start when checkExisting
                                // returns false.
                                if (!TransferUtils.checkExisting(taskId, targetPath, false, true)) {
                                    ErrorDialogHelper helper = ServiceHolder.helper;
                                    String url = task.url;
                                    String taskPath = task.path;
                                    boolean directory = task.pathIsDirectory;
                                    int taskMode = task.mode;
                                    // started records whether the service accepted the request.
                                    boolean started = ((ServiceProxy)helper.payload).start(url, taskPath, directory, taskMode);
                                    // State -2 means the listener changed state while the start
                                    // was in progress. The change is logged, and a download that
                                    // did start is stopped by URL.
                                    if (listener.state == -2) {
                                        getKey();
                                        recordPair("ZMO6xIFlx5TEi1ptVEVoMk5oeElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJR0psSUhCaGRYTmxaQ3hpWldOaGRYTmxJRzltSUhSb1pTQnpkR0YwZFhNZ2FYTWdjR0YxYzJWa0xDQnpieUIwYUdVZ2NHRjFjMlVnWVdOMGFXOXVJRzExYzNRZ1ltVWdZWEJ3YkdsbFpHTmh4SU5peDV6RWh3PT1lx5TEi8eaw7rEgw==",
                                                "ZMO6xIFlx5TEi1ptVEVoMk5oeElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJR0psSUhCaGRYTmxaQ3hpWldOaGRYTmxJRzltSUhSb1pTQnpkR0YwZFhNZ2FYTWdjR0YxYzJWa0xDQnpieUIwYUdVZ2NHRjFjMlVnWVdOMGFXOXVJRzExYzNRZ1ltVWdZWEJ3YkdsbFpHTmh4SU5peDV6RWh3PT1lx5TEi8eaw7rEgw==");
                                        TransferUtils.log(listener,
                                                StringDecoder.decodeBase64Text(decodeText("ZMO6xIFlx5TEi1ptVEVoMk5oeElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJR0psSUhCaGRYTmxaQ3hpWldOaGRYTmxJRzltSUhSb1pTQnpkR0YwZFhNZ2FYTWdjR0YxYzJWa0xDQnpieUIwYUdVZ2NHRjFjMlVnWVdOMGFXOXVJRzExYzNRZ1ltVWdZWEJ3YkdsbFpHTmh4SU5peDV6RWh3PT1lx5TEi8eaw7rEgw==")),
                                                listener.getUrl());
                                        if (started) {
                                            helper.stop(listener.getUrl());
                                        }
                                    } else if (!started) {
                                        // A refused start is reported as an error only when the
                                        // task is still not queued. The task is re-attached if the
                                        // dismiss listener does not yet hold it, so onError always
                                        // refers to a tracked task.
                                        if (!queue.contains(task)) {
                                            getKey();
                                            recordPair("w7pjxINlx5TEi1k4V3J4SWxqWWNTRFQyTmpkWElnVlc1cmJtOTNiaUJGY25KdmNpd2dkMmhsYmlCeVpYRjFaWE4wSUhSdklITjBZWEowSUcxaGVXSmxJSE52YldVZ2NISnZZbXhsYlNCcGJpQmlhVzVrWlhJc0lHMWhlV0psSUhSb1pTQndjbTlqWlhOeklIZGhjeUJyYVd4c1pXUWdhVzRnZFc1bGVIQmxZM1JsWkM1alljU0RZc084eElrPWXHlMSLx5zHmsSF",
                                                    "w7pjxINlx5TEi1k4V3J4SWxqWWNTRFQyTmpkWElnVlc1cmJtOTNiaUJGY25KdmNpd2dkMmhsYmlCeVpYRjFaWE4wSUhSdklITjBZWEowSUcxaGVXSmxJSE52YldVZ2NISnZZbXhsYlNCcGJpQmlhVzVrWlhJc0lHMWhlV0psSUhSb1pTQndjbTlqWlhOeklIZGhjeUJyYVd4c1pXUWdhVzRnZFc1bGVIQmxZM1JsWkM1alljU0RZc084eElrPWXHlMSLx5zHmsSF");
                                            String errorText = StringDecoder.decodeBase64Text(decodeText("w7pjxINlx5TEi1k4V3J4SWxqWWNTRFQyTmpkWElnVlc1cmJtOTNiaUJGY25KdmNpd2dkMmhsYmlCeVpYRjFaWE4wSUhSdklITjBZWEowSUcxaGVXSmxJSE52YldVZ2NISnZZbXhsYlNCcGJpQmlhVzVrWlhJc0lHMWhlV0psSUhSb1pTQndjbTlqWlhOeklIZGhjeUJyYVd4c1pXUWdhVzRnZFc1bGVIQmxZM1JsWkM1alljU0RZc084eElrPWXHlMSLx5zHmsSF"));
                                            ErrorSnapshot snapshot = listener.wrapError(new RuntimeException(errorText));
                                            ArrayList tasks = dismissListener.tasks;
                                            if (tasks.isEmpty() || !tasks.contains(task)) {
                                                queue.remove(task);
                                                dismissListener.attach(task);
                                            }

                                            dismissListener.onError(task, snapshot);
                                        }
                                    } else {
                                        // A task that started is removed from the queue.
                                        queue.remove(task);
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            error.printStackTrace();
                            ListenerRegistry.listener.onError(task, listener.wrapError(error));
                        }
                    }
                }

                getKey();
                return;
            case 2:
                // Ends the refresh indicator on the pull-to-refresh layout.
                PtrFrameLayout refreshView = (PtrFrameLayout)this.payload;
                refreshView.refreshComplete();
                getKey();
                return;
            // An IllegalStateException whose message equals one specific decoded text is ignored.
            // Any other message is rethrown.
            case 3:
                try {
                    ((android.app.Activity)this.payload).onBackPressed();
                } catch (IllegalStateException e) {
                    String msg = e.getMessage();
                    getKey();
                    String key = "w7nHnMSPZceUxIt4NVRIbHNTVlkySEVnME5oYmlCdWIzUWdjR1Z5Wm05eWJTQjBhR2x6SUdGamRHbHZiaUJoWm5SbGNpQnZibE5oZG1WSmJuTjBZVzVqWlZOMFlYUmxZMkhFZzhPNnc3ekVnUT09ZceUxIvFq8eUxJE=";
                    String enc = "w7nHnMSPZceUxIt4NVRIbHNTVlkySEVnME5oYmlCdWIzUWdjR1Z5Wm05eWJTQjBhR2x6SUdGamRHbHZiaUJoWm5SbGNpQnZibE5oZG1WSmJuTjBZVzVqWlZOMFlYUmxZMkhFZzhPNnc3ekVnUT09ZceUxIvFq8eUxJE=";
                    recordPair(key, enc);
                    if (!TextUtils.equals(msg, StringDecoder.decodeBase64Text(decodeText(enc)))) {
                        throw e;
                    }
                }
                getKey();
                return;
            case 4:
                ((android.app.Activity)this.payload).getFragmentManager().executePendingTransactions();
                getKey();
                return;
            // Performs no action.
            case 5:
                getKey();
                return;
            case 6:
                // Blocks the current thread until the worker reports nothing left.
                this.waitUntilReady();
                getKey();
                return;
            case 7:
                ((ActionClickListener2)((ErrorDialogHelper)this.payload).payload).activity.menuAnchor.setVisibility(View.GONE);
                getKey();
                return;
            case 8:
            case 9:
                // Kinds 8 and 9 take the same path.
                PtrClassicFrameLayout layout = ((PtrRefreshHandler)this.payload).layout;
                // Finishes now, or after the rest of the minimum display period.
                layout.refreshComplete();

                getKey();
                return;
            case 10:
                // Kinds 10 and 11 show the same no-app toast and differ only in how the context is
                // reached from the runner's target.
                Context hostContext = ((BrowserActivity)((ErrorDialogHelper)((TaskRunner)this.payload).target).payload).activityInstance;
                AppUtils.showToast(hostContext, hostContext.getString(R.string.no_app_for_link));
                getKey();
                return;
            case 11:
                Context browserContext = ((ActionClickListener2)((TaskRunner)this.payload).target).activity.activityInstance;
                AppUtils.showToast(browserContext, browserContext.getString(R.string.no_app_for_link));
                getKey();
                return;
            case 12:
                TorchActivity activity = (TorchActivity)this.payload;
                Result result = null;
                if (!TextUtils.isEmpty(activity.imagePath)) {
                    // The single hint sets the character set the reader uses for the decoded text.
                    Hashtable hints = new Hashtable();
                    DecodeHintType hintType = DecodeHintType.CHARACTER_SET;
                    getKey();
                    hints.put(hintType, StringDecoder.decodeBase64Text(decodeText("w7ljxI1lx5TEi3g1aGx4Sk5qWWNTRFZWUkdPR05oeElQdW40aGl4Sk09ZceUxIvHmseYxI8=")));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only fills in the image dimensions, without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(activity.imagePath, options);
                    options.inJustDecodeBounds = false;
                    // Scales the image toward a height near 200. A 1000-pixel height gives 5,
                    // while heights under 200, or an unreadable size, give 0, which becomes 1.
                    int sampleSize = (int)((float)options.outHeight / 200.0F);
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }

                    options.inSampleSize = sampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(activity.imagePath, options);
                    // A file that is no image leaves bitmap null and result null.
                    if (bitmap != null) {
                        // The bitmap's luminance is thresholded by HybridBinarizer into the
                        // black-and-white matrix that the QR reader scans.
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
                        QRCodeReader reader = new QRCodeReader();

                        try {
                            // Each reader failure is printed and leaves result null, so the
                            // failure message is sent below.
                            result = reader.decode(binaryBitmap, hints);
                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        } catch (ChecksumException e) {
                            e.printStackTrace();
                        } catch (FormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (result != null) {
                    // what 101 carries the decoded text in obj, and what 102 carries nothing.
                    // Exactly one message is sent on every path.
                    Message foundMessage = new Message();
                    foundMessage.what = 101;
                    foundMessage.obj = result.getText();
                    activity.activityHelper.sendMessage(foundMessage);
                } else {
                    Message failedMessage = new Message();
                    failedMessage.what = 102;
                    activity.activityHelper.sendMessage(failedMessage);
                }

                getKey();
                return;
            case 13:
                // Reads the entry's payload and takes no other action.
                Object entryPayload = ((QueueEntry)this.payload).payload;
                getKey();
                return;
            case 14:
                // Does nothing once animating is false, and does not post itself again, which ends
                // the frame loop.
                AutoScroller autoScroller = (AutoScroller)this.payload;
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    ClampedScroller clamped = autoScroller.scroller;
                    // The first frame after a start resets the clamped scroller. A stopTime of -1
                    // marks it as not stopping, and deltaTime becomes the baseline for elapsed
                    // time.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long now = clamped.startTime = AnimationUtils.currentAnimationTimeMillis();
                        clamped.stopTime = -1L;
                        clamped.deltaTime = now;
                        clamped.stopValue = 0.5F;
                    }

                    // Animation ends when a stop was requested and its ramp-down has passed, or
                    // when the scroller no longer wants to animate.
                    if (clamped.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > clamped.stopTime + clamped.rampDown
                            || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        boolean needsCancel = autoScroller.needsCancel;
                        View target = autoScroller.target;
                        // A cancel event is sent once, guarded by needsCancel.
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // ACTION_CANCEL ends the target's own touch handling
                            // once before scrolling takes over.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                            target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        // A deltaTime of 0 means the scroller was never started, so no elapsed
                        // time can be measured and an exception is thrown.
                        if (clamped.deltaTime == 0L) {
                            getKey();
                            String errorText = StringDecoder.decodeBase64Text(decodeText("YWTEi2XHlMSLdzdsa3hKRmpZY1NEUTJGdWJtOTBJR052YlhCMWRHVWdjMk55YjJ4c0lHUmxiSFJoSUdKbFptOXlaU0JqWVd4c2FXNW5JSE4wWVhKMEtDbGpZY1NEWVdMRWtRPT1lx5TEi8O5YcSN"));
                            throw new RuntimeException(errorText);
                        }

                        long now = AnimationUtils.currentAnimationTimeMillis();
                        // Storing now as the new baseline makes the next frame measure only its
                        // own elapsed time.
                        float value = clamped.getValueAt(now);
                        long elapsed = now - clamped.deltaTime;
                        clamped.deltaTime = now;
                        // The factor 4v(1 - v) is 0 at v = 0 and v = 1 and peaks at 1 when v =
                        // 0.5. For example, 16 ms at v = 0.5 with velocity 2 gives 16 × 1 × 2 =
                        // 32.
                        int scrollDelta = (int)(elapsed * (value * 4.0F + -4.0F * value * value) * clamped.velocity);
                        ListScroller.scrollBy(autoScroller.list, scrollDelta);
                        // Posting this runnable again schedules the next frame on the target view.
                        ViewUtils.postOnAnimation(target, this);
                    }
                }

                getKey();
                return;
            case 15:
                AnimatedDrawable drawable = (AnimatedDrawable) this.payload;
                // Marks the drawable dirty before invalidating, so the redraw it triggers sees the
                // changed state.
                drawable.setDirty(true);
                drawable.invalidateSelf();
                getKey();
                return;
            case 16:
                StateView stateView = (StateView)this.payload;
                // The pending action is cleared first, so the drawable state refresh runs without
                // it.
                stateView.pendingAction = null;
                stateView.drawableStateChanged();
                getKey();
                return;
            default:
                ((Toolbar)this.payload).showOverflowMenu();

                getKey();
        }
    }
}
