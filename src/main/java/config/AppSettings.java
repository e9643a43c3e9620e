package config;

import android.util.Base64;

import java.io.FileOutputStream;

/** The app's settings, read by the web clients, controllers and listeners. */
public final class AppSettings {

    public static boolean useX5 = false;
    public static boolean isConfigured = false;
    public static boolean enabled = true;
    public static boolean customViewDisabled = false;
    public static boolean popupEnabled = false;
    public static boolean fullscreenOnHide = false;
    public static boolean skipPageScript = false;
    public static boolean appendExtraScript = false;
    public static boolean cacheEnabled = true;
    public static String orientationMode = "";
    public static String customScript = "";
    public static String allowedUrlKeywords = "";
    public static String checkToken = "";
    public static String userAgent = "";

    /** Writes the decoded base64 data of a data url to the path. */
    public static void saveDataUri(String base64, String path) throws Exception {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
