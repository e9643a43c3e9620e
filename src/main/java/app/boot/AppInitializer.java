/*
 * Publishes the Application object as the static instance on creation, for code that needs an
 * application Context.
 */
package app.boot;

import android.app.Application;

public class AppInitializer extends Application {

    public static AppInitializer instance;
    public static boolean flagReady;
    public static boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
