/*
 * The private constructor limits the type to the shared FILE_BUSY instance, whose stack trace is
 * captured once when the class loads.
 */
package download;

import java.io.IOException;

public abstract class FileBusyException extends IOException {
    public static final FileBusyException FILE_BUSY = new FileBusyException() {
    };

    private FileBusyException() {
        super("File busy after run");
    }
}
