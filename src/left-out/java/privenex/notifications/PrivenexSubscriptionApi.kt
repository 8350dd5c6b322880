package privenex.notifications

import app.annotations.RetainedMarkerOne
import Zk.a_2
import Zk.i_2
import Zk.o_2
import pm.tech.core.notifications.privenex.data.PrivenexSubscriptionRequest
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface PrivenexSubscriptionApi {

    /**
     * The token is nullable, so a subscription can be sent without an access token.
     */
    @RetainedMarkerOne
    @o_2("api/platform/gw/subscriptions/apppush/subscription")
    suspend fun subscribe(
        @i_2("X-Access-Token") token: String?,
        @a_2 subscription: PrivenexSubscriptionRequest
    ): MwResult<Unit, out NetworkError<Unit>>
}
