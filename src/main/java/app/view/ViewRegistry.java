package app.view;

import java.util.WeakHashMap;

/** Views known to the app, held weakly. */
public final class ViewRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
