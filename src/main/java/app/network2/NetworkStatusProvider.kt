/*
 * Exposes the device's network availability as a flow of values.
 */
package app.network2

import kotlinx.coroutines.flow.Flow

interface NetworkStatusProvider {
  fun observeNetworkStatus(): Flow<NetworkAvailability>
}
