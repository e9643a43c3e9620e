/*
 * Tracks the most recently resumed activity through the lifecycle callbacks, and clears it only
 * when that same activity is destroyed.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Keeps the activity that is in front. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object current;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing or stopping leaves this set, so the field can point to an activity that is no
        // longer in front.
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The destruction of an earlier activity does not clear a newer one that resumed after it.
        if (current == activity) {
            current = null;
        }
    }
}
