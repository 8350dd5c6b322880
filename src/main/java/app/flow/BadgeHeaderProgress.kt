package app.flow

/** What a screen's header badge relay carries. */
interface EventsFeature

/** The progress a block reports for its screen's header badge. */
sealed interface BadgeHeaderProgress : EventsFeature {
    /** The count to show; empty for none. */
    data class Count(val count: String) : BadgeHeaderProgress
}
