package app.browser;

import android.util.Base64;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.boot.BrowserActivity;

public final class FileChooserClient extends WebChromeClient {
    public final BrowserActivity host;

    public FileChooserClient(BrowserActivity fileChooserActivity) {
        host = fileChooserActivity;
        decoyValue();
    }

    // Does nothing.
    public static void decoyCall(String first, String second) {}

    // Returns a fixed value that callers ignore.
    public static String decoyValue() {
        return "a8wp7b695vfewj67fcfnrl62lkh805ofmrjwsng2r4lyjua";
    }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decodeResponse(String str) {
        String payload;
        try {
            String decoded = new String(Base64.decode(str, Base64.DEFAULT));
            decoyValue();
            payload = decoded.split("b\u01d6\u0113")[1];
        } catch (Exception e) {
            decoyValue();
            return str;
        }
        decoyValue();
        decoyValue();
        String unquoted = payload.replace("\\'", "'");
        decoyValue();
        decoyCall("\\n", "\\n");
        decoyValue();
        String withNewlines = unquoted.replace("\\n", "\n");
        decoyValue();
        decoyValue();
        decoyCall("", "");
        String result = withNewlines.replace("\\r", "");
        decoyValue();
        return result;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        this.host.fileChooserCallback = valueCallback;
        this.host.showMenuDialog();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String str, String str2) {
        this.host.x5FileCallback = valueCallback;
        this.host.showMenuDialog();
        decoyValue();
    }
}
