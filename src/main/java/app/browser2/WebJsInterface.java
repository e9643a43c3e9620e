package app.browser2;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.boot.AppInitializer;

public final class WebJsInterface {
    public final X5WebViewController page;

    public WebJsInterface(X5WebViewController page) {
        this.page = page;
        marker();
    }

    public static String decodeScript(String input) {
        String result;
        try {
            String decodedString = new String(Base64.decode(input, Base64.DEFAULT));
            marker();
            String[] separated = decodedString.split("\u00fcb\u010f");
            result = separated[1];
        } catch(Exception e) {
            marker();
            return input;
        }
        marker();
        ignore("\\'", "\\'");
        marker();
        ignore("'", "'");
        result = result.replace("\\'", "'");
        marker();
        marker();
        result = result.replace("\\n", "\n");
        marker();
        marker();
        ignore("", "");
        result = result.replace("\\r", "");
        marker();

        return result;
    }

    public static String marker() {
        return "r7511kk4fpwdxuh";
    }
    public static void ignore(String a, String b) {
    }


    @JavascriptInterface
    public void getSource(String source) {
        String decodedFlagValue;
        boolean isDecoded;

        marker();

        decodedFlagValue = decodeScript("x5bDvMSPw7xixI90cnVlw7xixI/HmGbEkQ==");
        isDecoded = decodedFlagValue.equals(source);

        if (!isDecoded) {
            marker();

            String encodedFalseFlagValue = decodeScript("ZMO8xJHDvGLEj2ZhbHNlw7xixI9hx5rEkw==");
            boolean isEncodedFalse = encodedFalseFlagValue.equals(source);
            if (isEncodedFalse) {
                AppInitializer.flagReady = isDecoded;
            }
        } else {
            AppInitializer.flagReady = isDecoded;
        }
        marker();

    }

    @JavascriptInterface
    public void openImage(String src) {
        marker();
    }

    @JavascriptInterface
    public void down(String src, String alt) {
        Activity activity = page.activity;
        activity.runOnUiThread(new DownloadTask(activity, alt, src, 1));
        marker();
    }

}
