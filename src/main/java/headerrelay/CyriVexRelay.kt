package headerrelay

import header.HeaderParams

/**
 * The subtitled header's relay is the one the screen's blocks emit their header events into
 * (subtitled.SubtitledRelay), kept per screen by the same factory.
 */
typealias CyriVexRelay = subtitled.SubtitledRelay

typealias CyriVexRelayFactory = subtitled.SubtitledRelayFactory

/** The header's side of the relay: the events it applies to its title and subtitle. */
typealias CyriVexEventObserver = HeaderParams

/**
 * Initial fills the title or subtitle that the header's config leaves empty; Updated replaces
 * both.
 */
sealed interface CyriVexEvent {
    data class Initial(val title: String?, val subtitle: String?) : CyriVexEvent

    data class Updated(val title: String?, val subtitle: String?) : CyriVexEvent
}
