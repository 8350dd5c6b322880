/*
 * A single action with no arguments and no result, run on demand.
 */
package app.platform;

public interface Callback {
    void run();
}
