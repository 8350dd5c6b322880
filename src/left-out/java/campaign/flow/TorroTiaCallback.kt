/*
 * Reads name and path from TorroTia.instance() and passes both, possibly null, to the suspend
 * callback; its result is discarded.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.TorroTia

internal class TorroTiaCallback(
    private val callback: suspend (String?, String?) -> Any?
) {
    suspend fun invokeTyped() {
        val torroTia = TorroTia.instance()

        callback.invoke(torroTia.name, torroTia.path)
    }
}
