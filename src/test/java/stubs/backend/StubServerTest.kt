/*
 * Tests the stub backend through the app's own Retrofit interfaces and a plain OkHttp client:
 * config fetch with its ETag, token refresh and the update check. Each test instance starts its
 * own StubServer when it is built, and stop() shuts it after each test. Config bodies are decoded
 * with blocksById, whose polymorphic fallback reads appearance blocks as AnyBlock so the app's
 * screen models decode without every block type.
 */
package stubs.backend

import api2.ConfigApiV3
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.core.sdui.config.AppSduiConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.utils.update.data.AppUpdateInfoResponse
import pm.tech.network.interceptors.RefreshApi
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.create

/**
 * The app's own Retrofit interfaces (config, token refresh) against the stub backend. Under
 * Robolectric, like the start: on the plain JVM, kotlinx.coroutines would load the android-all
 * android.os.Build (which fails there) into the class loader the Robolectric tests share. It
 * needs no app: a plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StubServerTest {

    /**
     * The port comes from the stub.port system property, "0" when it is unset; a non-numeric value
     * makes toInt() throw before any test runs.
     */
    private val server = StubServer(System.getProperty("stub.port", "0").toInt()).start()

    /**
     * ignoreUnknownKeys lets responses carry fields that the app's models do not declare.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.baseUrl)
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * Minimal block that keeps only the id, for blocks read through the fallback below.
     */
    @Serializable
    private class AnyBlock(override val id: String) : AppearanceConfig()

    private val blocksById = Json {
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            // defaultDeserializer is used for any type discriminator that this module registers no
            // subclass for.
            polymorphic(AppearanceConfig::class) { defaultDeserializer { AnyBlock.serializer() } }
        }
    }

    /**
     * JUnit builds a new instance, and so a new server, for each test; this stops it after each
     * one.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun configAnswers304ForTheETagItSent() = runBlocking {
        val api = retrofit.create<ConfigApiV3>()
        // No ETag is sent on this first call (last argument null), so the server must answer 200
        // with a body.
        val first = api.getConfig(setOf("sw"), 1, "android", "main", null)
        assertEquals(200, first.code())
        // OkHttp header lookup ignores case, so "eTag" matches however the server spells the
        // header.
        val eTag = first.headers()["eTag"]!!
        // The app's config model reads it; blocks are checked only for their id here.
        val config = blocksById.decodeFromJsonElement(AppSduiConfig.serializer(), first.body()!!)
        assertEquals("sw", config.config.language)
        // Each tab's link leads, through the app links, to a screen of the config.
        for (tab in config.navigation.tabBar) {
            val url = server.baseUrl + tab.link
            // Patterns carry a %HOST% placeholder; replacing it with the server's base URL turns
            // each into a regex for this server's links. first() throws if no pattern matches,
            // failing the test.
            val link = config.appLinks.first { it.pattern.replace("%HOST%", server.baseUrl).toRegex().containsMatchIn(url) }
            // The cast throws if the matched link's action is not a WithScreen.
            val screenId = (link.actionConfig as BehaviorConfig.WithScreen).screenId
            assertTrue(config.screens.any { it.id == screenId })
        }

        // Same language with the ETag just received: the config is unchanged, so 304 with no body.
        val again = api.getConfig(setOf("sw"), 1, "android", "main", eTag)
        assertEquals(304, again.code())
        assertNull(again.body())

        // Another language is another config, so the old ETag no longer matches.
        val english = api.getConfig(setOf("en"), 1, "android", "main", eTag)
        assertEquals(200, english.code())
        assertNotEquals(eTag, english.headers()["eTag"])
    }

    @Test
    fun refreshTokenWorksOnce() = runBlocking {
        val session = server.accounts.signUp("+255700000001", "secret1", "TZS", "en", true, emptyMap())
        val api = retrofit.create<RefreshApi>()

        val refreshed = api.refreshAuthTokens(RefreshApi.RefreshAuthTokensRequest(session.refreshToken))
        assertNotEquals(session.accessToken, refreshed.accessToken)
        // The new token pair still leads to the same account.
        assertEquals(session.account, server.accounts.session(refreshed.accessToken, refreshed.token)!!.account)
        // The old access token no longer finds a session once it has been refreshed.
        assertNull(server.accounts.session(session.accessToken, null))

        try {
            // The same refresh token again: the server must refuse it with 401, so the call must
            // throw.
            api.refreshAuthTokens(RefreshApi.RefreshAuthTokensRequest(session.refreshToken))
            fail("a used refresh token must be refused")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
    }

    @Test
    fun updateCheckComparesTheAppsVersionWithTheBuildsItKnows() {
        val client = okhttp3.OkHttpClient()
        fun check(version: Int): AppUpdateInfoResponse {
            // baseUrl is joined to "api/..." with no slash between, so it must end with one.
            val request = okhttp3.Request.Builder()
                .url(server.baseUrl + "api/v2/mobile-update/information?appVersion=$version&platform=Android&appType=main")
                .build()
            val body = client.newCall(request).execute().use { it.body!!.string() }
            return Json.decodeFromString(AppUpdateInfoResponse.serializer(), body)
        }
        // With minimum 3 and latest 5: version 2 is below the minimum, giving Force; 4 reaches the
        // minimum but not the latest, giving Available with the latest build's path; 5 equals the
        // latest, giving Idle.
        server.builds.latestVersionCode = 5
        server.builds.minimumVersionCode = 3
        assertEquals(AppUpdateInfoResponse.UpdateStatus.Force, check(2).updateStatus)
        // The whole response is compared, so the download path must match exactly.
        assertEquals(AppUpdateInfoResponse(AppUpdateInfoResponse.UpdateStatus.Available, "/downloads/milkyway-5.apk"), check(4))
        assertEquals(AppUpdateInfoResponse.UpdateStatus.Idle, check(5).updateStatus)
    }
}
