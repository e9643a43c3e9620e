package app.dialog;

import java.util.HashMap;

/**
 * Name rules for the download confirm (UrlLoaderTask): an alias map from url to display name, and
 * the file endings tried after the main one, the short list before the long one.
 */
public final class MessageUtil {
    public static final HashMap<String, String> aliasMap = new HashMap<>();

    public static final String[] shortSuffixes = {".apk", ".zip", ".rar", ".pdf", ".exe"};

    // A longer ending comes before the shorter one it holds (".docx" before ".doc").
    public static final String[] longSuffixes = {
            ".mp4", ".mp3", ".avi", ".mkv", ".flv", ".wav",
            ".docx", ".doc", ".xlsx", ".xls", ".pptx", ".ppt",
            ".txt", ".7z", ".gz", ".jpg", ".png", ".gif"};
}
