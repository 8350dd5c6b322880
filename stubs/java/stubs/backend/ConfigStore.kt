// Stand-in for the app's backend (not the app's code): the server-driven config, assembled from
// the data files under stubs/resources/stubs/backend/config (meta, tab bar, screens, app links,
// engagement, assets, and translations per language).
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.security.MessageDigest

class ConfigStore(
    private val meta: JsonObject,
    private val parts: Map<String, JsonElement>,
    private val translations: Map<String, JsonElement>,
) {
    /** One language's config and its ETag. */
    class Config(val json: JsonObject, val eTag: String)

    private val defaultLanguage = meta.getValue("language").jsonPrimitive.content

    init {
        require(defaultLanguage in translations) { "no translations for the default language $defaultLanguage" }
    }

    /** The first asked locale that has translations, else the default language. */
    fun languageFor(locales: List<String>): String =
        locales.map { it.substringBefore('-').substringBefore('_').lowercase() }
            .firstOrNull { it in translations } ?: defaultLanguage

    fun config(language: String): Config {
        val json = JsonObject(
            mapOf("config" to JsonObject(meta + ("language" to JsonPrimitive(language)))) +
                parts +
                mapOf("translations" to translations.getValue(language)),
        )
        val digest = MessageDigest.getInstance("SHA-256").digest(json.toString().toByteArray())
        return Config(json, "\"" + digest.take(16).joinToString("") { "%02x".format(it) } + "\"")
    }

    companion object {
        private const val ROOT = "stubs/backend/config/"

        /**
         * The config from the data files. With `-Dstub.countries=TZ,KE` set, the app is allowed only
         * in those countries (`availableLocales` of the meta config, matched against the device's
         * network country); unset, it is allowed everywhere.
         */
        fun fromResources(): ConfigStore {
            val countries = System.getProperty("stub.countries")?.split(',')?.map(String::trim)?.filter(String::isNotEmpty)
            val meta = read("meta.json").jsonObject.let { meta ->
                if (countries == null) meta else JsonObject(meta + ("availableLocales" to JsonArray(countries.map(::JsonPrimitive))))
            }
            val catalogue = CasinoCatalogue.fromResources()
            val qabs = QabsBlocks(catalogue.qabGroups, java.time.Instant.now())
            val screens = read("screens/index.json").jsonArray.map { qabs.fill(SliderSlides.fill(read("screens/${it.jsonPrimitive.content}.json"), catalogue)) }
            val parts = mapOf(
                "navigation" to read("navigation.json"),
                "screens" to JsonArray(screens),
                "appLinks" to read("app-links.json"),
                "engagement" to read("engagement.json"),
                "assets" to read("assets.json"),
            )
            val languages = read("translations/index.json").jsonArray.map { it.jsonPrimitive.content }
            return ConfigStore(meta, parts, languages.associateWith { read("translations/$it.json") })
        }

        private fun read(name: String): JsonElement = readJsonResource(ROOT + name)
    }
}

class ConfigEndpoints(private val store: ConfigStore) {

    fun register(router: Router) {
        router.get("api/v2/mobile/config", ::config)
        router.get("api/v3/mobile/config", ::config)
    }

    /** Same answer on v2 and v3. The app sends its last ETag in the `eTag` header: unchanged means 304. */
    private fun config(call: Call): Reply {
        for (name in listOf("appVersion", "platform", "appType")) {
            if (call.queryValue(name).isNullOrBlank()) throw ApiError(400, "FIELD_REQUIRED", "Query '$name' is required")
        }
        call.queryValue("appVersion")!!.toIntOrNull() ?: throw ApiError(400, "BAD_REQUEST", "appVersion must be a number")
        val locales = call.query["locale"].orEmpty().flatMap { it.split(',') }.map(String::trim).filter(String::isNotEmpty)
        val config = store.config(store.languageFor(locales))
        val headers = mapOf("eTag" to config.eTag)
        return if (call.header("eTag") == config.eTag) Reply(304, null, headers) else Reply(200, withOwnHost(config.json, call), headers)
    }

    /** Pages of this stand-in that the config links to (`%STUB%/static/...`) get the host the app called. */
    private fun withOwnHost(json: JsonObject, call: Call): JsonObject {
        val host = call.header("Host") ?: return json
        return StubJson.parseToJsonElement(json.toString().replace("%STUB%", "http://$host")).jsonObject
    }
}
