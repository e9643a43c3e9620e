package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A handler on the main looper that hands each message to its host, when the host takes them. */
public final class ActivityHelper extends Handler {
    public final Object host;

    public ActivityHelper(Object host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (host instanceof Handler.Callback) {
            ((Handler.Callback) host).handleMessage(msg);
        }
    }
}
