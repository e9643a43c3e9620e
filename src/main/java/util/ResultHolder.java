package util;

import support.Record;

/** Holds a result code; there is a result only once it is ready. */
public final class ResultHolder {
    private final int code;
    private final boolean ready;

    public ResultHolder(int code, boolean ready) {
        this.code = code;
        this.ready = ready;
    }

    public Record getResult() {
        return ready ? new Record(code) : null;
    }
}
