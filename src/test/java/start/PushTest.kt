package start

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.milkyway.TanzaniaAppS3
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService

/**
 * A push: the app's own messaging service, injected from its AppComponent, gets a message
 * and shows it as a notification with the message's title and body; its delivery is reported to
 * the push service; a log-in subscribes the device for pushes, a log-out unsubscribes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class PushTest {

    @Test
    fun receivedPushIsShownAsANotification() {
        StartHarness.start() // the stored config that the app's calls need
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(MilkyWayMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("notificationId", "n-1")
            putString("trackUrl", "")
            putString("title", "Match starts")
            putString("body", "Kick-off in 5 minutes")
        }))

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        StartHarness.idleUntil(Duration.ofSeconds(20)) { manager.allNotifications.isNotEmpty() }
        val shown = manager.allNotifications.single()
        assertEquals("Match starts", shown.extras.getString("android.title"))
        assertEquals("Kick-off in 5 minutes", shown.extras.getCharSequence("android.text").toString())
        val pushes = StartHarness.startStandIn().pushes
        StartHarness.idleUntil(Duration.ofSeconds(20)) { pushes.tracked["n-1"] != null }
        assertEquals(listOf("delivered"), pushes.tracked["n-1"])
    }

    /** A log-in subscribes the device's push token for the account at the push service; a log-out ends it. */
    @Test
    fun logInSubscribesTheDeviceAndLogOutUnsubscribesIt() {
        val server = StartHarness.startStandIn()
        val account = server.accounts.signUp("+255712000096", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap()).account
        val activity = StartHarness.start(link = StartHarness.link("/login")).onScreen
        StartHarness.assertShows(activity, "Forgot password?", Duration.ofSeconds(60))
        StartHarness.typeInto(activity, 0, "712000096")
        StartHarness.typeInto(activity, 1, "secret1")
        val logIn = StartHarness.nodes(activity).last { it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == "Log in" } == true }
        generateSequence(logIn) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        val subscriptions = server.pushes.subscriptions
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { subscriptions.values.any { it.account == account.number } })
        val deviceToken = activity.getSharedPreferences("device_push_registration", Context.MODE_PRIVATE).getString("token", null)
        assertEquals(mapOf(deviceToken to true), subscriptions.filterValues { it.account == account.number }.mapValues { it.value.subscribed })

        StartHarness.assertShows(activity, "Menu", Duration.ofSeconds(30))
        StartHarness.click(activity, "Menu")
        StartHarness.assertShows(activity, "Log out", Duration.ofSeconds(30))
        StartHarness.click(activity, "Log out")
        StartHarness.assertShows(activity, "Yes, log out", Duration.ofSeconds(30))
        StartHarness.click(activity, "Yes, log out")
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { subscriptions[deviceToken]?.subscribed == false })
    }

    /**
     * A process that starts with a session kept from before subscribes the device again
     * from its Application (Robolectric creates the test's Application before the test can keep a
     * session, so the next process start is a new Application of the app's class on that storage).
     */
    @Test
    fun signedInStartSubscribesTheDevice() {
        val account = StartHarness.signedIn("+255712000097", "secret1").account
        val app = ApplicationProvider.getApplicationContext<Application>()
        val nextStart = TanzaniaAppS3()
        shadowOf(nextStart).callAttach(app.baseContext)
        nextStart.onCreate()

        val subscriptions = StartHarness.startStandIn().pushes.subscriptions
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { subscriptions.values.any { it.account == account.number } })
        val deviceToken = FirebaseMessaging.getInstance().token.result
        assertEquals(mapOf(deviceToken to true), subscriptions.filterValues { it.account == account.number }.mapValues { it.value.subscribed })
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
        }
    }
}
