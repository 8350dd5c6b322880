/*
 * Runs as the app's Firebase messaging service, which Hilt injects, and hands incoming push
 * messages and token refreshes to the injected handler. The handler decides per message whether to
 * handle it. The service owns a coroutine scope that lives until the service is destroyed.
 */
package pm.tech.milkyway.base_app.messaging

import app.push.messaging.FirebaseMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

@AndroidEntryPoint
class MilkyWayMessagingService : MilkywayBaseMessagingService() {

    /**
     * onDestroy cancels this Job, ending any coroutine started in the scope.
     */
    private val coroutineScope = CoroutineScope(Job())

    @Inject
    lateinit var notificationManager: FirebaseMessageHandler

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Only messages the handler accepts are passed on to it, after the base class has seen
        // each one.
        val shouldHandleMessage = notificationManager.shouldHandleMessage(remoteMessage)
        if (shouldHandleMessage) {
            notificationManager.handleMessage(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        notificationManager.handleNewToken()
    }
}
