/*
 * Commands to control playback: start, pause, resume, reset and cancel.
 */
package cashout.feature;

public interface PlaybackController {
    void cancel();

    void pause();

    void reset();

    void resume();

    void start();
}
