/*
 * IOException for a failed download resume. It keeps the retry cause and names that cause in its
 * message.
 */
package download;

import retry.TaskRetryCause;

import java.io.IOException;

public class ResumeFailedException extends IOException {
    private final TaskRetryCause reason;

    public ResumeFailedException(TaskRetryCause cause) {
        super("Resume failed because of " + cause);
        this.reason = cause;
    }
}
