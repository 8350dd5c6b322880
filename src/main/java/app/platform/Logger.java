/*
 * Accepts single string messages to be logged by an implementation.
 */
package app.platform;

public interface Logger {
    void log(String str);
}
