package app.browser;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.boot.StringDecoder;
import app.boot.BrowserActivity;

public final class JsBridge {
    public final BrowserActivity host;

    public JsBridge(BrowserActivity webViewActivity) {
        host = webViewActivity;
        decoyValue();
    }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decodeText(String str) {
        String payload;
        try {
            String decoded = new String(Base64.decode(str, Base64.DEFAULT));
            decoyValue();
            decoyCall("d\u01d8\u0113", "d\u01d8\u0113");
            payload = decoded.split("d\u01d8\u0113")[1];
        } catch (Exception e) {
            decoyValue();
            return str;
        }
        decoyValue();
        decoyValue();
        decoyCall("'", "'");
        String unquoted = payload.replace("\\'", "'");
        decoyValue();
        decoyValue();
        decoyCall("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        decoyValue();
        decoyCall("\\r", "\\r");
        decoyValue();
        String result = withNewlines.replace("\\r", "");
        decoyValue();
        return result;
    }

    // Does nothing.
    public static void decoyCall(String first, String second) {}

    // Returns a fixed value that callers ignore.
    public static String decoyValue() {
        return "lptnesc1oepvkh";
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        BrowserActivity activity = host;
        if (activity.x5WebViewHost.getX5WebViewExtension() != null) {
            decoyValue();
            Toast.makeText(activity,
                    StringDecoder.decodeBase64Text(decodeText("")),
                    Toast.LENGTH_LONG).show();
            Bundle bundle1 = new Bundle();
            decoyValue();
            bundle1.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    true);
            decoyValue();
            decoyCall("YsO6xIVkx5jEk1kySEVnMk5oeElOemRYQndiM0owVEdsMFpWZHVaR05oeElQRHZNTzh4SVU9ZMeYxJPFq8O5xIU=",
                    "YsO6xIVkx5jEk1kySEVnMk5oeElOemRYQndiM0owVEdsMFpWZHVaR05oeElQRHZNTzh4SVU9ZMeYxJPFq8O5xIU=");
            bundle1.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    false);
            decoyValue();
            bundle1.putInt(StringDecoder.decodeBase64Text(decodeText("")),
                    2);
            IX5WebViewExtension x5Ext1 = activity.x5WebViewHost.getX5WebViewExtension();
            decoyValue();
            decoyCall("x5bHlsSJZMeYxJN3N3BseElkalljU0RjMlYwVm1sa1pXOVFZWEpoYlhOalljU0RZMmJFaVE9PWTHmMSTYceaxIk=",
                    "x5bHlsSJZMeYxJN3N3BseElkalljU0RjMlYwVm1sa1pXOVFZWEpoYlhOalljU0RZMmJFaVE9PWTHmMSTYceaxIk=");
            x5Ext1.invokeMiscMethod(StringDecoder.decodeBase64Text(decodeText("")),
                    bundle1);
        }
        decoyValue();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        BrowserActivity activity = host;
        if (activity.x5WebViewHost.getX5WebViewExtension() != null) {
            decoyValue();
            Toast.makeText(activity,
                    StringDecoder.decodeBase64Text(decodeText("")),
                    Toast.LENGTH_LONG).show();
            Bundle bundle2 = new Bundle();
            decoyValue();
            decoyCall("ZsO8xI1kx5jEk3g1akR1c1NMWTJIRWczTjBZVzVrWVhKa1JuVnNiRk5qY21WbGJtTmh4SVBIbXNlY3hJMD1kx5jEk8ecxavEjQ==",
                    "ZsO8xI1kx5jEk3g1akR1c1NMWTJIRWczTjBZVzVrWVhKa1JuVnNiRk5qY21WbGJtTmh4SVBIbXNlY3hJMD1kx5jEk8ecxavEjQ==");
            bundle2.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    false);
            decoyValue();
            decoyCall("YmTEj2THmMSTeDVwa3hJMWpZY1NEYzNWd2NHOXlkRXhwZEdWWGJtUmpZY1NEeDVaaXhJOD1kx5jEk8eWx5TEjw==",
                    "YmTEj2THmMSTeDVwa3hJMWpZY1NEYzNWd2NHOXlkRXhwZEdWWGJtUmpZY1NEeDVaaXhJOD1kx5jEk8eWx5TEjw==");
            bundle2.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    true);
            decoyValue();
            bundle2.putInt(StringDecoder.decodeBase64Text(decodeText("")),
                    2);
            IX5WebViewExtension x5Extension2 = activity.x5WebViewHost.getX5WebViewExtension();
            decoyValue();
            x5Extension2.invokeMiscMethod(StringDecoder.decodeBase64Text(decodeText("")),
                    bundle2);
        }
        decoyValue();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        BrowserActivity activity = host;
        if (activity.x5WebViewHost.getX5WebViewExtension() != null) {
            decoyValue();
            decoyCall("w7rHmMSVZMeYxJN4NWpIbXNTVFkySEVnK21odGVtZG91V0doZVdGcU9XeGorYVNyZWFVdnVhb29lVzhqMk5oeElOaXhhdkVsUT09ZMeYxJNlw7rEgQ==",
                    "w7rHmMSVZMeYxJN4NWpIbXNTVFkySEVnK21odGVtZG91V0doZVdGcU9XeGorYVNyZWFVdnVhb29lVzhqMk5oeElOaXhhdkVsUT09ZMeYxJNlw7rEgQ==");
            Toast.makeText(activity,
                    StringDecoder.decodeBase64Text(decodeText("")),
                    Toast.LENGTH_LONG).show();
            Bundle promotionBundle = new Bundle();
            decoyValue();
            promotionBundle.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    false);
            decoyValue();
            promotionBundle.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    false);
            decoyValue();
            decoyCall("w7ljxIdkx5jEkzdwK0l3N25FaFdOaHhJTkVaV1poZFd4MFZtbGtaVzlUWTNKbFpXNWpZY1NEWmNlY3hJYz1kx5jEk2VmxIc=",
                    "w7ljxIdkx5jEkzdwK0l3N25FaFdOaHhJTkVaV1poZFd4MFZtbGtaVzlUWTNKbFpXNWpZY1NEWmNlY3hJYz1kx5jEk2VmxIc=");
            promotionBundle.putInt(StringDecoder.decodeBase64Text(decodeText("")),
                    1);
            IX5WebViewExtension extensionInstance = activity.x5WebViewHost.getX5WebViewExtension();
            decoyValue();
            extensionInstance.invokeMiscMethod(StringDecoder.decodeBase64Text(decodeText("")),
                    promotionBundle);
        }
        decoyValue();
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        BrowserActivity activity = host;
        if (activity.x5WebViewHost.getX5WebViewExtension() != null) {
            decoyValue();
            decoyCall("7p+Ix5bEi2THmMSTdzdsbHhJbGpZY1NENWJ5QTVaQ3ZXRFhsaGFqbHNZL21rcTNtbEw3bXFLSGx2STlqWWNTRHg1VEhuTVNMZMeYxJNlZcSL",
                    "7p+Ix5bEi2THmMSTdzdsbHhJbGpZY1NENWJ5QTVaQ3ZXRFhsaGFqbHNZL21rcTNtbEw3bXFLSGx2STlqWWNTRHg1VEhuTVNMZMeYxJNlZcSL");
            Toast.makeText(activity,
                    StringDecoder.decodeBase64Text(decodeText("")),
                    Toast.LENGTH_LONG).show();
            Bundle testBundle = new Bundle();
            decoyValue();
            decoyCall("x5zHmsSNZMeYxJN3N3hpeEl0alljU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVZMkhFZzJabXhJMD1kx5jEk2Xun4jEjQ==",
                    "x5zHmsSNZMeYxJN3N3hpeEl0alljU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVZMkhFZzJabXhJMD1kx5jEk2Xun4jEjQ==");
            testBundle.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    false);
            decoyValue();
            testBundle.putBoolean(StringDecoder.decodeBase64Text(decodeText("")),
                    false);
            decoyValue();
            decoyCall("x5jHnMSRZMeYxJNabVRFajJOaHhJTkVaV1poZFd4MFZtbGtaVzlUWTNKbFpXNWpZY1NEeDV6SGxzU1Jkx5jEk8eUx5TEkQ==",
                    "x5jHnMSRZMeYxJNabVRFajJOaHhJTkVaV1poZFd4MFZtbGtaVzlUWTNKbFpXNWpZY1NEeDV6SGxzU1Jkx5jEk8eUx5TEkQ==");
            testBundle.putInt(StringDecoder.decodeBase64Text(decodeText("")),
                    2);
            IX5WebViewExtension extension = activity.x5WebViewHost.getX5WebViewExtension();
            decoyValue();
            decoyCall("ZsO8xJNkx5jEk3c3ckR1Y1NSWTJIRWczTmxkRlpwWkdWdlVHRnlZVzF6WTJIRWc4ZVl3N3JFa3c9PWTHmMSTx5bHlMST",
                    "ZsO8xJNkx5jEk3c3ckR1Y1NSWTJIRWczTmxkRlpwWkdWdlVHRnlZVzF6WTJIRWc4ZVl3N3JFa3c9PWTHmMSTx5bHlMST");
            extension.invokeMiscMethod(StringDecoder.decodeBase64Text(decodeText("")),
                    testBundle);
        }
        decoyValue();
    }
}
