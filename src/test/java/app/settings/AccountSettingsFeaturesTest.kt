/*
 * Exercises three settings features, each built from StoreFactory on Dispatchers.Unconfined with
 * hand-written collaborators that record what the feature asks of them: the BellaZo button over a
 * converter, language selection over a config updater, launcher and applier, and the notification
 * centre over its API. Work that may finish on another thread is awaited with waitFor, and the
 * asserts then read CopyOnWriteArrayList records that other threads may append to. waitFor returns
 * quietly on timeout, so a condition that never holds shows up only in the asserts after it.
 */
package app.settings

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.bellazo.BellaZoButtonFactory
import app.bellazo.BellaZoFeature
import app.cache.CacheCleaner
import app.platform.ApplicationLauncher
import applier.ConfigApplier
import app.locale.Language
import app.locale.LanguageProvider
import app.notifications3.NotificationCenterFeatureFactory
import app.notifications3.NotificationsContract
import app.store2.StoreFactory
import configupdate.ConfigUpdateManager
import configupdate.ConfigUpdater
import java.io.IOException
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import localisation.selection.LanguageSelectionContract
import localisation.selection.LanguageSelectionFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.tech.block.account.notification_center.data.NotificationCenterApi
import pm.tech.block.account.notification_center.data.NotificationsResponse
import pm.tech.block.menu.odds_format.AvailableBellaZo
import pm.tech.block.menu.odds_format.BellaZoId
import pm.tech.core.utils.sports.BellaZoConverter
import pm.tech.core.utils.sports.OddsFormatter
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.cache.database.CacheDatabase

