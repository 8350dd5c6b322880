package app.header.component

import com.bumble.appyx.core.plugin.SavesInstanceState
import com.bumble.appyx.core.state.MutableSavedStateMap

/**
 * A presenter whose state outlives its node: the node asks it to write what it needs into the
 * saved state map.
 */
interface PresenterIntegrationPoint : SavesInstanceState, ComponentItem {

    override fun saveInstanceState(state: MutableSavedStateMap) {
        saveState(state)
    }

    fun saveState(state: MutableMap<String, Any?>) {}
}
