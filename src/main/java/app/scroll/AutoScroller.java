package app.scroll;

import android.view.View;
import android.widget.ListView;

/** Scrolls a list on its own while a touch stays near its edge (TaskRunnable kind 14). */
public final class AutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ClampedScroller scroller = new ClampedScroller();
    public final View target;
    public final ListView list;

    public AutoScroller(View target, ListView list) {
        this.target = target;
        this.list = list;
    }

    public boolean shouldAnimate() {
        return scroller.velocity != 0.0F && list.canScrollList(scroller.velocity > 0.0F ? 1 : -1);
    }
}
