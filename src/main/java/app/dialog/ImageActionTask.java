/*
 * Gets an image from a data url or over http(s) and writes it under the activity's files. It then
 * posts the file to TaskRunner and, for action 1, to DialogClickHandler, in that order on the UI
 * thread. Other actions open the url instead. Network and disk work stay on the calling thread,
 * and any failure there ends as a toast.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.boot.BrowserActivity;
import app.browser.DialogClickHandler;
import app.task.ActivityMessageTask;
import app.task.FileExtensionSniffer;
import app.task2.TaskRunner;

/**
 * The long-press image menu's action {@code which}, run off the main thread: 0 saves the image,
 * 1 saves and opens it, 2 hands the image url to another app. Saving ends in TaskRunner case 8
 * (media scan and the saved dialog) on the UI thread.
 */
public final class ImageActionTask implements Runnable {
    public final String url;
    public final Activity activity;
    public final int which;
    public final int kind;

    public ImageActionTask(String url, Activity activity, int which, int kind) {
        this.url = url;
        this.activity = activity;
        this.which = which;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (which) {
            case 0:
            case 1:
                File file;
                try {
                    // fetch and save both throw, and the catch below takes any exception,
                    // including a failed cast when the url is not http(s).
                    file = save(fetch(url));
                } catch (Exception e) {
                    // Kind 1 shows the exception text as a toast; the return skips the saved step,
                    // so no file reaches TaskRunner.
                    activity.runOnUiThread(new ActivityMessageTask(activity, e.toString(), 1));
                    return;
                }
                TaskRunner saved = new TaskRunner(file, 8, activity);
                activity.runOnUiThread(saved);
                // Posted after the runner from this background thread, so the UI queue runs case 8
                // before the file is opened.
                if (which == 1) {
                    // DialogClickHandler case 1 opens the runner's file; there is no dialog to close.
                    activity.runOnUiThread(() -> new DialogClickHandler(1, saved).onClick(new DialogInterface() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void dismiss() {
                        }
                    }, which));
                }
                break;
            // Any which other than 0 or 1, such as 2, lands here.
            default:
                if (activity instanceof BrowserActivity) {
                    activity.runOnUiThread(() -> BrowserActivity.openIntentUrl((BrowserActivity) activity, url));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The viewer is started in a new task, as this call may come from a context
                    // outside a task's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    // The image's bytes: a data url's base64 payload, else the body of an http(s) GET.
    private static byte[] fetch(String url) throws Exception {
        // For a data url the payload follows the first comma; with no comma, indexOf gives -1, the
        // substring starts at 0 and the whole string is decoded.
        if (url.startsWith("data:")) {
            return Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            // The TLS context checks trust through DefaultX509TrustManager and is set only on
            // https connections.
            ssl.init(null, new TrustManager[]{new DefaultX509TrustManager()}, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier(new DefaultHostnameVerifier());
        }
        // Connecting and each read wait at most 15000 ms, so a stalled host ends in an exception
        // rather than holding the thread.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs after the stream is closed, on success and on failure.
            connection.disconnect();
        }
    }

    // Writes the bytes to the activity's pictures dir, named by the time and the type they show.
    private File save(byte[] data) throws Exception {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files dir is used then.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The file is written without a suffix first, because the sniffer reads the saved bytes to
        // choose one: PNG bytes saved as img_123 become img_123.png.
        String name = "img_" + System.currentTimeMillis();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        File named = new File(dir, name + "." + FileExtensionSniffer.sniffExtension(file));
        // If the rename fails, the file keeps its bare name and that file is returned.
        return file.renameTo(named) ? named : file;
    }
}
