package source

import filterstate.FilterViewStates.FilterViewState

/** The segments (tabs) a filters feature offers, and the one selected first. */
fun interface SegmentsProvider {
    fun load(): FilterViewState
}
