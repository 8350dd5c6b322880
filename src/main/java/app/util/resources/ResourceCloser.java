/*
 * Closes a possibly null AutoCloseable. When cause is null, any failure from Closer.close
 * propagates. Otherwise that failure goes with cause to BaseLazy.addSuppressed instead of being
 * thrown, so cause stays the primary error.
 */
package app.util.resources;

import app.lazy.BaseLazy;

import app.util.io.Closer;

public abstract class ResourceCloser {
    public static final void closeWithSuppressed(AutoCloseable closeable, Throwable cause) {
        if (closeable != null) {
            if (cause == null) {
                Closer.close(closeable);
                return;
            }
            try {
                Closer.close(closeable);
            } catch (Throwable closeError) {
                BaseLazy.addSuppressed(cause, closeError);
            }
        }
    }
}
