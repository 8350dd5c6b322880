/*
 * Turns connectivity callbacks for networks with internet capability into a cold flow of
 * availability values. Each collector registers its own callback and unregisters it when its
 * collection ends.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class ConnectivityNetworkStatusProvider(context: Context) : NetworkStatusProvider {
  private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  override fun observeNetworkStatus(): Flow<NetworkAvailability> =
    channelFlow {
      // These callbacks run outside the coroutine, so they use the non-suspending trySend and
      // ignore its result. A value is dropped if the channel cannot take it.
      val connectivityCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
          trySend(NetworkAvailability.Available)
        }

        override fun onLost(network: Network) {
          trySend(NetworkAvailability.Unavailable)
        }

        override fun onUnavailable() {
          trySend(NetworkAvailability.Unavailable)
        }
      }

      // Only networks with internet capability are tracked.
      val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
      // Nothing is emitted until a callback fires after this registration, so a collector has no
      // value before then.
      connectivityManager.registerNetworkCallback(networkRequest, connectivityCallback)

      // Unregister callback when the flow completes
      awaitClose {
        connectivityManager.unregisterNetworkCallback(connectivityCallback)
      }
    }
}
