/*
 * Text watcher that, in mode 0, reads the current text of a BrowserActivity's urlEditText after
 * each edit; other modes only call marker. No callback writes to a field or a view, so attaching
 * it leaves the edit text's behaviour as it was. Mode 0 needs target to be a BrowserActivity,
 * because afterTextChanged casts it.
 */
package app.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.boot.BrowserActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    /**
     * Held as KeyEvent.Callback, which every Activity implements, so a BrowserActivity fits; only
     * mode 0 casts it.
     */
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
        marker();
    }

    public static void discard(String first, String second) {
    }

    public static String marker() { return "igyy4sme1j3uad"; }

    // The payload follows the separator; escaped quotes and line breaks are restored.
    public static String unwrap(String s) {
        String payload;
        try {
            String decoded = new String(Base64.decode(s, Base64.DEFAULT));
            marker();
            discard("\u01d8d\u010d", "\u01d8d\u010d");
            // A missing separator or bad Base64 throws into the catch, which returns s as it was.
            payload = decoded.split("\u01d8d\u010d")[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        marker();
        discard("\\'", "\\'");
        marker();
        discard("'", "'");
        String unquoted = payload.replace("\\'", "'");
        marker();
        marker();
        // Order matters here: quotes are restored before \n becomes a newline, and \r is removed
        // last, so a payload a\rb becomes ab.
        String withBreaks = unquoted.replace("\\n", "\n");
        marker();
        discard("\\r", "\\r");
        marker();
        String result = withBreaks.replace("\\r", "");
        marker();
        return result;
    }

    private final void handleAfterTextChanged(Editable s) { marker(); }

    private final void handleBeforeTextChanged(int start, int count, int after, CharSequence s) { marker(); }

    private final void handleTextChanged(int start, int before, int count, CharSequence s) { marker(); }

    private final void handleTextReplaced(int start, int before, int count, CharSequence s) { marker(); }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            default:
                marker();
                break;
            case 0:
                BrowserActivity activity = (BrowserActivity) target;
                // getText is checked for null before toString, so a missing Editable gives null
                // and skips the block.
                String str = ((activity.urlEditText.getText() != null) ? activity.urlEditText.getText().toString() : null);
                if (str != null) {
                    String nowstr = activity.urlEditText.getText().toString();
                    marker();
                    nowstr.equalsIgnoreCase("");
                }
                marker();
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        marker();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // For every mode except 0, s is dereferenced, so a null s would throw NullPointerException
        // there.
        switch (mode) {
            case 0:
                break;
            default:
                s.toString();
                break;
        }

        marker();
    }

}
