package app.tasks;

/** Work whose result is handed to a ResultListener. */
public interface ResultCallable {
    Object call() throws Exception;
}
