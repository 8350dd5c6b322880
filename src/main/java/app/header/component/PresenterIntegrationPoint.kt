package app.header.component

import com.bumble.appyx.core.plugin.SavesInstanceState
import com.bumble.appyx.core.state.MutableSavedStateMap

/**
 * A presenter that keeps part of its state across the recreation of its node: the node saves it
 * with its own state, and the presenter reads it back from the node's saved state map.
 */
interface PresenterIntegrationPoint : SavesInstanceState, ComponentItem {
    /** Puts what must survive recreation into [state]. */
    fun saveState(state: MutableMap<String, Any?>) {}

    override fun saveInstanceState(state: MutableSavedStateMap) {
        saveState(state)
    }
}
