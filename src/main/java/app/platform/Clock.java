/*
 * Puts reading the current time in milliseconds behind an interface.
 */
package app.platform;

public interface Clock {
    long currentTimeMillis();
}