/**
 * The rules under the account settings jobs: the odds format, the app language and the
 * notification centre's reading.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsFeaturesTest {

    /**
     * Polls every 10 ms and returns once the condition holds or 5 s have passed, without failing
     * the test either way.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /** Odds format: picking the format in use stores nothing; another one is stored and announced. */
    @Test
    fun oddsFormatIsStoredOnlyWhenItChanges() {
        // CopyOnWriteArrayList because callbacks may append from another thread while the test
        // reads.
        val stored = CopyOnWriteArrayList<OddsFormatter.BellaZo>()
        // Starts at DECIMAL, so the feature's first state marks Decimal as current.
        val formats = MutableStateFlow(OddsFormatter.BellaZo.DECIMAL)
        val converter = object : BellaZoConverter {
            // Records each store and also updates the observed flow, as a stored format would.
            override suspend fun updateFormat(bellaZo: OddsFormatter.BellaZo) {
                stored += bellaZo
                formats.value = bellaZo
            }
            override fun observeFormat(): Flow<OddsFormatter.BellaZo> = formats
        }
        // Two formats are offered: Decimal, the one in use, and American.
        val offered = listOf(AvailableBellaZo(BellaZoId.Decimal, "Decimal"), AvailableBellaZo(BellaZoId.American, "American"))
        val feature = BellaZoButtonFactory(StoreFactory(), converter).create(offered, Dispatchers.Unconfined)
        val news = CopyOnWriteArrayList<BellaZoFeature.Action>()
        feature.observe { news += it }

        assertEquals(BellaZoFeature.State.Loaded(offered, BellaZoId.Decimal), feature.state)
        // Picking the format in use should store nothing; only the American pick below should.
        feature.accept(BellaZoFeature.Intent2.SelectBellaZo(BellaZoId.Decimal))
        feature.accept(BellaZoFeature.Intent2.SelectBellaZo(BellaZoId.American))

        // Waits for the change to be announced, then checks for one store, one action and the new
        // selection.
        waitFor { news.isNotEmpty() }
        assertEquals(listOf(OddsFormatter.BellaZo.AMERICAN), stored)
        assertEquals(listOf(BellaZoFeature.Action.OnBellaZoSelected(BellaZoId.American)), news)
        assertEquals(BellaZoFeature.State.Loaded(offered, BellaZoId.American), feature.state)
    }

    /**
     * Every named refresh returns the same fixed result and records the name asked for; the
     * nameless refresh throws and is not called here.
     */
    private class Updater(private val result: MwResult<Unit, NetworkError<Unit>>) : ConfigUpdater {
        val asked = CopyOnWriteArrayList<String>()
        override suspend fun refresh(): MwResult<Unit, NetworkError<Unit>> = error("not used")
        override suspend fun refresh(configName: String): MwResult<Unit, NetworkError<Unit>> = result.also { asked += configName }
    }

    private fun languageFeature(updater: Updater, restarts: MutableList<String>): LanguageSelectionContract {
        // An in-memory Room database gives CacheCleaner a real cache that disappears with the
        // test.
        val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), CacheDatabase::class.java).build()
        // The app runs in English, which makes en the language in use.
        val english = object : LanguageProvider {
            override fun getAppIdentifier() = "en"
        }
        return LanguageSelectionFeature(
            StoreFactory(), ConfigUpdateManager(updater), english,
            object : ApplicationLauncher {
                // Both the launcher and the applier append to the same list, so its order shows
                // whether apply ran before restart.
                override fun restart() { restarts += "restart" }
            },
            object : ConfigApplier {
                override fun applyConfig() { restarts += "apply" }
            },
            CacheCleaner(database),
        ).create(Dispatchers.Unconfined)
    }

    /** App language: the config is asked for in the chosen language, applied, then the app restarts. */
    @Test
    fun anotherLanguageLoadsItsConfigThenRestarts() {
        val updater = Updater(MwResult.SuccessResult(Unit))
        val steps = CopyOnWriteArrayList<String>()
        val feature = languageFeature(updater, steps)

        // Selecting only picks the language; ApplyLanguage sets off the config request.
        feature.accept(LanguageSelectionContract.Intent.SelectLanguage(Language("sw")))
        feature.accept(LanguageSelectionContract.Intent.ApplyLanguage)

        waitFor { "restart" in steps }
        assertEquals(listOf("sw"), updater.asked)
        // The config is applied first and the restart follows, each once.
        assertEquals(listOf("apply", "restart"), steps)
    }

    /** A refused config keeps the language in use, says so once, and restarts nothing. */
    @Test
    fun aRefusedLanguageRevertsTheChoice() {
        // Every config request fails with a network error.
        val updater = Updater(MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline"))))
        val steps = CopyOnWriteArrayList<String>()
        val feature = languageFeature(updater, steps)
        val effects = CopyOnWriteArrayList<LanguageSelectionContract.Effect>()
        feature.observe { effects += it }

        // The language in use asks for nothing.
        feature.accept(LanguageSelectionContract.Intent.SelectLanguage(Language("en")))
        // Applying the language already in use asks the updater for nothing.
        feature.accept(LanguageSelectionContract.Intent.ApplyLanguage)
        assertTrue(updater.asked.isEmpty())

        feature.accept(LanguageSelectionContract.Intent.SelectLanguage(Language("sw")))
        feature.accept(LanguageSelectionContract.Intent.ApplyLanguage)
        // Waits for the failure effect and for loading to end.
        waitFor { effects.isNotEmpty() && !feature.state.isLoading }

        assertEquals(listOf(LanguageSelectionContract.Effect.FailedToChangeLanguage), effects)
        // Both language fields are back to en, and loading has stopped.
        assertEquals(LanguageSelectionContract.State(Language("en"), Language("en"), isLoading = false), feature.state)
        // Neither apply nor restart ran.
        assertTrue(steps.isEmpty())
    }

    /**
     * Builds an item whose title is its id, with no buttons and a fixed parsed time.
     */
    private fun item(id: String, read: Boolean) = NotificationsResponse.Item(
        id, read, ServerDateTime.Parsed(java.util.Date.from(Instant.parse("2026-12-15T10:00:00Z"))),
        NotificationsResponse.Item.Body(title = id, buttons = emptyList()),
    )

    /**
     * Notification centre: of the ids seen, only the loaded ones not yet read are marked read, once
     * the list has been still for a moment; a failed load is an error that a reload retries.
     */
    @Test
    fun seenNotificationsAreMarkedReadOnceAndAFailedLoadIsRetried() {
        // The id set of each mark-as-read request, in order.
        val marked = CopyOnWriteArrayList<Set<String>>()
        // The first load fails; clearing this flag lets the Reload succeed.
        var failNext = true
        val api = object : NotificationCenterApi {
            override suspend fun getNotifications(count: Int, category: String): MwResult<NotificationsResponse, NetworkError<Unit>> =
                if (failNext) MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline")))
                else MwResult.SuccessResult(NotificationsResponse(listOf(item("old", true)), listOf(item("a", false), item("b", false))))
            override suspend fun markAsRead(request: NotificationCenterApi.ReadNotificationsRequest): MwResult<Unit, NetworkError<Unit>> =
                MwResult.SuccessResult(Unit).also { marked += request.notifications }
        }
        val feature = NotificationCenterFeatureFactory(StoreFactory(), api, CoroutineScope(Dispatchers.Unconfined))
            .create(count = 10, category = "all", refreshIntervalMillis = 1_000, mainContext = Dispatchers.Unconfined)

        // Unconfined starts the load at creation, and the failing first call should end in
        // ErrorState.
        waitFor { feature.state is NotificationsContract.State.ErrorState }
        assertTrue(feature.state is NotificationsContract.State.ErrorState)
        failNext = false
        // Reload retries the load, which now succeeds.
        feature.accept(NotificationsContract.Intent.Reload)
        waitFor { feature.state is NotificationsContract.State.LoadedState }

        // unknown is not a loaded item and is dropped; a is seen twice and b joins, which should
        // make one request for a and b.
        feature.accept(NotificationsContract.Intent.OnNotificationsVisible(setOf("a", "unknown")))
        feature.accept(NotificationsContract.Intent.OnNotificationsVisible(setOf("a", "b")))
        // Waits for the request and for the state to record the read ids.
        waitFor { marked.isNotEmpty() && feature.state.alreadyReadNotifications.isNotEmpty() }
        assertEquals(listOf(setOf("a", "b")), marked)
        assertEquals(setOf("a", "b"), feature.state.alreadyReadNotifications)

        // Already read: seeing them again sends nothing.
        feature.accept(NotificationsContract.Intent.OnNotificationsVisible(setOf("a", "b")))
        // Sleeps 1.5 s, longer than the refreshIntervalMillis given above, before counting
        // requests.
        Thread.sleep(1_500)
        // Still one request, because a and b are already read.
        assertEquals(1, marked.size)
    }
}
