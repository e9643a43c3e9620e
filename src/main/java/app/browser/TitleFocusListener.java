package app.browser;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.boot.view.X5WebView;

public final class TitleFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public TitleFocusListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public static void discard(String rk1, String rk2) {}

    public static String getCode() { return "ov9hvx1c59d4k336"; }

    // Takes the segment after the marker in a base64 payload and unescapes it; falls back to the input
    public static String decodeHint(String s) { String result; try { String plain = new String(Base64.decode(s, Base64.DEFAULT)); String[] piec = plain.split("f\u01d4\u0109"); result = piec[1]; } catch (Exception ex) { return s; } String r = result.replace("\\'", "'"); String r2 = r.replace("\\n", "\n"); String r3 = r2.replace("\\r", ""); return r3; }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0: {
                BrowserActivity browser = (BrowserActivity) target;
                ViewGroup container = browser.webContainer;
                if (container == null) break;
                if (hasFocus) {
                    boolean hasUrl = (container instanceof X5WebView)
                            ? browser.x5WebViewHost.getUrl() != null
                            : browser.nativeWebView.getUrl() != null;
                    if (hasUrl) browser.urlEditText.setText("");
                } else {
                    String title = (container instanceof X5WebView)
                            ? browser.x5WebViewHost.getTitle()
                            : browser.nativeWebView.getTitle();
                    int len = 14;
                    if (title != null && title.length() > len) {
                        browser.urlEditText.setText(title.subSequence(0, len) + "...");
                    } else {
                        browser.urlEditText.setText(title);
                    }
                    InputMethodManager imm = (InputMethodManager)
                            browser.getSystemService(StringDecoder.decode(decodeHint("ZMeUxItmx5TEiVpjV3J4SWRqWWNTRGFXNXdkWFJmYldWMGFHOWtZMkhFZzhPNXhhdkVpUT09ZseUxInun4jHnMSL")));
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
