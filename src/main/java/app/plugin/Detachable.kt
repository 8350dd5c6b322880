package app.plugin

import com.bumble.appyx.core.plugin.Destroyable

/**
 * A node plugin told when its node is destroyed, to let go of what it registered.
 */
interface Detachable : Destroyable {

    fun onDetach()

    override fun destroy() {
        onDetach()
    }
}
