package app.browser2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.R;
import app.task.FileExtensionSniffer;
import app.dialog.AppUtils;
import config.ConfigHolder;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import config.AppSettings;

/**
 * @noinspection ALL
 */
public final class DownloadTask implements Runnable {
    public final Activity activity;
    public final String fileName;
    public final String dataUri;
    public final int kind;

    public DownloadTask(final Activity activity,
                        final String fileName,
                        final String dataUri,
                        final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fileName = fileName;
        this.dataUri = dataUri;
        junkTag();
    }

    // returns a fixed marker string; callers ignore it
    public static String junkTag() {
        return "rc9fxr98pliy5mglmrdsvgnd";
    }

    public static String unwrap(String encoded) {
        String part;
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            junkTag();
            mark("\u0066\u0064\u0107", "\u0066\u0064\u0107");
            String[] parts = decoded.split("\u0066\u0064\u0107");
            part = parts[1];
        } catch (Exception e) {
            junkTag();
            return encoded;
        }
        // undo escaped quotes and line breaks
        return part.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
    }

    @Override
    public final void run() {
        String basePath = StringDecoder.decode(unwrap(""));
        String dirPath = StringDecoder.decode(unwrap(""));
        String outOfMemoryMessage = StringDecoder.decode(unwrap(""));
        String namePrefix = StringDecoder.decode(unwrap(""));
        String randomChars = StringDecoder.decode(unwrap(""));
        String invalidNameMessage = StringDecoder.decode(unwrap(""));
        String requestedPermission = StringDecoder.decode(unwrap(""));
        String checkedPermission = StringDecoder.decode(unwrap(""));
        String sniffSuffix = StringDecoder.decode(unwrap(""));
        switch (kind) {
            case 0:

                try {
                    // download permission
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        int permissionCheck = ContextCompat.checkSelfPermission(activity, checkedPermission);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // request permissions
                            ActivityCompat.requestPermissions(
                                activity,
                                new String[]{
                                    requestedPermission,
                                    checkedPermission
                                }, 1
                            );
                        }
                    }

                    BrowserActivity mainActivity = (BrowserActivity) activity;
                    String file = new File(fileName).getName();
                    String uri = dataUri;

                    if (mainActivity.checkStoragePermission()) {
                        // noinspection ConstantConditions
                        if (file.equals("")) {
                            // get mime and its extension
                            String mime = uri
                                .substring(0, uri.indexOf(";"))
                                .substring(uri.indexOf(":") + 1);

                            String extension = MimeTypeMap
                                .getSingleton()
                                .getExtensionFromMimeType(mime);

                            if (extension == null) {
                                AppUtils.showToast(
                                    activity,
                                    invalidNameMessage
                                );
                                return;
                            }

                            // prefix plus four random characters
                            Random random = new Random();
                            StringBuilder suffix = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                suffix.append(randomChars.charAt(random.nextInt(36)));
                            }
                            file = namePrefix + suffix + "." + extension;
                        }

                        if (!file.contains(".")) {
                            // show message no mime
                            AppUtils.showToast(
                                activity,
                                invalidNameMessage
                            );
                            return;
                        }

                        if (uri.contains(",")) {
                            try {
                                uri = uri.substring(uri.indexOf(",") + 1);
                            } catch (OutOfMemoryError error) {
                                // show message out of memory
                                AppUtils.showToast(activity, outOfMemoryMessage);
                                return;
                            }
                        }

                        // get dir
                        File dir = new File(dirPath);

                        // make dir if doesn't exists
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        String fullPath = basePath + file;
                        AppSettings.saveDataUri(uri, fullPath);
                        if (fullPath.endsWith(sniffSuffix)) {
                            File diskFile = new File(fullPath);
                            String sniffedExt = FileExtensionSniffer.sniffExtension(diskFile);
                            String corrected = fullPath.replace(sniffSuffix, "." + sniffedExt);
                            File correctedFile = new File(corrected);
                            diskFile.renameTo(correctedFile);
                            fullPath = corrected;
                        }

                        // show message downloaded
                        String downloadedMessage = String.format(activity.getString(R.string.downloaded_to), fullPath);
                        AppUtils.showToast(activity, downloadedMessage);

                        // scan this file
                        ConfigHolder.notifyScan(activity, new File(fullPath));
                    }
                } catch (Exception e) {
                    // show error message
                    junkTag();
                    String errorMessage = StringDecoder.decode(unwrap(""));
                    AppUtils.showToast(activity, errorMessage);
                }

                junkTag();
                return;
            default:
                try {
                    // download permission
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        int permissionCheck = ContextCompat.checkSelfPermission(activity, checkedPermission);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // request permissions
                            ActivityCompat.requestPermissions(
                                activity,
                                new String[]{
                                    requestedPermission,
                                    checkedPermission
                                }, 1
                            );
                        }
                    }

                    BrowserActivity mainActivity = (BrowserActivity) activity;
                    String file = new File(fileName).getName();
                    String uri = dataUri;

                    if (mainActivity.checkStoragePermission()) {
                        // noinspection ConstantConditions
                        if (file.equals("")) {
                            // get mime and its extension
                            String mime = uri
                                .substring(0, uri.indexOf(";"))
                                .substring(uri.indexOf(":") + 1);

                            String extension = MimeTypeMap
                                .getSingleton()
                                .getExtensionFromMimeType(mime);

                            if (extension == null) {
                                AppUtils.showToast(
                                    activity,
                                    invalidNameMessage
                                );
                                return;
                            }

                            // prefix plus four random characters
                            Random random = new Random();
                            StringBuilder suffix = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                suffix.append(randomChars.charAt(random.nextInt(36)));
                            }
                            file = namePrefix + suffix + "." + extension;
                        }

                        if (!file.contains(".")) {
                            // show message no mime
                            AppUtils.showToast(
                                activity,
                                invalidNameMessage
                            );
                            return;
                        }

                        if (uri.contains(",")) {
                            try {
                                uri = uri.substring(uri.indexOf(",") + 1);
                            } catch (OutOfMemoryError error) {
                                // show message out of memory
                                AppUtils.showToast(activity, outOfMemoryMessage);
                                return;
                            }
                        }

                        // get dir
                        File dir = new File(dirPath);

                        // make dir if doesn't exists
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        String fullPath = basePath + file;
                        AppSettings.saveDataUri(uri, fullPath);
                        if (fullPath.endsWith(sniffSuffix)) {
                            File diskFile = new File(fullPath);
                            String sniffedExt = FileExtensionSniffer.sniffExtension(diskFile);
                            String corrected = fullPath.replace(sniffSuffix, "." + sniffedExt);
                            File correctedFile = new File(corrected);
                            diskFile.renameTo(correctedFile);
                            fullPath = corrected;
                        }

                        // show message downloaded
                        String downloadedMessage = String.format(activity.getString(R.string.downloaded_to), fullPath);
                        AppUtils.showToast(activity, downloadedMessage);

                        // scan this file
                        ConfigHolder.notifyScan(activity, new File(fullPath));
                    }
                } catch (Exception e) {
                    // show error message
                    junkTag();
                    String errorMessage = StringDecoder.decode(unwrap(""));
                    AppUtils.showToast(activity, errorMessage);
                }

                junkTag();
                return;
        }
    }

    public static void mark(String src, String dest) {
        // no-op
    }
}
