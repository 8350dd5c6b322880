/*
 * IOException for download failures that carries only a message.
 */
package download;

import java.io.IOException;

public class DownloadException extends IOException {

    public DownloadException(String cause) {
        super(cause);
    }
}
