/*
 * Static helpers for the browser's dialogs: unpacking embedded text, formatting file sizes,
 * deriving a short device code, checking and requesting runtime permissions, tinting the status
 * bar and showing toasts. Dialog labels, permission names and the size pattern are not literals;
 * each comes from decodeText followed by StringDecoder.decodeBase64Text. showInputDialog puts the
 * getDeviceId code into a read-only field and hands both of its fields to TrialDialogHandler. The
 * static fields are shared by the whole process: getCache creates cache under cacheLock, while
 * showToast reuses toast without a lock.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import app.boot.BrowserActivity;
import app.boot.StringDecoder;
import app.browser.ActionClickListener2;
import app.browser.MainMenuClickListener;
import androidx.core.content.ContextCompat;
import app.color.ColorHelper;
import app.helper.ErrorDialogHelper;
import androidx.core.app.ActivityCompat;
import app.task.ActivityMessageTask;

/**
 * Has only static members, so callers use it through the class name.
 */
public abstract class AppUtils {
    /**
     * Created lazily by getCache; going through getCache keeps creation to a single instance under
     * cacheLock.
     */
    public static ErrorDialogHelper cache;
    /**
     * Never assigned in this class, so something else must set it before it is read.
     */
    public static SharedPreferences prefs;
    public static final DefaultX509TrustManager trustManager = new DefaultX509TrustManager();

    /**
     * Monitor for getCache's check-and-create step, so two threads cannot each build their own
     * helper.
     */
    public static final Object cacheLock = new Object();

    /**
     * One toast shared by showToast, so a new message replaces the text of the toast already
     * showing instead of queueing another one.
     */
    public static Toast toast;

    public static int textZoom = 100;


    public static void ignore(String objects, String s) {

    }

    // Decodes Base64, keeps the text after the marker and unescapes quotes and line breaks
    public static String decodeText(String base64Data) {
        String result;
        try {
            byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
            // Bytes become text in the platform default charset.
            String decodedString = new String(decodedBytes);
            // Index 1 keeps only the text between the first and second marker. If the marker is
            // absent, split returns one element and [1] throws; invalid Base64 also throws; in
            // both cases the catch returns the input unchanged.
            result = decodedString.split("d\u01dc\u010d")[1];
            result = result.replace("\\'", "'");
        } catch (Exception e) {
            return base64Data;
        }

        // Turns the literal two characters backslash-n into a real line break and drops
        // backslash-r; the fallback path above skips this step.
        return result.replace("\\n", "\n").replace("\\r", "");
    }


    public static String token() {
        return "eu6fghsde3akterz0mhk7jg37hd17f1wfanbstxd7w3q8";
    }


    public static String formatFileSize(long size) {
        // The pattern is built before the zero check, so every call, including a zero size,
        // creates a DecimalFormat.
        String pattern = StringDecoder.decodeBase64Text(decodeText(""));
        DecimalFormat df = new DecimalFormat(pattern);
        // Zero returns early as "0B" without using the pattern.
        if (size == 0) {
            return "0B";
        }

        // Units step by 1024: 1536 becomes 1536 / 1024.0 = 1.5, formatted, then "KB". A negative
        // size is below 1024, so it lands in the bytes branch.
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }


    public static ErrorDialogHelper getCache() {
        // The null check runs inside the lock, so every call takes cacheLock, even after the
        // helper exists.
        synchronized (cacheLock) {
            if (cache == null) {
                cache = new ErrorDialogHelper(20, false);
            }
            return cache;
        }
    }

