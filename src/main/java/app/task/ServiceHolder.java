package app.task;

import app.helper.ErrorDialogHelper;

/** The helper whose payload is the service that runs transfers. */
public final class ServiceHolder {
    public static ErrorDialogHelper helper = new ErrorDialogHelper(0, new ServiceProxy());
}
