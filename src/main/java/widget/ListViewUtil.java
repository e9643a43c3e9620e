/*
 * Static helpers that move a list view's selection, or keep the selected row and place it at an
 * offset from the list's top edge.
 */
package widget;

import android.widget.ListView;

/** Positions a dialog's list. */
public final class ListViewUtil {

    public static void setSelection(ListView listView, int position) {
        listView.setSelection(position);
    }

    public static void setScrollOffset(ListView listView, int offset) {
        listView.setSelectionFromTop(listView.getSelectedItemPosition(), offset);
    }
}
