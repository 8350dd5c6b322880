/*
 * Declares the scoreboard contract and the event and sport ids it takes.
 */
package app.jalvedor.mapping

import countdown.PlaybackHandle

interface ScoreboardContract : PlaybackHandle {
    data class Args(val eventId: String, val sportId: String)
}
