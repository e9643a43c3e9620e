package app.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Names a file's type by its first bytes. */
public final class FileExtensionSniffer {
    /** The extension the file's first bytes show; "bin" when they show none known here. */
    public static String sniffExtension(File file) {
        byte[] b = new byte[12];
        int n;
        try (FileInputStream in = new FileInputStream(file)) {
            n = in.read(b);
        } catch (IOException e) {
            return "bin";
        }
        String head = n > 0 ? new String(b, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
        if (head.startsWith("\u0089PNG")) return "png";
        if (head.startsWith("\u00ff\u00d8\u00ff")) return "jpg";
        if (head.startsWith("GIF8")) return "gif";
        if (head.startsWith("RIFF") && head.length() >= 12 && head.startsWith("WEBP", 8)) return "webp";
        if (head.startsWith("BM")) return "bmp";
        if (head.startsWith("%PDF")) return "pdf";
        if (head.startsWith("PK\u0003\u0004")) return "zip";
        if (head.length() >= 8 && head.startsWith("ftyp", 4)) return "mp4";
        return "bin";
    }
}
