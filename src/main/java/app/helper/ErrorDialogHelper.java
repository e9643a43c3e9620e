package app.helper;

/** Holds a kind, the object it works for and the last result handed to it. */
public final class ErrorDialogHelper {
    public final int kind;
    public Object payload;
    public Object result;

    public ErrorDialogHelper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /** Stops the transfer of the url when the payload is the service that runs them. */
    public void stop(String url) {
        ((app.task.ServiceProxy) payload).stop(url);
    }
}
