package app.boot.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/** The X5 engine's web view (the system WebView when no X5 core is installed). */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }
}
