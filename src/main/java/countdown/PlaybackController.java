/*
 * Controls a timed playback with start, play, pause, reset, cancel and mute operations, a Flow of
 * Long state values, and position checks in milliseconds. The nested defaults class lets start be
 * called with its argument left out.
 */
package countdown;

import kotlinx.coroutines.flow.Flow;

public interface PlaybackController {
    abstract class PlaybackControllerDefaults {
        // Applies the default arguments selected by the mask.
        public static void startDefault(PlaybackController playbackController, Long positionMs, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: start");
            }
            // Bit 0 set means positionMs was omitted, so null replaces whatever was passed. A mask
            // of 0 keeps it.
            if ((defaultsMask & 1) != 0) {
                positionMs = null;
            }

            playbackController.start(positionMs);
        }
    }

    Flow<Long> getState();

    void start(Long positionMs);

    void reset();

    void play();

    boolean isPlaying();

    boolean isPositionReached(long positionMs);

    void cancel();

    void pause();

    void setMuted(boolean muted);
}
