/*
 * Shows the text of a QR code found in an image, decoded on a worker thread and reported back
 * through a handler on the main looper. A path from the intent is decoded at once. Otherwise a
 * picker runs, and the chosen content is copied to a cache file first. Results arrive as messages:
 * what 101 carries the text, and any other what shows the not-found string.
 */
package app.torch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.browser.R;
import app.dialog.ActivityHelper;
import app.task.TaskRunnable;

/**
 * Reads a QR code from an image: the path handed in the intent's "path" extra, or an image the
 * user picks. The text found, or the failure, shows on the screen.
 */
public class TorchActivity extends Activity implements Handler.Callback {
    public String imagePath;
    public ActivityHelper activityHelper;
    public TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper forwards each message to this activity's handleMessage, because the activity
        // implements Handler.Callback.
        activityHelper = new ActivityHelper(this);
        resultView = new TextView(this);
        setContentView(resultView);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            decode(path);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, closes the screen.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // The picked content goes to one fixed cache file, overwritten on each pick, so the
        // decoder gets a plain path.
        File copy = new File(getCacheDir(), "picked");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A copy that fails partway shows the not-found text and starts no decode.
            resultView.setText(R.string.no_code_found);
            return;
        }
        decode(copy.getPath());
    }

    public void decode(String path) {
        imagePath = path;
        // The path travels in imagePath, not through the constructor, so the field must be set
        // before the thread starts.
        new Thread(new TaskRunnable(12, this)).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 101) {
            resultView.setText((String) msg.obj);
        } else {
            resultView.setText(R.string.no_code_found);
        }
        // Returning true marks the message as handled.
        return true;
    }
}
