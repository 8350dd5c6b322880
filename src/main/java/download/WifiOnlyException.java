/*
 * Signals that a task may download only over wifi. Its message is fixed.
 */
package download;

import java.io.IOException;

public class WifiOnlyException extends IOException {

    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type!");
    }
}
