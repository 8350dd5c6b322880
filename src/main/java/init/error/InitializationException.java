/*
 * Runtime exception reporting a failed initialization. With a cause, the message reads "Exception
 * while initializing" followed by the name and the cause. Without a cause, the message is the name
 * alone, and getCause returns the stored field.
 */
package init.error;

public class InitializationException extends RuntimeException {
    Throwable cause;
    public InitializationException(String name, Throwable e) {
        super(e != null ? "Exception while initializing " + name + ": " + e : name);
        this.cause = e;
    }
    @Override
    public Throwable getCause() {
        return cause;
    }
}
