/*
 * Builds the providers feature over a query whose fetch always fails, with or without cached
 * providers. Each test then checks the state the feature reaches and how many fetches it made. The
 * feature runs on Dispatchers.Unconfined, so its startup fetch and cache read are done by the time
 * the test reads the state. The guest session store stands in for a signed-out player. A last test
 * renders the preview view hidden and reads the spacing it asks for.
 */
package casino

import account.session.AuthSessionStore
import pm.tech.core.account.data.auth.AuthTokens
import androidx.compose.ui.unit.dp
import app.store2.StoreFactory
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pm.tech.block.providers.ProvidersContract.ProvidersState
import pm.tech.block.providers.ProvidersFeature
import pm.tech.block.providers.ProvidersFeatureModule
import pm.tech.block.providers.data.ProvidersQuery
import pm.tech.block.providers.data.ProvidersResponseItem
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import providers.preview.ProvidersPreviewViewImpl

/**
 * The providers block's feature: the providers the cache already holds stay on screen when the
 * fetch fails, and a refresh that is not forced reloads only after an error. Its preview view
 * leaves no gap while hidden.
 */
class ProvidersFeatureTest {

    /**
     * One cached provider; the first test expects it mapped field for field into a Loaded provider
     * with the same name, key, null image and count.
     */
    private val cached = listOf(ProvidersResponseItem("nova", "casino.provider.nova", null, 3))

    /** Providers from the cache (or none), and a fetch that always fails; counts the fetches. */
    private class FailingQuery(private val cached: List<ProvidersResponseItem>?) : ProvidersQuery {
        // Counted atomically; the tests read it after creation and again after a reload to tell
        // whether another fetch ran.
        val loads = AtomicInteger()
        // With nothing cached the flow completes without emitting, so the feature has no providers
        // to fall back on.
        override fun observe(): Flow<Any> = if (cached != null) flowOf(cached) else flowOf()
        override suspend fun load(): Any {
            loads.incrementAndGet()
            // Every fetch fails with a network failure wrapping an IOException and never returns
            // data.
            return MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline")))
        }
    }

    /**
     * A signed-out session: no tokens and a false status; signIn throws because these tests never
     * call it.
     */
    private object Guest : AuthSessionStore {
        override fun getTokens(): AuthTokens? = null
        override fun getAuthStatus(): StateFlow<Boolean> = MutableStateFlow(false)
        override fun isAuthenticated() = false
        override fun signIn(login: String, password: String, code: String): AuthTokens = error("not used")
        override fun saveTokens(authTokens: AuthTokens) = Unit
        override fun clearTokens() = Unit
    }

    /**
     * Unconfined runs the feature's work inline on the calling thread, so the tests read state
     * right after createFeature without waiting.
     */
    private fun feature(query: ProvidersQuery): ProvidersFeature =
        ProvidersFeatureModule(query, StoreFactory(), Guest).createFeature(Dispatchers.Unconfined)

    @Test
    fun aFailedFetchKeepsTheCachedProvidersAndAnUnforcedRefreshDoesNotRefetch() {
        val query = FailingQuery(cached)
        val feature = feature(query)

        assertEquals(
            ProvidersFeature.State.Loaded(listOf(ProvidersFeature.State.Loaded.Provider("nova", "casino.provider.nova", null, 3))),
            feature.state,
        )
        // The refresh is not forced and the state is Loaded, so the count must stay at the single
        // startup fetch.
        feature.accept(ProvidersFeature.Action.SetReload(force = false))
        assertEquals(1, query.loads.get())
    }

    @Test
    fun aFailedFetchWithNothingCachedIsAnErrorThatAnUnforcedRefreshRetries() {
        val query = FailingQuery(null)
        val feature = feature(query)

        // With an empty cache the failed fetch surfaces as Error rather than an empty list.
        assertEquals(ProvidersFeature.State.Error, feature.state)
        // After an error an unforced refresh does fetch: one startup fetch plus this one gives 2.
        // It fails again, so the state stays Error.
        feature.accept(ProvidersFeature.Action.SetReload(force = false))
        assertEquals(2, query.loads.get())
        assertEquals(ProvidersFeature.State.Error, feature.state)
    }

    /** A hidden providers preview leaves no gap in its screen's list. */
    @Test
    fun aHiddenPreviewTakesNoSpacing() {
        val view = ProvidersPreviewViewImpl()
        view.render(ProvidersState.Hidden)
        // Null spacing means the list adds no gap for this item, even though 16.dp is passed as
        // the default.
        assertNull(view.getSpacing(16.dp))
    }
}
