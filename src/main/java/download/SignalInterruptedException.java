/*
 * Shared INTERRUPTED instance used as an interruption signal. Calling printStackTrace on it throws
 * IllegalAccessError instead of printing.
 */
package download;

import java.io.IOException;

public abstract class SignalInterruptedException extends IOException {
    public static final SignalInterruptedException INTERRUPTED = new SignalInterruptedException(){
        @Override
        public void printStackTrace() {
            throw new IllegalAccessError("Stack is ignored for signal");
        }
    };

    private SignalInterruptedException() {
        super("Interrupted");
    }
}