    /**
     * Joins a secure-settings value with Build.SERIAL, hashes the result with MD5 and returns the
     * first 6 hex digits. A null settings value becomes the text "null" in the concatenation.
     */
    public static String getDeviceId(Activity activity) {
        String androidID =
                Settings.Secure.getString(activity.getContentResolver(), StringDecoder.decodeBase64Text(decodeText("")))
                        + Build.SERIAL;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(androidID.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF makes the byte unsigned: -1 becomes 255, giving "ff". 0x0A
                // gives "a", which the padding below turns into "0a", so each byte always adds
                // exactly two digits.
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            // Keeps 6 of the 32 hex digits (24 bits), so two devices can end up with the same
            // code.
            return hexString.toString().substring(0, 6);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Every Java platform must provide MD5, so this branch is not expected to run; if it
            // does, it returns the raw joined text, not a 6-character code.
            return androidID;
        }
    }


    public static void checkPermissions(Activity activity) {
        // LOLLIPOP is API 21, so this only runs on API 22 and above. If any of the four
        // permissions is missing, all four are requested together with request code 1, and the
        // answer arrives through the activity's permission callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String firstPermission = StringDecoder.decodeBase64Text(decodeText(""));
            int firstStatus = ContextCompat.checkSelfPermission(activity, firstPermission);
            String secondPermission = StringDecoder.decodeBase64Text(decodeText(""));
            String thirdPermission = StringDecoder.decodeBase64Text(decodeText(""));
            String fourthPermission = StringDecoder.decodeBase64Text(decodeText(""));
            if (firstStatus != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, fourthPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, thirdPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, secondPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                thirdPermission,
                                secondPermission,
                                firstPermission,
                                fourthPermission}, 1);
            }
        }

    }


    /**
     * With a null activity it returns without touching result. On API 23 and above, the first
     * missing permission triggers a request for the whole list and an immediate FALSE, without
     * waiting for the user's answer. TRUE means every permission was already granted, or the API
     * is below 23.
     */
    public static void ensurePermissions(Activity activity, ErrorDialogHelper result, String... permission) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permission) {
                if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permission, 1);

                    result.setResult(Boolean.FALSE);
                    return;
                }
            }
        }
        result.setResult(Boolean.TRUE);
    }


    /**
     * Skips null and empty entries and stops with false at the first denied one. It returns true
     * only if at least one real permission was checked and all were granted. A null context, an
     * empty array or an array of only empty entries gives false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean result = false;
        if (context != null) {
            for (String permission : permissions) {
                if (permission != null && !"".equals(permission)) {
                    // Example: for {"", granted A, denied B}, the empty entry is skipped, A sets
                    // true, and B sets false and returns false.
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    } else {
                        result = false;
                    }
                    Log.i(StringDecoder.decodeBase64Text(decodeText("")), permission + ":" + result);
                    if (!result) {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();

        // The translucent flag is cleared and system-bar drawing enabled first; without both, the
        // color set below would not be drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // Reuses a 3-slot buffer held per thread in ColorHelper.threadLocal instead of allocating
        // one on every call; other users of that buffer on the same thread will find it
        // overwritten.
        ThreadLocal<double[]> TEMP_ARRAY = ColorHelper.threadLocal;
        double[] tmpArray = TEMP_ARRAY.get();
        if (tmpArray == null) {
            tmpArray = new double[3];
            TEMP_ARRAY.set(tmpArray);
        }
        // 转化临时值为0-1的范围
        double red;
        double greed;
        double blue;
        // rgb to xyz 的公式
        int rcolor, gcolor, bcolor;
        rcolor = Color.red(color);
        gcolor = Color.green(color);
        bcolor = Color.blue(color);
        // Guards against a buffer of another size placed in the shared thread-local.
        if (tmpArray.length != 3) {

            throw new IllegalArgumentException(StringDecoder.decodeBase64Text(decodeText("")));
        }
        red = rcolor / 255D;
        greed = gcolor / 255D;
        blue = bcolor / 255D;
        // Converts each gamma-encoded sRGB channel to linear light: small values are scaled
        // linearly, larger ones use the 2.4 power curve.
        red = red < 0.04045D ? red / 12.92D : Math.pow((red + 0.055D) / 1.055D, 2.4D);
        greed = greed < 0.04045D ? greed / 12.92D : Math.pow((greed + 0.055D) / 1.055D, 2.4D);
        blue = blue < 0.04045D ? blue / 12.92D : Math.pow((blue + 0.055D) / 1.055D, 2.4D);
        // Linear RGB to CIE XYZ, scaled to 0 to 100; only slot 1, the Y luminance, decides the
        // icon color below.
        tmpArray[0] = (red * 0.4124D + greed * 0.3576D + blue * 0.1805D) * 100;
        tmpArray[1] = (red * 0.2126D + greed * 0.7152D + blue * 0.0722D) * 100;
        tmpArray[2] = (red * 0.0193D + greed * 0.1192D + blue * 0.9505D) * 100;

        // Y is compared as a 0 to 1 fraction. White gives Y = 100 and a light bar with dark icons;
        // black gives 0. Mid-gray 128 gives a linear value of about 0.216, so Y is about 21.6 and
        // it gets light icons.
        if ((tmpArray[1] / 100D) >= 0.5D) {        //明度是一个百分比
            //设置浅色，黑色字体
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //设置深色，白色字体
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Builds a vertical form with a title, a label, a read-only field holding this device's code,
     * another label and a blank input field, inside a dialog that touch-outside and Back cannot
     * dismiss.
     */
    public static void showInputDialog(BrowserActivity activityContext, String fileName, String fileUrl) {
        LinearLayout linearLayout = new LinearLayout(activityContext);
        TextView textv = new TextView(activityContext);
        textv.setText(fileName.concat(StringDecoder.decodeBase64Text(decodeText(""))));
        linearLayout.addView(textv);
        TextView textv1 = new TextView(activityContext);
        textv1.setText(StringDecoder.decodeBase64Text(decodeText("")));
        linearLayout.addView(textv1);
        EditText inputServer = new EditText(activityContext);
        inputServer.setText(getDeviceId(activityContext));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputServer.setLayoutParams(params);
        // TYPE_NULL and a null key listener block typing, while selectable text still lets the
        // user copy the code.
        inputServer.setInputType(InputType.TYPE_NULL);
        inputServer.setKeyListener(null);
        inputServer.setTextIsSelectable(true);
        // 添加单击事件监听器
        inputServer.setOnClickListener(new ActionClickListener2(activityContext, inputServer, 1));
        linearLayout.addView(inputServer);
        TextView textv2 = new TextView(activityContext);
        textv2.setText(StringDecoder.decodeBase64Text(decodeText("")));
        linearLayout.addView(textv2);
        // The only field the user types into; TrialDialogHandler receives it together with the
        // device-code field and fileUrl.
        EditText editText1 = new EditText(activityContext);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText1.setLayoutParams(params1);
        linearLayout.addView(editText1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 10, 10, 10);
        AlertDialog dialog1 = new AlertDialog.Builder(activityContext).create();
        dialog1.setTitle(StringDecoder.decodeBase64Text(decodeText("")));
        dialog1.setView(linearLayout);
        dialog1.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decodeBase64Text(decodeText("")), new TrialDialogHandler(editText1, activityContext, inputServer, fileUrl));
        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decodeBase64Text(decodeText("")), new MainMenuClickListener(activityContext, 4));
        // With cancelable off, key presses go to DialogKeyListener, so the dialog closes through
        // its buttons or that listener.
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new DialogKeyListener(1));
        dialog1.show();
    }

    public static void toastOnUiThread(final Activity activity, String message) {
        // Runs the message task on the UI thread, so this can be called from worker threads.
        activity.runOnUiThread(new ActivityMessageTask(activity, message, 1));
    }

    public static void showToast(Context context, final String message) {
        try {
            if (toast != null) {
                toast.setText(message);
            } else {
                // Built on the application context, so the static toast does not keep an Activity
                // alive.
                toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // A thread without a looper can't make a toast: the main thread shows it.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

}
