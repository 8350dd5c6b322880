/*
 * IOException for a failed task, carrying only the given message.
 */
package download;

import java.io.IOException;

public class TaskFailedException extends IOException {

    public TaskFailedException(String cause) {
        super(cause);
    }
}
