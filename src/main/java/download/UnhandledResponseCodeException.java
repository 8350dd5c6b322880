/*
 * IOException for a response code with no handling. It keeps the code, while the offset appears
 * only in the message.
 */
package download;

import java.io.IOException;

public class UnhandledResponseCodeException extends IOException {
    private final int responseCode;

    public UnhandledResponseCodeException(int code, long offset) {
        super("Response code can't handled on internal "
                + code + " with current offset " + offset);
        this.responseCode = code;
    }
}
