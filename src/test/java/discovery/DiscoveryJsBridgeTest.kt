/*
 * Attaches the bridge to a fake page, feeds it raw page messages through the handler it registers,
 * and reads back what it posts. The answers helper builds a fresh page and bridge for each call.
 * It starts attach undispatched so the handler is registered before messages are sent, then
 * cancels it and parses every posted message as JSON. The bridge's other dependencies are fakes: a
 * settings proxy, a fixed signed-in account, a silent logger and a fixed language provider.
 */
package discovery

import app.locale.LanguageProvider
import app.logging.LogLevel
import app.logging.Logger
import app.navigation.services.AccountProvider
import app.navigation.services.JsExecutor
import app.platform.Settings2
import app.webbridge.DiscoveryJsBridge
import app.webbridge.JsonHolder
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.games_regular.discovery.TorroTia
import web.browser.TrackedWebView

/**
 * How the bridge answers a casino web service page: the page's data requests are answered from
 * the app's state, a request the app does not know is not answered.
 */
class DiscoveryJsBridgeTest {

    private val json = Json { ignoreUnknownKeys = true }

    /** The page side: the handler the bridge registers, and the messages it posts to the page. */
    private class Page : JsExecutor {
        /**
         * Set by the bridge through addMessageHandler; answers calls it once per page message.
         */
        var handler: ((String) -> Unit)? = null
        val posted = mutableListOf<String>()
        /**
         * Any read throws, so the paths under test must not touch the web view.
         */
        override val webView: TrackedWebView get() = error("no web view here")
        override fun attachAnalyticsInterface(onEvent: (String, String) -> Unit, onUserProperty: (String, String?) -> Unit) = Unit
        override fun addMessageHandler(name: String, onMessage: (String) -> Unit) {
            handler = onMessage
        }
        override fun evaluateJavascript(jsCode: String) {
            // Strips the postMessage wrapper so each entry is the bare JSON the bridge sent.
            posted += jsCode.removePrefix("window.postMessage(").removeSuffix(")")
        }
        override fun isReady() = false
        override fun isLoaded() = false
        override fun reload() = Unit
    }

    /**
     * A dynamic proxy over Settings2: three getters return fixed strings, and every other method
     * returns null.
     */
    private val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Settings2::class.java)) { _, method, _ ->
        when (method.name) {
            "getVersion" -> "5.1.0"
            "getRegion" -> "tz"
            "getBrand" -> "milkyway"
            else -> null
        }
    } as Settings2

    /**
     * A signed-in account with a fixed id and token; the user-token request is answered with this
     * token.
     */
    private val account = object : AccountProvider {
        override fun getUserId() = "42"
        override fun getAuthToken(): String? = "token-42"
        override val accountInfoFlow: StateFlow<*> = MutableStateFlow<Any?>(null)
        override val authFlow: StateFlow<*> = MutableStateFlow(true)
        override val userData: String? = """{"userId":"42"}"""
    }

    /**
     * baseUrl supplies the root that the proxy-prefix answer builds on.
     */
    private fun bridge(page: Page) = DiscoveryJsBridge(
        jsExecutor = page,
        appConfig = settings,
        baseUrl = { "https://site.example" },
        abaJsonParser = JsonHolder(json),
        accountProvider = account,
        logger = object : Logger {
            override fun log(level: LogLevel, tag: String, message: String) = Unit
        },
        languageProvider = object : LanguageProvider {
            // This identifier is what the language request gets back.
            override fun getAppIdentifier() = "sw"
        },
    )

    private fun answers(vararg fromPage: String): List<JsonObject> {
        val page = Page()
        val bridge = bridge(page)
        runBlocking {
            // UNDISPATCHED runs attach on this thread up to its first suspension, so the handler
            // exists before the messages below are sent.
            val attached = launch(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
                bridge.attach(TorroTia.pmCasino(), reload = false)
            }
            fromPage.forEach { page.handler!!(it) }
            // runBlocking waits for its children, so the attach coroutine must be cancelled for
            // the call to return.
            attached.cancel()
        }
        return page.posted.map { json.parseToJsonElement(it).jsonObject }
    }

    @Test
    fun dataRequestsAreAnsweredFromTheAppsState() {
        val answers = answers(
            """{"type":"request:data","id":"proxy-prefix","scope":"pm-casino"}""",
            """{"type":"request:data","id":"language","scope":"pm-casino"}""",
            """{"type":"request:data","id":"user-token","scope":"pm-casino"}""",
        )

        // Answers come in request order: the proxy prefix is the base URL plus a service path
        // ending in the scope, then the app identifier, then the account's token.
        assertEquals(
            listOf("https://site.example/service-discovery/service/pm-casino", "sw", "token-42"),
            answers.map { it.getValue("payload").jsonPrimitive.content },
        )
    }

    @Test
    fun loadedPageGetsItsInitAnswerThenWhereToRender() {
        val answers = answers("""{"type":"loaded","detail":{"name":"pm-casino"}}""")

        // A loaded event gets two posts: init with the page's name as id, then a data message
        // whose payload is the selector to render into.
        assertEquals(listOf("init", "request:data"), answers.map { it.getValue("type").jsonPrimitive.content })
        assertEquals("pm-casino", answers[0].getValue("id").jsonPrimitive.content)
        assertEquals("#content-wrapper", answers[1].getValue("payload").jsonPrimitive.content)
    }

    @Test
    fun requestForUnknownDataIsNotAnswered() {
        val answers = answers("""{"type":"request:data","id":"no-such-data","scope":"pm-casino"}""")

        // Nothing at all is posted for a data id the app does not know.
        assertEquals(emptyList<JsonObject>(), answers)
    }
}
