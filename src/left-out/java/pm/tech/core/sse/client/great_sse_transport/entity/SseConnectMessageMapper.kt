/*
 * Builds subscription data from a connect message, copying its subscription id and token and
 * attaching the given transport configuration as the connection identifier.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import subscription.SseSubscriptionData
import app.galvato.TransportConfiguration

internal fun SseMessage.ConnectMessage.mapToConnection(
    connection: TransportConfiguration,
): SseSubscriptionData {
    return SseSubscriptionData(
        subId = this.data.connect.subId,
        token = this.data.connect.token,
        connectionIdentifier = connection
    )
}
