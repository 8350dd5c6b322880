/*
 * Implements Clock by returning the system wall-clock time in milliseconds.
 */
package app.platform;

public final class SystemClock implements Clock {
    @Override
    public long currentTimeMillis() {
        return java.lang.System.currentTimeMillis();
    }
}
