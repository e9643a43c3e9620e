/*
 * Robolectric tests of file handling in BrowserActivity: saving a data URL through the JavaScript
 * bridge, sniffing endings from leading bytes, the names the download confirmation offers, file
 * chooser results in the system and X5 clients, toasts from worker threads, and opening a saved
 * file through a content URI. Before each test the static toast is cleared, a fresh activity is
 * built, and storage writing is granted.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.DialogClickHandler;
import app.browser.FileChooserClient;
import app.browser.R;
import app.browser2.JsBridge;
import app.browser2.WebViewController;
import app.dialog.AppUtils;
import app.dialog.MessageUtil;
import app.task.FileExtensionSniffer;
import app.task2.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * The first eight bytes are the standard PNG signature, which leads the sniffer to choose the
     * .png ending; four more bytes follow.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};

    private BrowserActivity activity;

    @Before
    public void start() {
        AppUtils.toast = null;
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aDataUrlIsSavedAndNamedByItsFirstBytes() throws Exception {
        // The download checks a permission whose name is hidden and reads as empty.
        shadowOf(activity.getApplication()).grantPermissions("");
        // The bridge is fetched under its interface name, which is built by passing stored text
        // through WebViewController.decodeText and then StringDecoder.decodeBase64Text.
        JsBridge bridge = (JsBridge) shadowOf(activity.nativeWebView).getJavascriptInterface(
                StringDecoder.decodeBase64Text(WebViewController.decodeText("ZsO8xINix5jEgVltUEVqMk5oeElOcVlYWmhYMjlpYW1OaHhJTmp4NWpFa1E9PWLHmMSBx5RixIM=")));
        // The payload is the PNG bytes as unwrapped base64 inside a data URL, saved under the
        // suggested name pic.bin.
        bridge.down("data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP), "pic.bin");
        // With the hidden folder and ending empty, the file lands in the working directory and the
        // sniffed ending goes into every gap of its name.
        File saved = new File("pic.bin".replace("", ".png"));
        // Replacing the empty string puts the ending before every character and at the end, so a
        // name "ab" would become ".pnga.pngb.png".
        try {
            assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
            // The toast text is the saved-file message with the file's path filled in.
            assertEquals(String.format(activity.getString(0x7f0c0036), saved.getPath()), ShadowToast.getTextOfLatestToast());
        } finally {
            saved.delete();
        }

        File jpeg = File.createTempFile("photo", null);
        // These four bytes open a JPEG file and are sniffed as jpg; three bytes that match no
        // known signature fall back to bin.
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0});
        assertEquals("jpg", FileExtensionSniffer.sniffExtension(jpeg));
        Files.write(jpeg.toPath(), new byte[]{1, 2, 3});
        assertEquals("bin", FileExtensionSniffer.sniffExtension(jpeg));
    }

    private String confirmedName(String url) {
        // Starts a download with empty user agent, disposition and type and a length of zero,
        // which opens the confirmation dialog.
        shadowOf(activity.nativeWebView).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        TextView body = ShadowDialog.getLatestDialog().findViewById(0x7f08008b);
        String format = activity.getString(R.string.download_question);
        String text = body.getText().toString();
        int start = format.indexOf("%s");
        // Strips the format's text around its single %s from the shown body. For a format "Save %s
        // now", start is 5 and the suffix length is 11 - 5 - 2 = 4, which leaves exactly the file
        // name.
        return text.substring(start, text.length() - (format.length() - start - 2));
    }

    @Test
    public void theDownloadConfirmNamesTheFileByItsRules() throws Exception {
        // A plain path gives its last segment as the name.
        assertEquals("report.pdf", confirmedName("https://a.org/files/report.pdf"));

        String query = "https://a.org/get?id=5&f=x.zip";
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(query.getBytes())) {
            md5.append(String.format("%02x", b));
        }
        // A URL with a query is named by the MD5 hex of the whole URL plus the .zip of its last
        // parameter; the 36 characters are then cut to their last 30.
        assertEquals((md5 + ".zip").substring(6), confirmedName(query));

        String alias = "The quarterly report, final version, 2026.pdf";
        // aliasMap is static, so the finally block clears it to keep the alias from reaching other
        // tests.
        MessageUtil.aliasMap.put("https://a.org/dl/1", alias);
        try {
            // A 45-character alias is cut to its last 40 characters with ".." in front, 42
            // characters in all.
            assertEquals(".." + alias.substring(alias.length() - 40), confirmedName("https://a.org/dl/1"));
        } finally {
            MessageUtil.aliasMap.clear();
        }

        // The 46-character name from the path keeps only its last 30 characters, with no marker in
        // front.
        assertEquals("_name_for_testing_the_trim.mp4", confirmedName("https://a.org/a_very_long_file_name_for_testing_the_trim.mp4"));
    }

    @Test
    public void theChoosersResultReachesTheCallback() {
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        // The chooser is started for a result, and the picked URI arrives at the callback as a
        // one-element array.
        shadowOf(activity.nativeWebView).getWebChromeClient().onShowFileChooser(activity.nativeWebView, callback, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);
    }

    @Test
    public void theX5ChoosersResultsReachTheirCallbacks() {
        FileChooserClient client = new FileChooserClient(activity);
        Uri picked = Uri.parse("content://files/2");
        Uri[] single = new Uri[1];
        // The older openFileChooser form hands a single Uri to its callback, while
        // onShowFileChooser below hands an array; the test passes null for the web view and
        // parameters.
        client.openFileChooser(value -> single[0] = (Uri) value, "*/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, single[0]);

        Uri[][] several = new Uri[1][];
        com.tencent.smtt.sdk.ValueCallback<Uri[]> callback = value -> several[0] = value;
        client.onShowFileChooser(null, callback, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, several[0]);
    }

    @Test
    public void aToastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        // showToast is called off the main thread, and its toast appears only once the main looper
        // is idled.
        Thread worker = new Thread(() -> AppUtils.showToast(activity, "Saved"));
        worker.start();
        // The join is bounded at five seconds, and the isAlive check confirms the worker really
        // finished.
        worker.join(5000);
        assertFalse(worker.isAlive());
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingASavedFileStartsAnIntentWithAContentUri() throws Exception {
        // The code's authority carries a hidden ending that a manifest can't hold, so the test
        // registers the provider under it.
        String authority = activity.getPackageName() + StringDecoder.decode(DialogClickHandler.unwrap(
                "7p+Ix5bEg8O8ZsSRN3ArSXc3bkVqMk5oeElNdVptbHNaVkJ5YjNacFpHVnlZMkhFZzJUSG1NU1LDvGbEkWFlxIM="));
        // Registers FileProvider under that authority, with the metadata key FileProvider reads
        // for its path rules pointing at R.xml.file_paths, so the saved file can be turned into a
        // content URI.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.name = FileProvider.class.getName();
        provider.packageName = activity.getPackageName();
        provider.applicationInfo = activity.getApplicationInfo();
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);

        File file = new File(activity.getFilesDir(), "saved.png");
        Files.write(file.toPath(), PNG);
        // run() is called straight on the test thread, so the saved dialog is already showing when
        // it returns.
        new TaskRunner(file, 8, activity).run();
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the work posted by the button click start the viewing
        // intent.
        ShadowLooper.idleMainLooper();
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("content", opened.getScheme());
        assertEquals(authority, opened.getAuthority());
    }
}
