package campaign.flow

import android.net.Uri
import app.json.CampaignLinkParser
import app.webbridge.JsonHolder
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

/**
 * Which campaign links a service page's redirect opens, as the casino service feature hands them
 * over: each link type takes only some kinds of parameter, and the rest are reported.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectHandlerImplTest {

    private val handler = RedirectHandlerImpl(CampaignLinkParser(JsonHolder(Json { ignoreUnknownKeys = true })))

    private fun followed(type: String, param: String? = null): String = runBlocking {
        val link = "https://site.example/?campaign_type=" + Uri.encode("\"$type\"") +
            (param?.let { "&campaign_param=" + Uri.encode(it) } ?: "")
        var outcome = "nothing"
        handler.resolve(
            event = DiscoveryEventRequest.Redirect("redirect", "pm-casino", DiscoveryEventRequest.Redirect.Payload(link)),
            goBackCallback = { outcome = "back" },
            depositCallback = { outcome = "deposit" },
            serviceCallback = { name, path -> outcome = "service $name $path" },
            promoCallback = { outcome = "promo" },
            supportCallback = { outcome = "support" },
            campaignExternalCallback = { outcome = "external $it" },
            campaignInternalCallback = { outcome = "internal $it" },
            onErrorCallback = { _, _, _ -> outcome = "error" },
            onUnresolvedCallback = { _, _, _ -> outcome = "unsupported" },
        )
        outcome
    }

    @Test
    fun eachLinkTypeOpensOnlyWhatItTakes() {
        // The live casino opens its service with no name or path; a parameter is not taken.
        assertEquals("service null null", followed("live_casino"))
        assertEquals("unsupported", followed("live_casino", "tables"))
        // A deposit link is never followed.
        assertEquals("unsupported", followed("deposit"))
        // Promo takes a text parameter or none; sport takes neither.
        assertEquals("promo", followed("promo", "summer"))
        assertEquals("unsupported", followed("sport", "summer"))
        // Support links open the VIP lobby, which the feature answers with its support screen.
        assertEquals("support", followed("support"))
        // An unknown type is reported.
        assertEquals("unsupported", followed("lottery"))
    }
}
