package app.graphics;

import android.graphics.drawable.ColorDrawable;

/** A drawable that is marked dirty before it is drawn again. */
public class AnimatedDrawable extends ColorDrawable {
    public boolean dirty;

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
