/*
 * IOException for a lack of space. It keeps the required and free amounts and prints free first,
 * as in "10 < 50".
 */
package download;

import java.io.IOException;

public class InsufficientSpaceException extends IOException {
    private final long requiredSpace;
    private final long freeSpace;

    public InsufficientSpaceException(long required, long free) {
        super("There is Free space less than Require space: " + free + " < " + required);
        this.requiredSpace = required;
        this.freeSpace = free;
    }
}
