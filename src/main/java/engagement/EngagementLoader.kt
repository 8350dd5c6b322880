package engagement

import kotlinx.coroutines.flow.SharedFlow
import popup.PopupType
import pm.tech.core.engagement.impl.iolite.network.loader.DtoNextMessage

/**
 * Fetches the signed-in player's next engagement message within the service's limits; a kind
 * that was shown is fetched again only after its delay.
 */
interface EngagementLoader {
    val nextMessages: SharedFlow<DtoNextMessage>

    fun onShown(engagementType: PopupType)
}
