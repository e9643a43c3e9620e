package app.widget;

import android.content.Context;
import android.view.View;

/** A view whose drawable state is refreshed by a posted action (TaskRunnable kind 16). */
public class StateView extends View {
    public Runnable pendingAction;

    public StateView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
