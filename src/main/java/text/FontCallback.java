package text;

import android.graphics.Typeface;

/** Gets a loaded typeface. */
public interface FontCallback {
    void setTypeface(Typeface typeface);
}
