/*
 * Lifecycle with start and stop calls; implementations decide what each does.
 */
package app.push.messaging;

public interface MessageLifecycle {
    void start();

    void stop();
}
