/*
 * Reads the name and path of the instance returned by TorroTia.getInstance() and passes both, in
 * that order, to the suspending action.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.TorroTia

class ServiceCredentialsFetcher(
    private val action: suspend (String, String) -> Unit
) {
    suspend operator fun invoke() {
        val service = TorroTia.getInstance()
        action(service.name, service.path)
    }
}
