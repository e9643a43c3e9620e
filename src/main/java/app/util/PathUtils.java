package app.util;

import java.io.File;

/** Path joining for the transfer tasks. */
public final class PathUtils {
    public static int mode;

    private PathUtils() {
    }

    public static String joinPath(String directory, String fileName) {
        return new File(directory, fileName).getPath();
    }
}
