/*
 * Adapts a live and a prematch countdown controller to one PlaybackController, so a single call
 * reaches both. Each operation acts on the live controller before the prematch one. Only cancel
 * ignores state. The other operations act on a controller only after checking its isPlaying flag.
 */
package cashout.feature

import countdown.PlaybackController as CountdownPlaybackController

class CountDownPair(
    private val liveCountDownManager: CountdownPlaybackController,
    private val prematchCountDownManager: CountdownPlaybackController
) : PlaybackController {

    override fun pause() {
        if (liveCountDownManager.isPlaying) {
            liveCountDownManager.play()
        }
        if (prematchCountDownManager.isPlaying) {
            prematchCountDownManager.play()
        }
    }

    override fun resume() {
        if (liveCountDownManager.isPlaying) {
            liveCountDownManager.pause()
        }
        if (prematchCountDownManager.isPlaying) {
            prematchCountDownManager.pause()
        }
    }

    override fun cancel() {
        // Both controllers are cancelled unconditionally, whether or not they are playing.
        liveCountDownManager.cancel()
        prematchCountDownManager.cancel()
    }

    override fun reset() {
        if (liveCountDownManager.isPlaying) {
            liveCountDownManager.reset()
        }
        if (prematchCountDownManager.isPlaying) {
            prematchCountDownManager.reset()
        }
    }

    /**
     * Only controllers that are not playing are changed here, and they are muted rather than
     * started.
     */
    override fun start() {
        if (!liveCountDownManager.isPlaying) {
            liveCountDownManager.setMuted(true)
        }
        if (!prematchCountDownManager.isPlaying) {
            prematchCountDownManager.setMuted(true)
        }
    }
}
