/*
 * Decodes page-to-app bridge messages and encodes app-to-page responses with
 * kotlinx.serialization, then checks the typed results. It covers event requests chosen by id,
 * scoped data requests chosen by id, the wire shape of a data response, and when the toolbar lets
 * back reach the page. All decoding goes through one Json that ignores unknown keys.
 */
package discovery

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.games_regular.GamesServiceFeature
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.common.DiscoveryRequestScoped
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponse
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponseId
import pm.tech.block.games_regular.discovery.beans.event.AbaButton
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse

/**
 * The messages a casino web service page and the app exchange over the bridge.
 */
class DiscoveryBridgeMessagesTest {

    /**
     * Unknown keys are ignored, so extra payload fields do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Decodes any page event into the sealed DiscoveryEventRequest, whose subtype follows the
     * message.
     */
    private fun event(message: String) = json.decodeFromString(DiscoveryEventRequest.serializer(), message)

    @Test
    fun pageChangeGivesTheToolbarTitleAndButtons() {
        val request = event(
            """{"type":"event","id":"change:page:home","scope":"pm-casino","payload":{"title":"Lobby",
               "primary":{"title":"Reload","callback":{"payload":{"button":"reload"}}},
               "secondary":{"title":"Back","callback":{"payload":{"button":"back-click"}}}}}"""
        )

        // The change:page id selects the ChangePage subtype. The cast fails the test otherwise and
        // smart-casts request for the lines below.
        request as DiscoveryEventRequest.ChangePage
        assertEquals("Lobby", request.payload.title)
        // Callback button names map to typed buttons: reload to the non-executable Refresh,
        // back-click to the executable GoBack.
        assertEquals(AbaButton.NonExecutable.Refresh, request.payload.primary!!.callbackMessage.payload.button)
        assertEquals(AbaButton.Executable.GoBack, request.payload.secondary!!.callbackMessage.payload.button)
    }

    @Test
    fun unknownAndFailedEventsKeepThePageMessage() {
        // An id with no mapping decodes to Unknown, and a service:render whose payload carries an
        // error decodes to Error.
        val unknown = event("""{"type":"event","id":"something:new","scope":"s","payload":{"x":1}}""")
        val failed = event("""{"type":"event","id":"service:render","scope":"s","payload":{"error":"boom"}}""")

        unknown as DiscoveryEventRequest.Unknown
        // Unknown keeps the raw message, so its original id can still be read.
        assertEquals("something:new", unknown.originalJson!!.jsonObject["id"]!!.jsonPrimitive.content)
        failed as DiscoveryEventRequest.Error
        assertNotNull(failed.originalJson)
    }

    @Test
    fun dataRequestForAnUnknownIdIsReadAsUnknown() {
        val request = json.decodeFromString(
            DiscoveryRequestScoped.serializer(),
            """{"type":"request:data","id":"not-a-known-id","scope":"pm-casino"}""",
        )

        // An unrecognised id falls back to UNKNOWN instead of failing, while proxy-prefix maps to
        // ID_PROXY_PREFIX.
        assertEquals(DiscoveryDataResponseId.UNKNOWN, request.id)
        assertEquals(
            DiscoveryDataResponseId.ID_PROXY_PREFIX,
            json.decodeFromString(
                DiscoveryRequestScoped.serializer(),
                """{"type":"request:data","id":"proxy-prefix","scope":"pm-casino"}""",
            ).id,
        )
    }

    @Test
    fun dataResponseCarriesItsTypeAndPayload() {
        // Encoding a Language response writes the request:data type, the scope as id and the
        // language as a bare string payload.
        val sent = json.encodeToString(
            DiscoveryDataResponse.serializer(),
            DiscoveryDataResponse.Language(id = "pm-casino", language = "en"),
        )

        val message = json.parseToJsonElement(sent).jsonObject
        assertEquals("request:data", message["type"]!!.jsonPrimitive.content)
        assertEquals("pm-casino", message["id"]!!.jsonPrimitive.content)
        assertEquals("en", message["payload"]!!.jsonPrimitive.content)
    }

    @Test
    fun backPressGoesToThePageOnlyThroughItsGoBackButton() {
        // A back button whose click is answered to the page with a callback response.
        val back = GamesServiceFeature.ButtonState.ExecutableButton(
            title = "Back",
            buttonId = AbaButton.Executable.GoBack,
            callback = DiscoveryEventResponse.ButtonClick("7", "pm-casino", AbaButton.Executable.GoBack),
        )
        // The same button with an executable id other than GoBack.
        val other = back.copy(buttonId = AbaButton.Executable.Other("share"))
        // Fills the toolbar's action slot with a non-executable refresh.
        val refresh = GamesServiceFeature.ButtonState.SimpleButton("Reload", AbaButton.NonExecutable.Refresh, TorroTia.pmCasino())
        val toolbar = GamesServiceFeature.ToolbarState("Lobby", false, navAbaButton = back, actionAbaButton = refresh, isLoading = false)

        // Back goes to the page here because the nav button is GoBack and no outside redirection
        // happened.
        assertTrue(toolbar.isWebContainerGoBackAllowed())
        // The callback's id is the click's id with a :callback suffix: "7" becomes "7:callback".
        assertEquals("7:callback", back.callback.id)
        assertFalse(toolbar.copy(navAbaButton = other).isWebContainerGoBackAllowed())
        // After the page sent the player to an outside provider, back leaves the screen instead.
        assertFalse(toolbar.copy(isWasExternalRedirection = true).isWebContainerGoBackAllowed())
    }
}
