package app.task;

/** A job that TaskRunnable kind 0 runs. */
public interface ExecutableTask {
    void execute();
}
