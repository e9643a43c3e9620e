/*
 * Declares what a spinner's choice popup must offer: showing at a selection and scroll offset,
 * dismissing, reporting its state, taking a title, icon and adapter, and logging numeric values.
 */
package widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/** What a spinner asks of the popup that shows its choices. */
public interface DialogCallbacks {
    void dismiss();

    int getListPosition();

    int getSelection();

    Drawable getIcon();

    CharSequence getTitle();

    boolean isShowing();

    void logError(int value);

    void logInfo(int value);

    void logWarning(int value);

    void setAdapter(ListAdapter adapter);

    void setTitle(CharSequence title);

    void setIcon(Drawable drawable);

    void showPopup(int selection, int scrollOffset);
}
