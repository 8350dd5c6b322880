/*
 * Checks the state the JalmeLin feature reaches from one fixed bonus answer, with the source,
 * session store, network config and text parser replaced by small local objects. Each check builds
 * a feature on Dispatchers.Unconfined, reads its state at once and cancels it, so the whole fetch
 * and mapping must finish inside createFeature. offer() builds an answer whose active offer points
 * at content id welcome, with an unrelated entry placed ahead of it, so the expected title and
 * image show that content is matched by id and not by position.
 */
package app.bravotra

import account.session.AuthSessionStore
import app.html.TextParser
import app.network2.NetworkConfigProvider
import app.store2.StoreFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.subs.games_basic.bravotra.data.BravotraStatus
import pm.tech.block.subs.games_basic.bravotra.data.JalmeLinResponse
import pm.tech.block.subs.games_basic.bravotra.data.PromotionStatus
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The bonus wagering state the bonus widgets show, from the answer of api/v1/bonus/bravotra: only
 * an active wagering offer shows its progress; any other offer leaves the widget without one.
 */
class JalmeLinFeatureTest {

    /** The answers of the bonus endpoint, one per fetch. */
    private class Answers(private val response: JalmeLinResponse) : JalmeLinSource {
        /**
         * Starts empty, so observe emits nothing until fetch stores the answer.
         */
        private val latest = MutableStateFlow<JalmeLinResponse?>(null)
        /**
         * Every fetch publishes the same answer and reports success.
         */
        override suspend fun fetch(): MwResult<Unit, NetworkError<Unit>> {
            latest.value = response
            return MwResult.SuccessResult(Unit)
        }

        override fun observe(): Flow<*> = latest.filterNotNull()
    }

    /**
     * Signed in whichever way the feature asks: isAuthenticated and both flows say true, and any
     * other method returns null.
     */
    private val signedIn = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthSessionStore::class.java)) { _, method, _ ->
        when (method.name) {
            "isAuthenticated" -> true
            "getAuthStatus", "getIsAuthorized" -> MutableStateFlow(true)
            else -> null
        }
    } as AuthSessionStore

    /**
     * Only getBaseUrl is answered, and the expected image URL is built on this base.
     */
    private val site = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NetworkConfigProvider::class.java)) { _, method, _ ->
        when (method.name) {
            "getBaseUrl" -> "https://site.example"
            else -> null
        }
    } as NetworkConfigProvider

    private val plainText = object : TextParser {
        // Returns the text unchanged, so titles compare as plain strings.
        override fun parseHtml(source: String, flags: Int): CharSequence = source
    }

    private fun stateFor(response: JalmeLinResponse): BravotraState.State {
        // fallbackType casino is the product type expected when the answer carries no offer.
        val feature = JalmeLinFeatureFactory(Answers(response), StoreFactory(), signedIn, site, plainText)
            .createFeature(fallbackType = "casino", mainContext = Dispatchers.Unconfined)
        // The state is read before cancel with no waiting, because Unconfined has already run the
        // work.
        return feature.state.also { feature.cancel() }
    }

    /**
     * Only promotionStatus varies between cases; the progress of 2500 out of 10000 and the product
     * live-casino stay fixed.
     */
    private fun offer(promotion: PromotionStatus) = JalmeLinResponse(
        activeOffer = JalmeLinResponse.Offer(
            contentId = "welcome",
            properties = JalmeLinResponse.Properties(
                promotionStatus = promotion,
                bravotraStatus = JalmeLinResponse.BravotraStatusInfo(BravotraStatus.Bravotra),
                bravotraActivity = JalmeLinResponse.BravotraActivity("live-casino"),
                bravotra = JalmeLinResponse.BravotraProgress(currentBravotraAmount = 2500.0, targetBravotraAmount = 10000.0),
            ),
        ),
        visualSettings = JalmeLinResponse.VisualSettings(
            listOf(
                JalmeLinResponse.Content("other", JalmeLinResponse.ContentData("other.png", "Other")),
                JalmeLinResponse.Content("welcome", JalmeLinResponse.ContentData("welcome.png", "Welcome bonus")),
            ),
        ),
    )

    @Test
    fun activeOfferShowsItsProgressAndContent() {
        // The image URL joins the site base, a fixed path and the content's file name, and the
        // title comes from the matching content entry.
        assertEquals(
            BravotraState.State.Loaded(
                BravotraState.State.Loaded.BravotraOffer.Enabled(
                    productType = "live-casino",
                    imageUrl = "https://site.example/service-discovery/service/promo/api/aws-s3/mf/v1/welcome.png",
                    title = "Welcome bonus",
                    currentBravotraAmount = 2500.0,
                    targetBravotraAmount = 10000.0,
                ),
            ),
            stateFor(offer(PromotionStatus.Active)),
        )
    }

    @Test
    fun offerThatIsNotActiveOrNoOfferShowsNoProgress() {
        // An offer that is not active keeps its own product type but drops its progress.
        assertEquals(
            BravotraState.State.Loaded(BravotraState.State.Loaded.BravotraOffer.Disabled("live-casino")),
            stateFor(offer(PromotionStatus.Unknown)),
        )
        // With no offer at all, the product type falls back to the casino given to createFeature.
        assertEquals(
            BravotraState.State.Loaded(BravotraState.State.Loaded.BravotraOffer.Disabled("casino")),
            stateFor(JalmeLinResponse()),
        )
    }
}
