package app.scroll;

import android.widget.ListView;

/** Scrolls a list by a number of pixels. */
public final class ListScroller {
    private ListScroller() {
    }

    public static void scrollBy(ListView list, int deltaY) {
        list.scrollListBy(deltaY);
    }
}
