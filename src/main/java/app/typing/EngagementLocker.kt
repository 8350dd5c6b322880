package app.typing

/**
 * Keeps engagements of a kind from showing: each register holds the kind back until the matching
 * unregister.
 */
interface EngagementLocker {
    fun register(type: EngagementType)

    fun unregister(type: EngagementType)
}
