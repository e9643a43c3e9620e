package app.util;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

/** Logging and file checks for the transfer tasks. */
public final class TransferUtils {
    private TransferUtils() {
    }

    public static void log(Object source, String text, Object... values) {
        Log.w(String.valueOf(source), text + " " + Arrays.toString(values));
    }

    /** Whether the target file is there already, so the transfer need not start. */
    public static boolean checkExisting(int id, String path, boolean partial, boolean logIt) {
        boolean exists = path != null && new File(path).exists();
        if (exists && logIt) {
            log(TransferUtils.class, "exists", id, path, partial);
        }
        return exists;
    }
}
