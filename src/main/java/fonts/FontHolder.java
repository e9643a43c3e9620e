package fonts;

/** Holds who gets a loaded typeface. */
public final class FontHolder {
    public Object target;

    public FontHolder(Object target) {
        this.target = target;
    }
}
