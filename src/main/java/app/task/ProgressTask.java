package app.task;

/** A transfer that NavClickListener starts: where it comes from and where it is written. */
public final class ProgressTask {
    public final int id;
    public final String url;
    public final String path;
    public final boolean pathIsDirectory;
    public final String fileName;
    public final int mode;

    public ProgressTask(int id, String url, String path, boolean pathIsDirectory, String fileName, int mode) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.pathIsDirectory = pathIsDirectory;
        this.fileName = fileName;
        this.mode = mode;
    }

    public int getId() {
        return id;
    }
}
