package support;

/** A result with its code. */
public final class Record {
    public final int code;

    public Record(int code) {
        this.code = code;
    }
}
