// Stand-in for the app's backend (not the app's code): the casino endpoints. The game catalogue,
// providers, their names in each language, slides, quick-access buttons and the bonus offer come
// from stubs/resources/stubs/backend/config/casino; favourites and recently launched games are kept
// in memory per account. The app shows a game's or provider's translationKey as its name, so the
// backend answers it translated into the language of the call (X-Language), and each image as a
// whole URL on this server.
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One game of the catalogue, with the filter keys the lists ask by. */
class CasinoGame(
    val id: String,
    val provider: String,
    val translationKey: String,
    val productType: String,
    val launchType: String,
    val demoModeAvailable: Boolean,
    val gameTypes: List<String>,
    val categories: List<String>,
    val models: List<String>,
    val imageUrl: String?,
    val alternativeImageUrl: String?,
    /** Percent of a stake that counts towards the wagering target. */
    val contributionFactor: Int,
) {
    /** "fruit-fiesta" reads "Fruit Fiesta". */
    val title: String
        get() = id.split('-').joinToString(" ") { part -> part.replaceFirstChar { it.uppercaseChar() } }
}

class CasinoProvider(val id: String, val translationKey: String, val imageUrl: String?) {
    val title: String
        get() = id.replaceFirstChar { it.uppercaseChar() }
}

class CasinoCatalogue(
    val games: List<CasinoGame>,
    val providers: List<CasinoProvider>,
    val slides: List<JsonObject>,
    val bonus: JsonObject,
    val qabGroups: List<JsonObject>,
    /** Names by language, then by translation key. */
    val names: Map<String, Map<String, String>>,
) {
    /** The name of [key] in [language], else in English, else the key itself. */
    fun name(key: String, language: String?): String =
        names[language?.substringBefore('-')?.lowercase()]?.get(key) ?: names["en"]?.get(key) ?: key

    fun game(productType: String, id: String): CasinoGame? =
        games.firstOrNull { it.id == id && it.productType == productType }

    companion object {
        fun fromResources(): CasinoCatalogue {
            val root = readJsonResource("stubs/backend/config/casino/catalogue.json").jsonObject
            return CasinoCatalogue(
                games = root.getValue("games").jsonArray.map { it.jsonObject.toGame() },
                providers = root.getValue("providers").jsonArray.map {
                    val o = it.jsonObject
                    CasinoProvider(o.str("id")!!, o.str("translationKey")!!, o.str("imageUrl"))
                },
                slides = root.getValue("slides").jsonArray.map { it.jsonObject },
                bonus = root.getValue("bonus").jsonObject,
                qabGroups = root.getValue("qabGroups").jsonArray.map { it.jsonObject },
                names = root.getValue("names").jsonObject.mapValues { (_, names) ->
                    names.jsonObject.mapValues { it.value.jsonPrimitive.content }
                },
            )
        }

        private fun JsonObject.toGame() = CasinoGame(
            id = str("id")!!,
            provider = str("provider")!!,
            translationKey = str("translationKey")!!,
            productType = str("productType")!!,
            launchType = str("launchType") ?: "real",
            demoModeAvailable = (get("demoModeAvailable") as? JsonPrimitive)?.booleanOrNull ?: false,
            gameTypes = strings("gameTypes"),
            categories = strings("categories"),
            models = strings("models"),
            imageUrl = str("imageUrl"),
            alternativeImageUrl = str("alternativeImageUrl"),
            contributionFactor = (get("contributionFactor") as? JsonPrimitive)?.intOrNull ?: 100,
        )

        private fun JsonObject.str(name: String): String? = (get(name) as? JsonPrimitive)?.contentOrNull
        private fun JsonObject.strings(name: String): List<String> =
            (get(name) as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
    }
}

/** What the casino remembers of one account. */
private class CasinoPlayer {
    /** Favourite games as (productType, gameId), oldest first. */
    val favourites = LinkedHashSet<Pair<String, String>>()

    /** Launched games as (productType, gameId), most recent first, each once. */
    val recent = ArrayList<Pair<String, String>>()
}

class CasinoRoutes(
    private val accounts: Accounts,
    private val catalogue: CasinoCatalogue = CasinoCatalogue.fromResources(),
) {
    private val players = HashMap<String, CasinoPlayer>()

    fun register(router: Router) {
        router.get("api/v1/casino/categories/games") { call -> gameList(call, call.filtered(catalogue.games)) }
        router.get("api/v1/casino/games") { call -> gameList(call, call.filtered(catalogue.games)) }
        router.get("api/v1/casino/games/recent") { call -> recent(call) }
        router.get("api/v1/casino/favorites") { call -> favourites(call) }
        router.post("api/v1/casino/favorites") { call -> addFavourite(call) }
        router.route("DELETE", "api/v1/casino/favorites/{productType}/{gameId}") { call -> removeFavourite(call) }
        router.get("api/v1/casino/providers") { call -> providers(call) }
        router.get("api/v1/casino/{productType}/games/{gameId}/info") { call -> info(call) }
        router.get("api/v1/casino/launch/{productType}/{launchType}/{gameId}") { call -> launch(call) }
        router.get("api/v1/casino/{productType}/games/similar/{gameId}") { call -> similar(call) }
        router.get("api/v1/slides") { call -> slides(call) }
        router.get("api/v1/bonus/bravotra") { call -> bravotra(call) }
        router.get("api/v2/qabs") { call -> qabGroups(call) }
        router.get("api/v1/qabs") { _ -> qabs() }
        router.get("api/v1/casino/latest-big-wins") { call -> latestBigWins(call) }
        router.get("static/casino/{kind}/{file}") { call -> placeholderImage(call) }
        router.get("casino/play/{productType}/{gameId}") { call -> gamePage(call) }
    }

    // --- lists

    /** One page of [games]: offset_games/limit_games when given, with the total before paging. */
    private fun gameList(call: Call, games: List<CasinoGame>): Reply {
        val offset = call.queryValue("offset_games")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = call.queryValue("limit_games")?.toIntOrNull()?.coerceAtLeast(0) ?: games.size
        val page = games.drop(offset).take(limit)
        return Reply.ok(buildJsonObject {
            put("items", JsonArray(page.map { it.toJson(call) }))
            put("total", games.size)
        })
    }

    /**
     * The games that match every filter the request names: model (recommender), categories (or
     * category), game_types (a game's product counts as one of its types), product_types (or
     * product_type), providers and contribution_factor (the percent a game adds to a wagering
     * offer). A filter may come as "a,b", as a JSON array or repeated; within one filter any value
     * matches.
     */
    private fun Call.filtered(games: List<CasinoGame>): List<CasinoGame> {
        val model = values("model")
        val categories = values("categories") + values("category")
        val gameTypes = values("game_types")
        val productTypes = values("product_types") + values("product_type")
        val providers = values("providers")
        val factors = values("contribution_factor")
        return games.filter { game ->
            (model.isEmpty() || game.models.any { it in model }) &&
                (categories.isEmpty() || game.categories.any { it in categories }) &&
                (gameTypes.isEmpty() || game.productType in gameTypes || game.gameTypes.any { it in gameTypes }) &&
                (productTypes.isEmpty() || game.productType in productTypes) &&
                (providers.isEmpty() || game.provider in providers) &&
                (factors.isEmpty() || game.contributionFactor.toString() in factors)
        }
    }

    private fun Call.values(name: String): Set<String> =
        query[name].orEmpty()
            .flatMap { raw -> raw.trim().removePrefix("[").removeSuffix("]").split(',') }
            .map { it.trim().trim('"') }
            .filter { it.isNotEmpty() && it != "null" }
            .toSet()

    private fun recent(call: Call): Reply {
        val player = player(call)
        val limit = call.queryValue("limit_games")?.toIntOrNull() ?: Int.MAX_VALUE
        val productTypes = call.values("product_type") + call.values("product_types")
        val games = synchronized(this) { player.recent.toList() }
            .mapNotNull { (productType, id) -> catalogue.game(productType, id) }
            .filter { productTypes.isEmpty() || it.productType in productTypes }
            .take(limit)
        return Reply.ok(buildJsonObject { put("items", JsonArray(games.map { it.toJson(call) })) })
    }

    private fun similar(call: Call): Reply {
        val game = call.game()
        // Same product type, sharing a game type or the provider; most shared game types first.
        val similar = catalogue.games
            .filter { it !== game && it.productType == game.productType }
            .filter { other -> other.provider == game.provider || other.gameTypes.any { it in game.gameTypes } }
            .sortedByDescending { other -> other.gameTypes.count { it in game.gameTypes } }
        return Reply.ok(buildJsonObject { put("items", JsonArray(similar.map { it.toJson(call) })) })
    }

    // --- favourites

    private fun favourites(call: Call): Reply {
        val player = player(call)
        val games = synchronized(this) { player.favourites.toList() }
            .mapNotNull { (productType, id) -> catalogue.game(productType, id) }
        return Reply.ok(JsonArray(games.map { it.toJson(call) }))
    }

    private fun addFavourite(call: Call): Reply {
        val player = player(call)
        val id = call.requireString("id")
        val productType = call.requireString("productType")
        catalogue.game(productType, id) ?: throw ApiError(404, "GAME_NOT_FOUND", "No game $productType/$id")
        synchronized(this) { player.favourites += productType to id }
        return Reply.noContent()
    }

    private fun removeFavourite(call: Call): Reply {
        val player = player(call)
        val key = call.params.getValue("productType") to call.params.getValue("gameId")
        val removed = synchronized(this) { player.favourites.remove(key) }
        if (!removed) throw ApiError(404, "FAVORITE_NOT_FOUND", "Game ${key.first}/${key.second} is not a favourite")
        return Reply.noContent()
    }

    // --- providers

    /** Providers with at least one game under the filters, each with its count of such games. */
    private fun providers(call: Call): Reply {
        val games = call.filtered(catalogue.games)
        val counts = games.groupingBy { it.provider }.eachCount()
        return Reply.ok(JsonArray(catalogue.providers.filter { (counts[it.id] ?: 0) > 0 }.map { provider ->
            buildJsonObject {
                put("id", provider.id)
                put("translationKey", catalogue.name(provider.translationKey, call.language()))
                put("imageUrl", call.imageUrl(provider.imageUrl))
                put("gameCount", counts.getValue(provider.id))
            }
        }))
    }

    // --- one game

    private fun info(call: Call): Reply {
        val game = call.game()
        val session = call.sessionOrNull()
        return Reply.ok(buildJsonObject {
            put("game", game.toInfoJson(call))
            put("bonus", buildJsonObject {
                // The contribution shows only to a player who has a wagering offer running.
                if (session != null && offerFor(session.account) != null) {
                    put("jalmeLin", buildJsonObject { put("gameContributionFactor", game.contributionFactor) })
                }
                put("cashbackInfo", buildJsonObject {
                    put("active", session != null)
                    put("gameAvailableForCollecting", game.productType == "casino")
                })
            })
        })
    }

    /**
     * "fun" is the demo and needs no account when the game has one; any other launch type plays
     * for money, needs a session and puts the game first in the player's recent games.
     */
    private fun launch(call: Call): Reply {
        val game = call.game()
        val launchType = call.params.getValue("launchType")
        val mode = if (launchType == "fun") "demo" else "real"
        val session = if (mode == "demo") {
            if (!game.demoModeAvailable) throw ApiError(400, "DEMO_NOT_AVAILABLE", "Game ${game.id} has no demo")
            call.sessionOrNull()
        } else {
            call.session()
        }
        if (session != null && mode == "real") {
            val player = player(session.account)
            synchronized(this) {
                val key = game.productType to game.id
                player.recent.remove(key)
                player.recent.add(0, key)
            }
        }
        val host = call.header("Host") ?: "127.0.0.1"
        val gameUrl = buildString {
            append("http://").append(host).append("/casino/play/").append(game.productType).append('/').append(game.id)
            append("?mode=").append(mode)
            if (session != null) append("&player=").append(session.account.number)
        }
        return Reply.ok(buildJsonObject {
            put("game", game.toJson(call))
            put("gameUrl", gameUrl)
        })
    }

    // --- slides

    private fun slides(call: Call): Reply {
        val placement = call.queryValue("placementType")?.toIntOrNull()
            ?: throw ApiError(400, "FIELD_REQUIRED", "Query parameter 'placementType' is required")
        val slides = catalogue.slides
            .filter { (it["placementType"] as? JsonPrimitive)?.intOrNull == placement }
            .map { slide -> JsonObject(slide - "placementType") }
        return Reply.ok(buildJsonObject { put("slides", JsonArray(slides)) })
    }

    // --- quick-access buttons

    /** The groups named by the groupId parameters, in the order asked; unknown ids are left out. */
    private fun qabGroups(call: Call): Reply {
        val ids = call.values("groupId")
        if (ids.isEmpty()) throw ApiError(400, "FIELD_REQUIRED", "Query parameter 'groupId' is required")
        val groups = ids.mapNotNull { id -> catalogue.qabGroups.firstOrNull { (it["id"] as? JsonPrimitive)?.contentOrNull == id } }
        return Reply.ok(JsonArray(groups))
    }

    /** The quick-access buttons v1: the items of every group, in the groups' order. */
    private fun qabs(): Reply = Reply.ok(buildJsonObject {
        put("items", JsonArray(catalogue.qabGroups.flatMap { (it["items"] as? JsonArray).orEmpty() }))
    })

    // --- bonus wagering

    /**
     * An account with a bonus balance has an offer: its target is the bonus times the wagering
     * multiplier (in minor units); the stand-in takes no stakes, so nothing is wagered yet.
     * Without a bonus there is no active offer.
     */
    private fun bravotra(call: Call): Reply {
        val session = call.session()
        val productType = call.queryValue("productType")
        val offer = offerFor(session.account, productType)
        return Reply.ok(buildJsonObject {
            put("activeOffer", offer ?: JsonNull)
            put("visualSettings", buildJsonObject { put("contents", catalogue.bonus["contents"] ?: JsonArray(emptyList())) })
        })
    }

    private fun offerFor(account: Account, productType: String? = null): JsonObject? {
        if (account.bonus <= 0.0) return null
        val multiplier = (catalogue.bonus["wagerMultiplier"] as? JsonPrimitive)?.doubleOrNull ?: 1.0
        return buildJsonObject {
            put("contentId", catalogue.bonus["contentId"] ?: JsonNull)
            put("properties", buildJsonObject {
                put("promotionStatus", "Active")
                put("bravotraStatus", buildJsonObject { put("status", "Bravotra") })
                put("bravotraActivity", buildJsonObject { put("productType", productType ?: "casino") })
                put("bravotra", buildJsonObject {
                    put("currentBravotraAmount", 0.0)
                    put("targetBravotraAmount", account.bonus * multiplier * 100)
                })
            })
        }
    }

    // --- latest big wins

    /**
     * The big wins, newest first: one a game of the catalogue, by a player and for an amount that
     * follow from the game's place in it. startIndex and endIndex (inclusive) pick the page.
     */
    private fun latestBigWins(call: Call): Reply {
        val start = call.queryValue("startIndex")?.toIntOrNull()
            ?: throw ApiError(400, "FIELD_REQUIRED", "Query parameter 'startIndex' is required")
        val end = call.queryValue("endIndex")?.toIntOrNull()
            ?: throw ApiError(400, "FIELD_REQUIRED", "Query parameter 'endIndex' is required")
        if (start < 0 || end < start) throw ApiError(400, "BAD_REQUEST", "Bad range $start..$end")
        val host = call.header("Host") ?: "127.0.0.1"
        val wins = catalogue.games.mapIndexed { index, game ->
            buildJsonObject {
                put("gameLink", "http://$host/casino/game/${game.productType}/${game.id}")
                put("image", game.imageUrl?.let { "http://$host/$it" })
                put("productType", game.productType)
                put("userId", (104729 * (index + 1) % 90000 + 10000).toString())
                put("winAmount", (50000 * (catalogue.games.size - index)).toString())
                put("name", buildJsonObject {
                    put("default", catalogue.name(game.translationKey, null))
                    for (language in catalogue.names.keys) put(language, catalogue.name(game.translationKey, language))
                })
            }
        }
        return Reply.ok(buildJsonObject {
            put("total", wins.size)
            put("latestBigWins", JsonArray(wins.drop(start).take(end - start + 1)))
        })
    }

    /**
     * The page a launch URL opens: the game's name, whether it is the demo or played for money,
     * and for whom. Real play needs the player the launch named.
     */
    private fun gamePage(call: Call): Reply {
        val game = call.game()
        val mode = call.queryValue("mode")
        val player = call.queryValue("player")
        if (mode != "demo" && (mode != "real" || player.isNullOrBlank())) {
            throw ApiError(403, "FORBIDDEN", "Real play needs a player")
        }
        val who = if (mode == "demo") "Demo" else "Playing for money as $player"
        val html = "<!DOCTYPE html><html><head><title>${game.title}</title></head>" +
            "<body><h1>${game.title}</h1><p>$who</p></body></html>"
        return Reply(200, bytes = html.toByteArray(Charsets.UTF_8), contentType = "text/html; charset=utf-8")
    }

    /** A plain placeholder for each image the catalogue names: one solid colour, picked by name. */
    private fun placeholderImage(call: Call): Reply {
        val path = "static/casino/${call.params.getValue("kind")}/${call.params.getValue("file")}"
        val named = catalogue.games.any { it.imageUrl == path || it.alternativeImageUrl == path } ||
            catalogue.providers.any { it.imageUrl == path } ||
            catalogue.slides.any { (it["image"] as? JsonObject)?.get("path") == JsonPrimitive("/$path") }
        if (!named) throw ApiError(404, "NOT_FOUND", "No image /$path")
        return Reply(200, bytes = placeholderPng(path), contentType = "image/png")
    }

    // --- helpers

    private fun Call.game(): CasinoGame {
        val productType = params.getValue("productType")
        val id = params.getValue("gameId")
        return catalogue.game(productType, id) ?: throw ApiError(404, "GAME_NOT_FOUND", "No game $productType/$id")
    }

    private fun Call.sessionOrNull(): Session? =
        accounts.session(header("X-Access-Token"), header("Authorization")?.removePrefix("Bearer "))

    private fun Call.session(): Session =
        sessionOrNull() ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")

    private fun player(call: Call): CasinoPlayer = player(call.session().account)

    @Synchronized
    private fun player(account: Account): CasinoPlayer = players.getOrPut(account.number) { CasinoPlayer() }

    private fun providerOf(game: CasinoGame): CasinoProvider? = catalogue.providers.firstOrNull { it.id == game.provider }

    /** The language the app asks in: its X-Language header. */
    private fun Call.language(): String? = header("X-Language")

    /** A picture's path as a whole URL on this server, as the app loads it. */
    private fun Call.imageUrl(path: String?): String? = path?.let { "http://${header("Host") ?: "127.0.0.1"}/$it" }

    /** A game as the lists carry it, its names in the call's language. */
    private fun CasinoGame.toJson(call: Call): JsonObject = buildJsonObject {
        put("id", id)
        put("provider", provider)
        put("providerTranslationKey", catalogue.name(providerOf(this@toJson)?.translationKey ?: provider, call.language()))
        put("translationKey", catalogue.name(translationKey, call.language()))
        put("imageUrl", call.imageUrl(imageUrl))
        put("alternativeImageUrl", call.imageUrl(alternativeImageUrl))
        put("productType", productType)
        put("launchType", launchType)
        put("demoModeAvailable", demoModeAvailable)
    }

    /** A game as the preview sheet reads it: the list fields plus titles and the preview's names. */
    private fun CasinoGame.toInfoJson(call: Call): JsonObject = JsonObject(toJson(call) + buildJsonObject {
        val name = catalogue.name(translationKey, call.language())
        put("providerId", provider)
        put("title", name)
        put("name", name)
        put("providerTitle", catalogue.name(providerOf(this@toInfoJson)?.translationKey ?: provider, call.language()))
        put("image", call.imageUrl(imageUrl))
        put("altImageUrl", call.imageUrl(alternativeImageUrl))
        put("isDemoAvailable", demoModeAvailable)
    })
}

/** A 64 x 64 PNG of one colour, its hue taken from [name]. */
internal fun placeholderPng(name: String): ByteArray {
    val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
    val rgb = java.awt.Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.55f, 0.75f)
    for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
    return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
}
