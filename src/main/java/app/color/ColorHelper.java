package app.color;

/** Per-thread scratch array for colour conversions (AppUtils.applyStatusBarColor). */
public final class ColorHelper {
    public static final ThreadLocal<double[]> threadLocal = new ThreadLocal<>();
}
