package start

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.platform.AppSettings
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The session taken over from the app this one replaces: that app's token provider on
 * the device hands out its session token; at the first start of this app, before any config is
 * loaded, the launcher trades it at the stand-in for a session of the same account, and the menu
 * shows the player signed in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class MigrationTest {

    /** The other app's token provider, as that app would answer this one. */
    class PredecessorTokenProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("key", "value")).apply { addRow(arrayOf("token", heldToken)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun predecessorsSessionIsTakenOver() {
        val phone = "+255712000085"
        heldToken = server.accounts.signUp(phone, "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap()).token
        Robolectric.buildContentProvider(PredecessorTokenProvider::class.java)
            .create(ProviderInfo().apply { authority = "$PREDECESSOR.TokenProvider" })
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen
        assertTrue(
            "the menu does not show the player signed in; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Log out" in StartHarness.texts(activity) },
        )
        assertTrue(server.accounts.openSessions(phone) == 2)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val storage = context.getSharedPreferences("migration_content_provider_storage", Context.MODE_PRIVATE)
        assertTrue(storage.getBoolean("migration_completed", false))
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        private const val PREDECESSOR = "com.example.predecessor"
        private var heldToken = ""
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
            System.setProperty(AppSettings.MIGRATION_SOURCE_PROPERTY, PREDECESSOR)
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            System.clearProperty(AppSettings.MIGRATION_SOURCE_PROPERTY)
            StartHarness.stopStandIn()
        }
    }
}
