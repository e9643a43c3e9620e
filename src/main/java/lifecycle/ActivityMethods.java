/*
 * Looks up, by reflection, the platform's stop-activity method in two signatures, one with a
 * trailing String and one without. Either field is null where its lookup fails, so callers must
 * check it before invoking.
 */
package lifecycle;

import android.os.IBinder;

import java.lang.reflect.Method;

/** The platform's hidden methods that stop an activity, when this platform has them. */
public final class ActivityMethods {
    public static final Method method = find(IBinder.class, boolean.class, String.class);
    public static final Method fallback = find(IBinder.class, boolean.class);

    private ActivityMethods() {
    }

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method found = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            found.setAccessible(true);
            return found;
        } catch (Throwable e) {
            // Catching Throwable keeps a failed lookup from breaking class initialization.
            return null;
        }
    }
}
