package app.browser;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import app.boot.BrowserActivity;

public final class SearchKeyListener implements View.OnKeyListener {
    public final BrowserActivity host;

    public SearchKeyListener(BrowserActivity host) { this.host = host; }

    public static void discard(String rk1, String rk2) {}

    public static String getCode() { return "uf70n4i9zdy81fsqoadn23szd5la5x7n0v3yf551lq4r"; }

    // Takes the segment after the marker in a base64 payload and unescapes it; falls back to the input
    public static String decodeHint(String s) { String dt; try { String decoded = new String(Base64.decode(s, Base64.DEFAULT)); dt = decoded.split("eb\u0107")[1]; } catch (Exception e) { return s; } s = dt.replace("\\'", "'"); String s1 = s.replace("\\n", "\n"); String s2 = s1.replace("\\r", ""); return s2; }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            host.loadUrl(host.urlEditText.getText().toString());
        }
        return false;
    }
}
