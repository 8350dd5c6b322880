package app.analytics

import pm.tech.block.games_regular.discovery.beans.common.DiscoveryRequestEventType

/**
 * The kind of a message from a service page, under the name the bridge reads it by.
 */
typealias RequestType = DiscoveryRequestEventType
