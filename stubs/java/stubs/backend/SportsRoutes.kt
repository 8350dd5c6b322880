// Stand-in for the app's backend (not the app's code): sports (lobby, events, markets,
// scoreboards, live long polling, search, leagues, top events), the bet slip (outcomes, type,
// stake, free bets, placement with its effect on the balance, sharing, ownership) and the bet
// history (bets, cash-out, repeat into the slip). Everything is computed from the small event
// catalogue below and from the slips and bets kept in memory per account or anonymous token.
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.add
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.time.Instant
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.round

/** The paths served here, as the app's Retrofit interfaces name them. */
object SportsPaths {
    const val SPORTS = "api/native/v2/sports"
    const val SEGMENTED_FILTERS = "api/native/v1/segmented-filters/{sportId}"
    const val PRIORITIZED_EVENTS = "api/native/v2/events/prioritized/{sportId}"
    const val TOP_EVENTS = "api/native/v2/events/top/{sportId}"
    const val TOP_SPORTS = "api/native/v2/sports/top"
    const val EVENT_FILTERS = "api/v2/event-filters/{sportId}"
    const val LEAGUE_EVENTS = "api/native/v3/events/{sportId}"
    const val SEARCH = "api/native/v1/events/search"
    const val EVENTS_BATCH = "api/native/v2/events/{sportId}/batch"
    const val MARKETS_SCOREBOARDS = "api/native/v2/events/markets-scoreboards"
    const val EVENT_INFO = "api/native/v1/events/{eventId}"
    const val ADDITIONAL_CONTENT = "api/events/{eventId}/additional-content"
    const val WIDGET = "widgets/{contentType}/{eventId}"
    const val SCOREBOARD = "api/native/v2/scoreboards/{sportId}/{eventId}"
    const val MARKET_GROUPS = "api/native/v2/markets/groups/{sportId}/{eventId}"
    const val MARKETS = "api/v2/markets/{groupId}/{eventId}"

    const val BETSLIP = "api/native/v1/betslips"
    const val BETSLIP_OUTCOME = "api/native/v1/betslips/outcomes/{outcomeId}"
    const val BETSLIP_INACTIVE = "api/native/v1/betslips/outcomes/inactive-outcomes"
    const val BETSLIP_TYPE = "api/native/v1/betslips/type"
    const val BETSLIP_AMOUNT = "api/native/v1/betslips/bet-amount"
    const val BETSLIP_AMOUNT_MAX = "api/native/v1/betslips/bet-amount/max"
    const val BETSLIP_FREE_BET = "api/native/v1/betslips/selected-free-bet"
    const val BETSLIP_FREE_BET_MODE = "api/native/v1/betslips/free-bet-mode"
    const val BETSLIP_OWNERSHIP = "api/native/v1/betslips/ownership"
    const val PLACE_BET_LEGACY = "api/native/v1/bet"
    const val PLACE_BET = "api/v1/bet"
    const val MAX_BET = "api/v1/max-bet"
    const val USER_SETTINGS = "api/v1/users/settings"

    const val SHARE = "api/jalvedor/shared"
    const val SHARE_WITH_HISTORY = "api/jalvedor/shared/with-bet-history"
    const val SHARE_FROM_HISTORY = "api/v1/sharing/from-history"
    const val SHARED = "api/v1/sharing/{code}"
    const val SHARED_JALVEDOR = "api/native/v1/jalvedor/{code}"

    const val BETS = "api/native/v1/bets"
    const val BET_HISTORY = "api/native/v1/bet-history"
    const val BET_SCOREBOARDS = "api/native/v1/bet-history/scoreboards"
    const val CASHOUT = "api/v1/bet/cashout"
    const val ZENTERIX = "api/jalvedor/zenterix"

    /** The header that carries (and, on the first add, returns) a guest's bet-slip token. */
    const val ANONYMOUS_TOKEN_HEADER = "x-anonymous-user-token"
}

/** Event status numbers of the app's SportEventStatus. */
private object EventStatus {
    const val CREATED = 1
    const val STARTED = 2
    const val FINISHED = 4
}

class SportsCatalogue(private val clock: () -> Long = System::currentTimeMillis) {

    class Sport(val id: String, val name: String, val icon: String)
    class Tournament(val id: String, val name: String, val categoryId: String, val categoryName: String, val icon: String?)
    class Outcome(val id: String, val name: String, val basePrice: Double, val outcomeType: Int)
    class Market(val id: String, val type: Int, val name: String, val group: String, val outcomes: List<Outcome>)

    /** [startOffsetMinutes] is relative to the catalogue's creation; negative = already running. */
    class Event(
        val id: String,
        val sportId: String,
        val tournament: Tournament,
        val home: String,
        val away: String,
        val startsAt: Instant,
        var status: Int,
        val markets: List<Market>,
    ) {
        val name get() = "$home - $away"
        var homeScore = 0
        var awayScore = 0
        var suspendedMarkets = mutableSetOf<String>()
    }

    private val createdAt = clock()

    val sports = listOf(
        Sport("soccer", "Soccer", "sport_soccer"),
        Sport("basketball", "Basketball", "sport_basketball"),
        Sport("tennis", "Tennis", "sport_tennis"),
    )

    private val tournaments = listOf(
        Tournament("t-epl", "Premier League", "c-england", "England", "/static/sports/leagues/epl.png"),
        Tournament("t-laliga", "LaLiga", "c-spain", "Spain", "/static/sports/leagues/laliga.png"),
        Tournament("t-tpl", "Premier League", "c-tanzania", "Tanzania", null),
        Tournament("t-nba", "NBA", "c-usa", "USA", "/static/sports/leagues/nba.png"),
        Tournament("t-atp", "ATP Doha", "c-atp", "ATP", null),
    )

    private val tournamentSport = mapOf("t-epl" to "soccer", "t-laliga" to "soccer", "t-tpl" to "soccer", "t-nba" to "basketball", "t-atp" to "tennis")

    private var outcomeSeq = 0

    private fun market(eventId: String, type: Int, name: String, group: String, vararg outcomes: Pair<String, Double>) =
        Market("$eventId-m$type", type, name, group, outcomes.mapIndexed { index, (outcome, price) ->
            Outcome("o${++outcomeSeq}", outcome, price, index + 1)
        })

    private fun soccer(id: String, tournament: String, home: String, away: String, minutes: Long, h: Double, d: Double, a: Double) =
        Event(id, "soccer", tournament(tournament), home, away, start(minutes), status(minutes), listOf(
            market(id, 1, "1X2", "main", "1" to h, "X" to d, "2" to a),
            market(id, 18, "Total 2.5", "totals", "Over" to 1.9, "Under" to 1.9),
        ))

    private fun twoWay(id: String, sport: String, tournament: String, home: String, away: String, minutes: Long, h: Double, a: Double) =
        Event(id, sport, tournament(tournament), home, away, start(minutes), status(minutes), listOf(
            market(id, 186, "Winner", "main", "1" to h, "2" to a),
        ))

    private fun tournament(id: String) = tournaments.first { it.id == id }
    private fun start(minutes: Long) = Instant.ofEpochMilli(createdAt + minutes * 60_000)
    private fun status(minutes: Long) = if (minutes <= 0) EventStatus.STARTED else EventStatus.CREATED

    val events: List<Event> = listOf(
        soccer("e1", "t-epl", "Arsenal", "Chelsea", -30, 1.85, 3.6, 4.2),
        soccer("e2", "t-epl", "Liverpool", "Everton", 120, 1.45, 4.5, 6.5),
        soccer("e3", "t-laliga", "Real Madrid", "Sevilla", 60 * 26, 1.5, 4.2, 6.0),
        soccer("e4", "t-tpl", "Simba", "Young Africans", -70, 2.3, 3.1, 3.0),
        soccer("e5", "t-tpl", "Azam", "Coastal Union", 60 * 50, 1.7, 3.5, 4.8),
        twoWay("e6", "basketball", "t-nba", "Lakers", "Celtics", -15, 2.1, 1.75),
        twoWay("e7", "basketball", "t-nba", "Bulls", "Knicks", 300, 1.95, 1.85),
        twoWay("e8", "tennis", "t-atp", "Medvedev", "Rublev", 45, 1.6, 2.3),
    ).onEach { if (it.status == EventStatus.STARTED) it.homeScore = 1 }

    fun event(id: String): Event? = events.firstOrNull { it.id == id }

    fun outcome(id: String): Pair<Event, Pair<Market, Outcome>>? {
        for (event in events) for (market in event.markets) for (outcome in market.outcomes) {
            if (outcome.id == id) return event to (market to outcome)
        }
        return null
    }

    fun tournamentsOf(sportId: String) = tournaments.filter { tournamentSport[it.id] == sportId }

    /** The path of a sport's icon image, served by [SportsRoutes] as a placeholder. */
    fun iconPath(sport: Sport) = "/static/sports/sport-icons/${sport.icon}.png"

    /** Whether [path] is an image that a sport or tournament names. */
    fun namesImage(path: String) = sports.any { iconPath(it) == path } || tournaments.any { it.icon == path }

    /** Minutes played of a running event, from its start time and the clock. */
    fun minute(event: Event): Int = max(0, ((clock() - event.startsAt.toEpochMilli()) / 60_000).toInt())

    /**
     * The current price: a running event's prices drift with each minute played, towards the side
     * that leads; a suspended market or a finished event has none.
     */
    fun price(event: Event, market: Market, outcome: Outcome): Double {
        if (event.status != EventStatus.STARTED) return outcome.basePrice
        val lead = event.homeScore - event.awayScore
        val drift = 1.0 + (minute(event) % 10) / 100.0
        val factor = when (outcome.outcomeType) {
            1 -> if (lead > 0) 0.8 else 1.1
            market.outcomes.size -> if (lead < 0) 0.8 else 1.1
            else -> 1.0
        }
        return round(max(1.01, outcome.basePrice * factor * drift) * 100) / 100
    }

    /** The additional content (a widget page) an event offers: statistics for the soccer matches. */
    fun contentTypes(event: Event): List<String> = if (event.sportId == "soccer") listOf("statistics") else emptyList()

    fun isActive(event: Event, market: Market) =
        event.status != EventStatus.FINISHED && market.id !in event.suspendedMarkets
}

class SportsRoutes(private val accounts: Accounts, val catalogue: SportsCatalogue = SportsCatalogue()) {

    class SlipOutcome(val outcomeId: String, val source: String?)

    class Slip {
        val outcomes = mutableListOf<SlipOutcome>()
        var betType = SINGLE
        var amount = 0.0
        var freeBetMode = false
        var selectedFreeBet: String? = null
    }

    class PlacedOutcome(val eventId: String, val marketId: String, val outcomeId: String, val odd: Double)

    class Bet(
        val id: Int,
        val betId: String,
        val createdOn: Instant,
        val betSum: Double,
        val odd: Double,
        val outcomes: List<PlacedOutcome>,
        val isFreebet: Boolean,
    ) {
        var state = "Unsettled"
        /** What the bet pays: the possible payout while open, the amount paid once cashed out. */
        var profit = round(betSum * odd * 100) / 100
    }

    /** Slips by owner: "account:<number>" or "guest:<token>". */
    private val slips = mutableMapOf<String, Slip>()
    private val bets = mutableMapOf<String, MutableList<Bet>>()
    private val shared = mutableMapOf<String, List<String>>()
    private val betSeq = AtomicInteger(1000)

    fun register(router: Router) {
        registerSports(router)
        registerBetSlip(router)
        registerHistory(router)
    }

    // region sports

    private fun registerSports(router: Router) {
        // A plain placeholder for each sport and league image the catalogue names.
        router.get("static/sports/{kind}/{file}") { call ->
            val path = "/static/sports/${call.params.getValue("kind")}/${call.params.getValue("file")}"
            if (!catalogue.namesImage(path)) throw ApiError(404, "NOT_FOUND", "No image $path")
            Reply(200, bytes = placeholderPng(path), contentType = "image/png")
        }
        router.get(SportsPaths.SPORTS) { _ ->
            Reply.ok(buildJsonArray {
                // The sports with events still open.
                catalogue.sports.filter { sport -> catalogue.events.any { it.sportId == sport.id && it.status != EventStatus.FINISHED } }.forEach { sport ->
                    add(buildJsonObject {
                        put("id", sport.id)
                        put("translation", sport.name)
                        putJsonObject("icon") { put("type", "local"); put("token", sport.icon) }
                    })
                }
            })
        }
        // The top events widget's sports of a tab: those with events in that segment, the most
        // events first.
        router.get(SportsPaths.TOP_SPORTS) { call ->
            val segment = call.queryValue("segmentedFilterId") ?: "upcoming"
            Reply.ok(buildJsonArray {
                catalogue.sports.map { it to eventsOf(it.id, segment).size }.filter { it.second > 0 }
                    .sortedByDescending { it.second }.forEach { (sport, _) ->
                        add(buildJsonObject {
                            put("id", sport.id)
                            put("icon", catalogue.iconPath(sport))
                            put("translation", sport.name)
                        })
                    }
            })
        }
        router.get(SportsPaths.SEGMENTED_FILTERS) { call ->
            val sportId = call.sport()
            Reply.ok(buildJsonArray {
                SEGMENTS.forEach { (id, name) ->
                    val count = eventsOf(sportId, id).size
                    add(buildJsonObject {
                        put("id", id)
                        put("translation", name)
                        put("isEnabled", count > 0)
                        put("isActive", id == "live" && count > 0 || id == "upcoming")
                    })
                }
            })
        }
        router.get(SportsPaths.PRIORITIZED_EVENTS) { call ->
            val amount = call.queryValue("Amount")?.toIntOrNull() ?: 20
            val segment = call.queryValue("SegmentFilterId") ?: "upcoming"
            Reply.ok(groups(eventsOf(call.sport(), segment).take(amount)))
        }
        router.get(SportsPaths.TOP_EVENTS) { call ->
            val segment = call.queryValue("segmentedFilterId") ?: "upcoming"
            Reply.ok(groups(eventsOf(call.sport(), segment).sortedBy { -it.markets.first().outcomes.size }.take(5)))
        }
        router.get(SportsPaths.EVENT_FILTERS) { call ->
            val sportId = call.sport()
            val segment = call.queryValue("segmentFilterId") ?: "prematch"
            val withEvents = eventsOf(sportId, segment).map { it.tournament.id }.toSet()
            val tournaments = catalogue.tournamentsOf(sportId).filter { it.id in withEvents || segment == "prematch" }
            Reply.ok(buildJsonObject {
                putJsonArray("topLeagues") {
                    tournaments.filter { it.icon != null }.forEach { t ->
                        add(buildJsonObject { put("id", t.id); put("name", t.name); put("slugIcon", t.icon) })
                    }
                }
                putJsonArray("leagues") {
                    tournaments.groupBy { it.categoryId }.forEach { (categoryId, inCategory) ->
                        add(buildJsonObject {
                            put("id", categoryId)
                            put("name", inCategory.first().categoryName)
                            putJsonArray("tournaments") {
                                inCategory.forEach { t -> add(buildJsonObject { put("id", t.id); put("name", t.name) }) }
                            }
                        })
                    }
                }
            })
        }
        router.post(SportsPaths.LEAGUE_EVENTS) { call ->
            val sport = catalogue.sports.firstOrNull { it.id == call.params.getValue("sportId") }
                ?: throw ApiError(404, "SPORT_NOT_FOUND", "No such sport")
            val tournamentIds = (call.body["tournamentIds"] as? JsonArray)?.map { it.jsonPrimitive.content }
            val segment = call.string("segmentFilterId") ?: "upcoming"
            val pageSize = (call.body["pageSize"] as? JsonPrimitive)?.intOrNull ?: 20
            // Pages are counted from 1, as the app asks for them.
            val page = (call.body["pageNumber"] as? JsonPrimitive)?.intOrNull ?: 1
            val events = eventsOf(sport.id, segment)
                .filter { tournamentIds == null || it.tournament.id in tournamentIds }
                .drop((page - 1) * pageSize).take(pageSize)
            Reply.ok(buildJsonObject {
                putJsonObject("sport") { put("id", sport.id); put("translation", sport.name) }
                putJsonArray("tournaments") {
                    events.map { it.tournament }.distinct().forEach { t -> add(buildJsonObject { put("id", t.id); put("name", t.name) }) }
                }
                putJsonArray("events") { groups(events).forEach { add(it) } }
            })
        }
        router.get(SportsPaths.SEARCH) { call ->
            val query = call.queryValue("searchCriteria")?.trim().orEmpty()
            if (query.length < 2) throw ApiError(400, "SEARCH_TOO_SHORT", "Search needs at least 2 characters")
            val found = catalogue.events.filter { it.status != EventStatus.FINISHED }.filter { event ->
                listOf(event.home, event.away, event.tournament.name).any { it.contains(query, ignoreCase = true) }
            }
            Reply.ok(buildJsonArray {
                found.groupBy { it.sportId }.forEach { (sportId, events) ->
                    add(buildJsonObject {
                        put("id", sportId)
                        put("translation", catalogue.sports.first { it.id == sportId }.name)
                        putJsonArray("events") { events.forEach { add(it.id) } }
                    })
                }
            })
        }
        router.get(SportsPaths.EVENTS_BATCH) { call ->
            val sportId = call.sport()
            val ids = call.queryValue("eventIds").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            Reply.ok(groups(ids.mapNotNull { catalogue.event(it) }.filter { it.sportId == sportId }))
        }
        router.post(SportsPaths.MARKETS_SCOREBOARDS) { call ->
            val requested = (call.body["marketList"] as? JsonArray)?.map { it.jsonPrimitive.content }
                ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'marketList' is required")
            // Each entry names an event, or "eventId:id" for one market of it, by the market's id or its item's ("<marketId>-i").
            val byEvent = requested.groupBy({ it.substringBefore(':') }, { it.substringAfter(':', "") })
            Reply.ok(buildJsonObject {
                byEvent.forEach { (eventId, marketIds) ->
                    val event = catalogue.event(eventId) ?: return@forEach
                    putJsonObject(eventId) {
                        putJsonArray("market") {
                            event.markets.filter { "" in marketIds || it.id in marketIds || "${it.id}-i" in marketIds }.forEach { add(market(event, it)) }
                        }
                        scoreboard(event)?.let { put("scoreboard", it) }
                        put("status", event.status)
                    }
                }
            })
        }
        router.get(SportsPaths.EVENT_INFO) { call ->
            val event = call.event()
            Reply.ok(buildJsonObject {
                put("id", event.id)
                put("sportId", event.sportId)
                putJsonObject("category") { put("id", event.tournament.categoryId); put("name", event.tournament.categoryName) }
                putJsonObject("tournament") { put("id", event.tournament.id); put("name", event.tournament.name) }
                put("status", event.status)
                put("stage", stage(event))
                put("startsAt", event.startsAt.toString())
                put("competitors", competitors(event))
                scoreboard(event)?.let { put("scoreboard", it) }
                put("sportTranslation", catalogue.sports.first { it.id == event.sportId }.name)
                putJsonArray("availableAdditionalContentTypes") { catalogue.contentTypes(event).forEach { add(it) } }
            })
        }
        // The event's widgets of the asked types that it offers (none: an empty list), each a page
        // of this server sized for the event page.
        router.get(SportsPaths.ADDITIONAL_CONTENT) { call ->
            val event = call.event()
            val asked = call.queryValue("contentTypes").orEmpty().split(',').map { it.trim() }
            val host = call.header("Host") ?: "127.0.0.1"
            Reply.ok(buildJsonObject {
                putJsonArray("contentList") {
                    catalogue.contentTypes(event).filter { it in asked }.forEach { type ->
                        add(buildJsonObject {
                            put("iframeLink", "http://$host/widgets/$type/${event.id}")
                            put("tabName", type.replaceFirstChar { it.uppercase() })
                            put("tabId", type)
                            put("height", 240)
                            put("width", 360)
                        })
                    }
                }
            })
        }
        router.get(SportsPaths.WIDGET) { call ->
            val event = call.event()
            if (call.params.getValue("contentType") !in catalogue.contentTypes(event)) throw ApiError(404, "CONTENT_NOT_FOUND", "No such content")
            val state = if (event.status == EventStatus.STARTED) "${catalogue.minute(event)}'" else "Starts ${event.startsAt}"
            val html = "<!DOCTYPE html><html><head><title>${event.name}</title></head><body><h1>${event.name}</h1>" +
                "<p>${event.homeScore} : ${event.awayScore}</p><p>$state</p></body></html>"
            Reply(200, bytes = html.toByteArray(Charsets.UTF_8), contentType = "text/html; charset=utf-8")
        }
        router.get(SportsPaths.SCOREBOARD) { call ->
            val event = call.event()
            Reply.ok(buildJsonObject {
                scoreboard(event)?.let { put("scoreboard", it) }
                put("eventStatus", event.status)
            })
        }
        router.get(SportsPaths.MARKET_GROUPS) { call ->
            val event = call.event()
            val groups = listOf("all") + event.markets.map { it.group }.distinct()
            Reply.ok(buildJsonObject {
                put("initialySelectedMarketGroupId", "all")
                putJsonArray("groups") {
                    groups.forEach { group -> add(buildJsonObject { put("id", group); put("translation", group.replaceFirstChar { it.uppercase() }) }) }
                }
            })
        }
        router.get(SportsPaths.MARKETS) { call ->
            val event = call.event()
            val group = call.params.getValue("groupId")
            Reply.ok(buildJsonArray {
                event.markets.filter { group == "all" || it.group == group }.forEach { add(market(event, it)) }
            })
        }
    }

    private fun Call.sport(): String = params.getValue("sportId").also { id ->
        if (catalogue.sports.none { it.id == id }) throw ApiError(404, "SPORT_NOT_FOUND", "No such sport: $id")
    }

    private fun Call.event(): SportsCatalogue.Event =
        catalogue.event(params.getValue("eventId")) ?: throw ApiError(404, "EVENT_NOT_FOUND", "No such event")

    /** Events of a sport in a segment: live, today (next 24 h, not started), upcoming (not started), prematch (all not finished). */
    private fun eventsOf(sportId: String, segment: String): List<SportsCatalogue.Event> {
        val now = Instant.now()
        return catalogue.events.filter { it.sportId == sportId && it.status != EventStatus.FINISHED }.filter {
            when (segment) {
                "live" -> it.status == EventStatus.STARTED
                "today" -> it.status == EventStatus.CREATED && it.startsAt.isBefore(now.plusSeconds(24 * 3600))
                "upcoming" -> it.status == EventStatus.CREATED
                else -> true
            }
        }.sortedBy { it.startsAt }
    }

    private fun stage(event: SportsCatalogue.Event) = if (event.status == EventStatus.STARTED) 2 else 1

    private fun competitors(event: SportsCatalogue.Event) = buildJsonArray {
        listOf(event.home, event.away).forEachIndexed { index, name ->
            add(buildJsonObject { put("competitorId", "${event.id}-c${index + 1}"); put("competitorName", name) })
        }
    }

    private fun scoreboard(event: SportsCatalogue.Event): JsonObject? {
        if (event.status != EventStatus.STARTED) return null
        return buildJsonObject {
            put("translation", "${catalogue.minute(event)}'")
            putJsonArray("scores") {
                add(buildJsonObject {
                    put("translation", "Score")
                    put("type", 1)
                    putJsonArray("scores") { add(event.homeScore.toString()); add(event.awayScore.toString()) }
                })
            }
        }
    }

    private fun market(event: SportsCatalogue.Event, market: SportsCatalogue.Market): JsonObject = buildJsonObject {
        val active = catalogue.isActive(event, market)
        put("header", buildJsonArray { market.outcomes.forEach { add(it.name) } })
        put("id", market.id)
        put("isBoosted", false)
        put("isFastMarket", false)
        putJsonArray("items") {
            add(buildJsonObject {
                put("id", "${market.id}-i")
                putJsonArray("rows") {
                    add(buildJsonObject {
                        putJsonArray("cells") {
                            market.outcomes.forEach { outcome ->
                                add(buildJsonObject {
                                    put("type", "Outcome")
                                    put("id", outcome.id)
                                    put("idV2", "${event.id}:${outcome.id}")
                                    put("lineItemId", "${market.id}-i")
                                    put("originalPrice", outcome.basePrice.toString())
                                    put("price", catalogue.price(event, market, outcome).toString())
                                    put("showTranslation", true)
                                    put("status", if (active) 1 else 2)
                                    put("translation", outcome.name)
                                    put("outcomeType", outcome.outcomeType)
                                })
                            }
                        }
                    })
                }
            })
        }
        put("status", if (active) 1 else 2)
        put("translation", market.name)
        put("type", market.type)
        put("period", 0)
        put("tradingType", stage(event))
    }

    /** Events grouped by category and tournament, in the shape of the app's *EventResultResponse. */
    private fun groups(events: List<SportsCatalogue.Event>): JsonArray = buildJsonArray {
        events.groupBy { it.tournament }.forEach { (tournament, inTournament) ->
            add(buildJsonObject {
                put("sportId", inTournament.first().sportId)
                putJsonObject("category") { put("id", tournament.categoryId); put("name", tournament.categoryName) }
                putJsonObject("tournament") { put("id", tournament.id); put("name", tournament.name) }
                putJsonArray("events") {
                    inTournament.forEach { event ->
                        add(buildJsonObject {
                            put("id", event.id)
                            put("sportId", event.sportId)
                            put("translation", event.name)
                            put("outcomesCount", event.markets.sumOf { it.outcomes.size })
                            put("startsAt", event.startsAt.toString())
                            put("status", event.status)
                            put("competitors", competitors(event))
                            scoreboard(event)?.let { put("scoreboard", it) }
                            putJsonArray("markets") { add(market(event, event.markets.first())) }
                            put("stage", stage(event))
                        })
                    }
                }
            })
        }
    }

    // endregion

    // region bet slip

    /** The slip owner of a call: the logged-in account, else the guest token (a new one when [create]). */
    private class Owner(val key: String, val account: Account?, val newToken: String?)

    private fun Call.owner(create: Boolean = false): Owner {
        session()?.let { return Owner("account:${it.account.number}", it.account, null) }
        header(SportsPaths.ANONYMOUS_TOKEN_HEADER)?.takeIf { it.isNotBlank() }?.let { return Owner("guest:$it", null, null) }
        if (!create) throw ApiError(401, "UNAUTHORIZED", "No session and no bet-slip token")
        val token = UUID.randomUUID().toString()
        return Owner("guest:$token", null, token)
    }

    private fun Call.session(): Session? =
        accounts.session(header("X-Access-Token"), header("Authorization")?.removePrefix("Bearer "))

    private fun Call.requireSession(): Session =
        session() ?: throw ApiError(401, "UNAUTHORIZED", "Not logged in or the session has expired")

    private fun slipOf(owner: Owner) = slips.getOrPut(owner.key) { Slip() }

    private fun registerBetSlip(router: Router) {
        router.get(SportsPaths.BETSLIP) { call -> slipReply(call.owner(create = true)) }
        router.route("DELETE", SportsPaths.BETSLIP) { call ->
            synchronized(this) { slips.remove(call.owner().key) }
            Reply.noContent()
        }
        // Before the {outcomeId} routes, which would take "inactive-outcomes" for an outcome id.
        router.route("DELETE", SportsPaths.BETSLIP_INACTIVE) { call ->
            val owner = call.owner()
            synchronized(this) { slipOf(owner).outcomes.removeAll { !isActive(it.outcomeId) } }
            slipReply(owner)
        }
        router.post(SportsPaths.BETSLIP_OUTCOME) { call ->
            val owner = call.owner(create = true)
            val outcomeId = call.params.getValue("outcomeId")
            val (event, marketAndOutcome) = catalogue.outcome(outcomeId)
                ?: throw ApiError(404, "OUTCOME_NOT_FOUND", "No such outcome")
            if (!catalogue.isActive(event, marketAndOutcome.first)) throw ApiError(409, "OUTCOME_SUSPENDED", "The market is suspended")
            synchronized(this) {
                val slip = slipOf(owner)
                if (slip.outcomes.size >= MAX_OUTCOMES) throw ApiError(409, "TOO_MANY_OUTCOMES", "At most $MAX_OUTCOMES selections")
                if (slip.outcomes.none { it.outcomeId == outcomeId }) {
                    slip.outcomes += SlipOutcome(outcomeId, call.optionalBody()?.get("outcomeSource")?.jsonPrimitive?.contentOrNull)
                    if (slip.outcomes.size > 1 && slip.betType == SINGLE && slip.outcomes.size == 2) slip.betType = MULTI
                }
            }
            slipReply(owner)
        }
        router.route("DELETE", SportsPaths.BETSLIP_OUTCOME) { call ->
            val owner = call.owner()
            synchronized(this) {
                val slip = slipOf(owner)
                if (!slip.outcomes.removeAll { it.outcomeId == call.params.getValue("outcomeId") }) {
                    throw ApiError(404, "OUTCOME_NOT_IN_BETSLIP", "The outcome is not in the bet slip")
                }
                if (slip.outcomes.size < 2) slip.betType = SINGLE
            }
            slipReply(owner)
        }
        router.route("PUT", SportsPaths.BETSLIP_TYPE) { call ->
            val owner = call.owner()
            val type = call.bodyValue().intOrNull ?: throw ApiError(400, "BAD_REQUEST", "The body is the bet type number")
            if (type != SINGLE && type != MULTI) throw ApiError(400, "UNKNOWN_BET_TYPE", "Unknown bet type $type")
            synchronized(this) { slipOf(owner).betType = type }
            slipReply(owner)
        }
        router.route("PUT", SportsPaths.BETSLIP_AMOUNT) { call ->
            val owner = call.owner()
            val amount = call.bodyValue().doubleOrNull ?: throw ApiError(400, "BAD_REQUEST", "The body is the amount")
            if (amount < 0) throw ApiError(400, "NEGATIVE_AMOUNT", "The amount must not be negative")
            synchronized(this) { slipOf(owner).amount = amount }
            slipReply(owner)
        }
        router.route("PUT", SportsPaths.BETSLIP_AMOUNT_MAX) { call ->
            val owner = call.owner()
            synchronized(this) {
                val slip = slipOf(owner)
                slip.amount = maxStake(owner, slip)
            }
            slipReply(owner)
        }
        router.route("PUT", SportsPaths.BETSLIP_FREE_BET_MODE) { call ->
            val owner = call.owner()
            val enabled = call.boolean("isFreeBetModeEnabled") ?: call.boolean("isEnabled") ?: call.boolean("enabled")
                ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'isEnabled' is required")
            if (enabled && owner.account?.let { freeBets(it) }.isNullOrEmpty()) throw ApiError(409, "NO_FREE_BETS", "No free bets")
            synchronized(this) {
                val slip = slipOf(owner)
                slip.freeBetMode = enabled
                slip.selectedFreeBet = if (enabled) owner.account?.let { freeBets(it).first().first } else null
            }
            slipReply(owner)
        }
        router.route("PUT", SportsPaths.BETSLIP_FREE_BET) { call ->
            val owner = call.owner()
            val id = call.string("freeBetId") ?: call.requireString("id")
            if (owner.account == null || freeBets(owner.account).none { it.first == id }) throw ApiError(404, "FREE_BET_NOT_FOUND", "No such free bet")
            synchronized(this) { slipOf(owner).apply { freeBetMode = true; selectedFreeBet = id } }
            slipReply(owner)
        }
        router.route("PATCH", SportsPaths.BETSLIP_OWNERSHIP) { call ->
            val account = call.requireSession().account
            val token = call.header(SportsPaths.ANONYMOUS_TOKEN_HEADER) ?: throw ApiError(400, "TOKEN_REQUIRED", "No bet-slip token")
            synchronized(this) {
                val guest = slips.remove("guest:$token")
                if (guest != null && guest.outcomes.isNotEmpty()) slips["account:${account.number}"] = guest
            }
            Reply.noContent()
        }
        // The app sends the odds it showed (outcome id to odds) and its policy: 2 accepts any odds
        // change, 1 none. Its errors carry haveOddsChanged, which the app reads.
        router.post(SportsPaths.PLACE_BET_LEGACY) { call ->
            val account = call.requireSession().account
            val acceptAnyChange = call.queryValue("oddsChangePolicy") == "2"
            val shown = call.body.mapValues { (it.value as? JsonPrimitive)?.doubleOrNull }
            try {
                synchronized(this) {
                    val owner = Owner("account:${account.number}", account, null)
                    val slip = slipOf(owner)
                    val current = slip.outcomes.associate { it.outcomeId to odds(listOf(it.outcomeId)).firstOrNull() }
                    if (!acceptAnyChange && current.any { (id, odds) -> odds != null && shown[id] != odds }) {
                        Reply(409, buildJsonObject {
                            put("message", "The odds have changed")
                            put("haveOddsChanged", true)
                        })
                    } else {
                        place(account, slip)
                        Reply.noContent()
                    }
                }
            } catch (e: ApiError) {
                Reply(e.status, buildJsonObject {
                    put("message", e.message)
                    put("haveOddsChanged", false)
                })
            }
        }
        router.post(SportsPaths.PLACE_BET) { call ->
            val account = call.requireSession().account
            if (call.header("X-Idempotency-Key").isNullOrBlank()) throw ApiError(400, "IDEMPOTENCY_KEY_REQUIRED", "X-Idempotency-Key is required")
            val outcomeIds = (call.body["outcomes"] as? JsonArray)?.map { outcomeIdOf(it.jsonObject) }
                ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'outcomes' is required")
            val amount = (call.body["amount"] as? JsonPrimitive)?.doubleOrNull ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'amount' is required")
            synchronized(this) {
                val slip = Slip().apply {
                    outcomeIds.forEach { outcomes += SlipOutcome(it, null) }
                    this.amount = amount
                    betType = if (call.bodyType() == "Singlebet" || outcomeIds.size == 1) SINGLE else MULTI
                    selectedFreeBet = call.string("freebetId")
                    freeBetMode = selectedFreeBet != null
                }
                place(account, slip)
                slips["account:${account.number}"]?.outcomes?.removeAll { it.outcomeId in outcomeIds }
            }
            Reply.noContent()
        }
        router.post(SportsPaths.MAX_BET) { call ->
            val owner = call.owner()
            Reply.ok(buildJsonObject { put("maxBet", synchronized(this) { maxStake(owner, slipOf(owner)) }) })
        }
        router.get(SportsPaths.USER_SETTINGS) { call ->
            val account = call.requireSession().account
            Reply.ok(buildJsonObject {
                putJsonObject("betPresets") {
                    put("stakeInput", 10.0)
                    putJsonArray("bubbles") { PRESETS.forEach { add(it) } }
                    put("isMaxPresetEnabled", true)
                    put("arePresetsAccumulative", false)
                }
                putJsonArray("freebets") {
                    freeBets(account).forEach { (id, amount) ->
                        add(buildJsonObject {
                            put("id", id)
                            put("amount", amount)
                            put("expireDate", Instant.now().plusSeconds(7 * 24 * 3600).toString())
                            putJsonArray("betTypes") { add("Singlebet"); add("Parlay") }
                            put("offerId", "offer-sports")
                            put("playerOfferId", "$id-player")
                        })
                    }
                }
                put("oddsChangePolicy", "Rise")
            })
        }
        router.post(SportsPaths.SHARE) { call ->
            val owner = call.owner()
            val outcomeIds = synchronized(this) { slipOf(owner).outcomes.map { it.outcomeId } }
            if (outcomeIds.isEmpty()) throw ApiError(409, "BETSLIP_EMPTY", "The bet slip is empty")
            codeReply(share(outcomeIds))
        }
        router.post(SportsPaths.SHARE_WITH_HISTORY) { call -> codeReply(share(betOutcomes(call))) }
        router.post(SportsPaths.SHARE_FROM_HISTORY) { call -> codeReply(share(betOutcomes(call))) }
        router.get(SportsPaths.SHARED) { call ->
            val outcomeIds = synchronized(this) { shared[call.params.getValue("code")] }
                ?: throw ApiError(404, "CODE_NOT_FOUND", "No bet slip has this code")
            Reply.ok(sharedSlip(outcomeIds))
        }
        router.get(SportsPaths.SHARED_JALVEDOR) { call ->
            val outcomeIds = synchronized(this) { shared[call.params.getValue("code")] }
                ?: throw ApiError(404, "CODE_NOT_FOUND", "No bet slip has this code")
            val owner = call.owner(create = true)
            synchronized(this) {
                val slip = slipOf(owner)
                outcomeIds.filter { id -> slip.outcomes.none { it.outcomeId == id } && isActive(id) }
                    .forEach { slip.outcomes += SlipOutcome(it, "shared") }
                if (slip.outcomes.size > 1) slip.betType = MULTI
            }
            slipReply(owner)
        }
    }

    private fun Call.optionalBody(): JsonObject? = runCatching { body }.getOrNull()

    /** Call keeps its body text private and parses only objects; a bare number or boolean is read here. */
    private fun bodyText(call: Call): String =
        Call::class.java.getDeclaredField("bodyText").apply { isAccessible = true }.get(call) as String

    /** A PUT body that is a bare JSON number or boolean. */
    private fun Call.bodyValue(): JsonPrimitive =
        runCatching { rawBody() }.getOrNull() ?: throw ApiError(400, "BAD_REQUEST", "Request body is missing")

    private fun Call.rawBody(): JsonPrimitive? = bodyText(this).takeIf { it.isNotBlank() }?.let { StubJson.parseToJsonElement(it) as? JsonPrimitive }

    private fun Call.bodyType(): String? = (body["betType"] as? JsonPrimitive)?.contentOrNull

    /**
     * The outcome a placement request names: by its event, market type and outcome type (the
     * app's BetPlacementOutcomeRequest), or by an outcomeId.
     */
    private fun outcomeIdOf(request: JsonObject): String {
        request["outcomeId"]?.jsonPrimitive?.contentOrNull?.let { return it }
        val eventId = request["eventId"]?.jsonPrimitive?.contentOrNull
            ?: throw ApiError(400, "FIELD_REQUIRED", "Each outcome needs 'eventId'")
        val selection = request["selectionParameters"] as? JsonObject
            ?: throw ApiError(400, "FIELD_REQUIRED", "Each outcome needs 'selectionParameters'")
        val marketType = selection["marketType"]?.jsonPrimitive?.intOrNull
        val outcomeType = selection["outcomeType"]?.jsonPrimitive?.intOrNull
        val event = catalogue.event(eventId) ?: throw ApiError(404, "EVENT_NOT_FOUND", "No such event: $eventId")
        val market = event.markets.firstOrNull { it.type == marketType }
            ?: throw ApiError(404, "MARKET_NOT_FOUND", "No market of type $marketType in $eventId")
        return market.outcomes.firstOrNull { it.outcomeType == outcomeType }?.id
            ?: throw ApiError(404, "OUTCOME_NOT_FOUND", "No outcome of type $outcomeType in market ${market.id}")
    }

    private fun isActive(outcomeId: String): Boolean {
        val (event, marketAndOutcome) = catalogue.outcome(outcomeId) ?: return false
        return catalogue.isActive(event, marketAndOutcome.first)
    }

    private fun odds(outcomeIds: List<String>): List<Double> = outcomeIds.mapNotNull { id ->
        catalogue.outcome(id)?.let { (event, mo) -> catalogue.price(event, mo.first, mo.second) }
    }

    private fun totalOdds(slip: Slip): Double {
        val odds = odds(slip.outcomes.map { it.outcomeId })
        if (odds.isEmpty()) return 0.0
        return round((if (slip.betType == MULTI) odds.fold(1.0) { acc, odd -> acc * odd } else odds.sum()) * 100) / 100
    }

    /** Two selections of one event cannot be combined in a multi bet. */
    private fun interdependent(slip: Slip): Set<String> {
        val byEvent = slip.outcomes.groupBy { catalogue.outcome(it.outcomeId)?.first?.id }
        return byEvent.values.filter { it.size > 1 }.flatten().map { it.outcomeId }.toSet()
    }

    /** The boost of a multiple's winnings: [BOOST_STEP] percent a selection past the second, at most [MAX_BOOST]. */
    private fun boostPercent(selections: Int) = (BOOST_STEP * (selections - 2)).coerceIn(0, MAX_BOOST)

    /** The amount of the slip's free bet while the free bet mode is on. */
    private fun freeBetOf(owner: Owner, slip: Slip): Double? = slip.selectedFreeBet?.takeIf { slip.freeBetMode }?.let { id ->
        owner.account?.let { freeBets(it) }?.firstOrNull { it.first == id }?.second
    }

    private fun stakeOf(slip: Slip) = if (slip.betType == SINGLE) slip.amount * slip.outcomes.size else slip.amount

    private fun maxStake(owner: Owner, slip: Slip): Double {
        val balance = owner.account?.available ?: 0.0
        val perBet = if (slip.betType == SINGLE && slip.outcomes.isNotEmpty()) balance / slip.outcomes.size else balance
        return round(minOf(perBet, MAX_STAKE) * 100) / 100
    }

    private fun freeBets(account: Account): List<Pair<String, Double>> =
        (if (account.bonus > 0) listOf("fb-${account.number}" to account.bonus) else emptyList()) +
            grantedFreeBets[account.number].orEmpty()

    /** Free bets an account holds beside its bonus one (ids `fb-<account>-<n>`), until one is used. */
    private val grantedFreeBets = mutableMapOf<String, MutableList<Pair<String, Double>>>()

    /** Gives [account] a free bet of [amount] beside its bonus one; returns its id. */
    fun grantFreeBet(account: Account, amount: Double): String = synchronized(this) {
        val list = grantedFreeBets.getOrPut(account.number) { mutableListOf() }
        val id = "fb-${account.number}-${list.size + 1}"
        list += id to amount
        id
    }

    private fun slipReply(owner: Owner): Reply {
        val body = synchronized(this) { slipJson(owner, slipOf(owner)) }
        return Reply(200, body, owner.newToken?.let { mapOf(SportsPaths.ANONYMOUS_TOKEN_HEADER to it) } ?: emptyMap())
    }

    private fun slipJson(owner: Owner, slip: Slip): JsonObject {
        val interdependent = if (slip.betType == MULTI) interdependent(slip) else emptySet()
        val (active, inactive) = slip.outcomes.partition { isActive(it.outcomeId) }
        val odds = totalOdds(slip)
        val stake = stakeOf(slip)
        // With a free bet on, its amount is the stake, shared out over a single's bets.
        val freeBetAmount = freeBetOf(owner, slip)
        val perBet = freeBetAmount?.let { if (slip.betType == SINGLE && slip.outcomes.isNotEmpty()) it / slip.outcomes.size else it } ?: slip.amount
        val balance = owner.account?.available ?: 0.0
        val potentialWin = round(
            (if (slip.betType == SINGLE) odds(slip.outcomes.map { it.outcomeId }).sumOf { it * perBet } else (freeBetAmount ?: stake) * odds) * 100
        ) / 100
        return buildJsonObject {
            put("amount", slip.amount)
            putJsonObject("betPresets") {
                put("arePresetsAccumulative", false)
                put("isMaxPresetEnabled", true)
                putJsonArray("presets") { PRESETS.forEach { add(it) } }
            }
            put("betType", slip.betType)
            put("hasInterdependentOutcomes", interdependent.isNotEmpty())
            putJsonArray("inactiveOutcomes") { inactive.forEach { add(outcomeJson(it.outcomeId, interdependent)) } }
            put("isPotentialWinLimitReached", potentialWin > MAX_WIN)
            put("isTaxed", false)
            put("minAmount", MIN_STAKE)
            // Every selection, the inactive ones flagged (isSuspendedOrDeleted) and listed again below.
            putJsonArray("outcomes") { slip.outcomes.forEach { add(outcomeJson(it.outcomeId, interdependent)) } }
            put("taxDeduction", 0.0)
            put("taxPercentage", 0)
            put("totalOdds", odds)
            put("totalPotentialWin", potentialWin)
            put("userBalance", balance)
            put("canBetBePlaced", owner.account != null && active.isNotEmpty() && inactive.isEmpty() && interdependent.isEmpty() &&
                (freeBetAmount != null || slip.amount >= MIN_STAKE) && (freeBetAmount != null || stake <= balance) && potentialWin <= MAX_WIN)
            putJsonObject("parlayBoost") {
                // A multiple's winnings are boosted from its third active selection on; two show
                // the boost to come.
                val percent = if (slip.betType == MULTI) boostPercent(active.size) else 0
                put("isAvailable", slip.betType == MULTI && active.size >= 2)
                put("isActive", percent > 0)
                put("amount", round((potentialWin - stake) * percent) / 100)
                put("currentPercent", percent)
                put("nextStepPercent", minOf(percent + BOOST_STEP, MAX_BOOST))
                put("maxPercent", MAX_BOOST)
            }
            putJsonObject("freeBetMode") {
                val freeBets = owner.account?.let { freeBets(it) }.orEmpty()
                put("isAvailable", freeBets.isNotEmpty())
                put("isEnabled", slip.freeBetMode)
                putJsonArray("availableFreeBets") { freeBets.forEach { add(freeBetJson(it)) } }
                freeBets.firstOrNull { it.first == slip.selectedFreeBet }?.let { put("selectedFreeBet", freeBetJson(it)) }
            }
        }
    }

    private fun freeBetJson(freeBet: Pair<String, Double>) = buildJsonObject {
        put("id", freeBet.first)
        put("amount", freeBet.second)
        putJsonArray("appropriateBetTypes") { add("Single Bet"); add("Multibet") }
    }

    private fun outcomeJson(outcomeId: String, interdependent: Set<String>) = buildJsonObject {
        val (event, mo) = catalogue.outcome(outcomeId)!!
        put("id", outcomeId)
        put("eventName", event.name)
        put("isInterdependentWithOthers", outcomeId in interdependent)
        put("isLive", event.status == EventStatus.STARTED)
        put("isSuspendedOrDeleted", !catalogue.isActive(event, mo.first))
        put("marketName", mo.first.name)
        if (catalogue.isActive(event, mo.first)) put("odds", catalogue.price(event, mo.first, mo.second))
        put("outcomeName", mo.second.name)
    }

    /** Places the slip as one bet (multi) or one bet per selection (single), then empties it. */
    private fun place(account: Account, slip: Slip) {
        if (slip.outcomes.isEmpty()) throw ApiError(409, "BETSLIP_EMPTY", "The bet slip is empty")
        if (!slip.freeBetMode && slip.amount < MIN_STAKE) throw ApiError(409, "AMOUNT_TOO_LOW", "The minimum stake is $MIN_STAKE")
        if (slip.outcomes.any { !isActive(it.outcomeId) }) throw ApiError(409, "OUTCOME_SUSPENDED", "A selection is suspended")
        if (slip.betType == MULTI && interdependent(slip).isNotEmpty()) throw ApiError(409, "INTERDEPENDENT_OUTCOMES", "Selections of one event cannot be combined")
        val freeBet = slip.selectedFreeBet?.takeIf { slip.freeBetMode }?.let { id ->
            freeBets(account).firstOrNull { it.first == id } ?: throw ApiError(404, "FREE_BET_NOT_FOUND", "No such free bet")
        }
        val stake = stakeOf(slip)
        if (freeBet == null && stake > account.available) throw ApiError(409, "INSUFFICIENT_BALANCE", "The balance is too low")
        val placed = slip.outcomes.map { selected ->
            val (event, mo) = catalogue.outcome(selected.outcomeId)!!
            PlacedOutcome(event.id, mo.first.id, mo.second.id, catalogue.price(event, mo.first, mo.second))
        }
        synchronized(accounts) {
            if (freeBet == null) account.available -= stake
            else if (grantedFreeBets[account.number]?.remove(freeBet) != true) account.bonus = 0.0
        }
        val list = bets.getOrPut(account.number) { mutableListOf() }
        val groupsToPlace = if (slip.betType == SINGLE) placed.map { listOf(it) } else listOf(placed)
        val perBet = if (freeBet != null) freeBet.second / groupsToPlace.size else slip.amount
        groupsToPlace.forEach { outcomes ->
            val id = betSeq.incrementAndGet()
            list += Bet(id, "B$id", Instant.now(), perBet, outcomes.fold(1.0) { acc, o -> acc * o.odd }, outcomes, freeBet != null)
        }
        slip.outcomes.clear()
        slip.amount = 0.0
        slip.freeBetMode = false
        slip.selectedFreeBet = null
    }

    /**
     * The app reads a share code as a plain-text body (its scalar converter); a code of digits is
     * the same text as the JSON number the stub server writes.
     */
    private fun codeReply(code: String) = Reply.ok(JsonPrimitive(code.toLong()))

    private fun share(outcomeIds: List<String>): String = synchronized(this) {
        var code: String
        do { code = (100_000..999_999).random().toString() } while (code in shared)
        shared[code] = outcomeIds
        code
    }

    private fun betOutcomes(call: Call): List<String> {
        val account = call.requireSession().account
        val betId = call.string("betId") ?: call.requireString("id")
        val bet = synchronized(this) { bets[account.number]?.firstOrNull { it.betId == betId || it.id.toString() == betId } }
            ?: throw ApiError(404, "BET_NOT_FOUND", "No such bet")
        return bet.outcomes.map { it.outcomeId }
    }

    private fun sharedSlip(outcomeIds: List<String>) = buildJsonObject {
        put("amount", 0.0)
        put("betType", if (outcomeIds.size > 1) "PARLAY" else "SINGLE_BET")
        putJsonArray("outcomes") {
            outcomeIds.forEach { id ->
                val (event, mo) = catalogue.outcome(id) ?: return@forEach
                val active = catalogue.isActive(event, mo.first)
                add(buildJsonObject {
                    put("id", id)
                    put("odds", catalogue.price(event, mo.first, mo.second))
                    put("eventId", event.id)
                    putJsonObject("selectionParameters") {
                        put("marketType", mo.first.type)
                        putJsonArray("marketValues") {}
                        put("period", 0)
                        put("subPeriod", 0)
                        put("tradingType", stage(event))
                        put("outcomeType", mo.second.outcomeType)
                        putJsonArray("outcomeValues") {}
                    }
                    put("eventName", event.name)
                    put("marketName", mo.first.name)
                    put("outcomeName", mo.second.name)
                    put("outcomeStatus", if (active) "opened" else "suspended")
                    put("marketStatus", if (active) "opened" else "suspended")
                    put("stage", if (event.status == EventStatus.STARTED) "live" else "prematch")
                    put("sportId", event.sportId)
                    put("categoryId", event.tournament.categoryId)
                    put("lineItemId", "${mo.first.id}-i")
                    putJsonArray("competitorIds") { add("${event.id}-c1"); add("${event.id}-c2") }
                })
            }
        }
    }

    // endregion

    // region history

    private fun registerHistory(router: Router) {
        router.get(SportsPaths.BETS) { call -> Reply.ok(page(call, v2 = true)) }
        router.get(SportsPaths.BET_HISTORY) { call -> Reply.ok(page(call, v2 = false)) }
        // The body holds, by bet id, the bet's event ids joined by commas; the answer holds the
        // scoreboard of each live one, by event id.
        router.post(SportsPaths.BET_SCOREBOARDS) { call ->
            val eventIds = call.body.values.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.flatMap { it.split(',') }
            Reply.ok(buildJsonObject {
                eventIds.mapNotNull { catalogue.event(it.trim()) }.filter { it.status == EventStatus.STARTED }.forEach { event ->
                    put(event.id, buildJsonObject {
                        put("translation", "${catalogue.minute(event)}'")
                        putJsonArray("scores") {
                            add(buildJsonObject {
                                put("translation", "Score")
                                putJsonArray("score") { add(event.homeScore.toString()); add(event.awayScore.toString()) }
                            })
                        }
                    })
                }
            })
        }
        router.get(SportsPaths.CASHOUT) { call ->
            val account = call.requireSession().account
            val ids = call.query["betIds"].orEmpty().flatMap { it.split(',') }.toSet()
            Reply.ok(buildJsonArray {
                synchronized(this@SportsRoutes) {
                    bets[account.number].orEmpty().filter { it.betId in ids || it.id.toString() in ids }
                        .mapNotNull { bet -> cashoutOffer(bet)?.let { bet to it } }
                        .forEach { (bet, amount) -> add(buildJsonObject { put("betId", bet.betId); put("amount", amount) }) }
                }
            })
        }
        router.post(SportsPaths.CASHOUT) { call ->
            val account = call.requireSession().account
            val betId = call.requireString("betId")
            val asked = (call.body["amount"] as? JsonPrimitive)?.doubleOrNull ?: throw ApiError(400, "FIELD_REQUIRED", "Field 'amount' is required")
            val policy = call.string("priceChangePolicy") ?: "None"
            val (result, amount) = synchronized(this) {
                val bet = bets[account.number]?.firstOrNull { it.betId == betId || it.id.toString() == betId }
                    ?: throw ApiError(404, "BET_NOT_FOUND", "No such bet")
                val offer = cashoutOffer(bet)
                when {
                    offer == null -> "NoAmount" to 0.0
                    offer != asked && !(policy == "Any" || (policy == "Rise" && offer > asked)) -> "SumDoesNotMatch" to offer
                    else -> {
                        bet.state = "Cashout"
                        bet.profit = offer
                        synchronized(accounts) { account.available += offer }
                        "Success" to offer
                    }
                }
            }
            Reply.ok(buildJsonObject { put("amount", amount); put("betId", betId); put("result", result) })
        }
        router.post(SportsPaths.ZENTERIX) { call ->
            val owner = call.owner()
            val outcomeIds = betOutcomes(call)
            synchronized(this) {
                val slip = slipOf(owner)
                if (call.boolean("replace") != false) slip.outcomes.clear()
                outcomeIds.filter { isActive(it) && slip.outcomes.none { o -> o.outcomeId == it } }
                    .forEach { slip.outcomes += SlipOutcome(it, "zenterix") }
                slip.betType = if (slip.outcomes.size > 1) MULTI else SINGLE
            }
            Reply.noContent()
        }
    }

    /** A cash-out offer for an open bet: the stake times the odds' movement since placing, less a margin. */
    private fun cashoutOffer(bet: Bet): Double? {
        if (bet.state != "Unsettled" || bet.isFreebet) return null
        val now = bet.outcomes.map { placed ->
            val (event, mo) = catalogue.outcome(placed.outcomeId) ?: return null
            if (!catalogue.isActive(event, mo.first)) return null
            catalogue.price(event, mo.first, mo.second)
        }.fold(1.0) { acc, odd -> acc * odd }
        return round(bet.betSum * bet.odd / now * CASHOUT_MARGIN * 100) / 100
    }

    /** draveNorType 1 = open bets, 0 = settled; nextPageToken is the index of the next bet. */
    private fun page(call: Call, v2: Boolean): JsonObject {
        val account = call.requireSession().account
        val open = when (call.queryValue("draveNorType")?.toIntOrNull()) {
            1 -> true
            0 -> false
            else -> throw ApiError(400, "UNKNOWN_TYPE", "draveNorType must be 0 or 1")
        }
        val pageSize = (call.queryValue("pageSize")?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val from = call.queryValue("nextPageToken")?.toIntOrNull() ?: 0
        val list = synchronized(this) {
            bets[account.number].orEmpty().filter { (it.state == "Unsettled") == open }.sortedByDescending { it.id }
        }
        val pageBets = list.drop(from).take(pageSize)
        val next = (from + pageSize).takeIf { it < list.size }?.toString()
        return buildJsonObject {
            put(if (v2) "bets" else "items", buildJsonArray { pageBets.forEach { add(betJson(it, v2)) } })
            next?.let { put(if (v2) "nextPageToken" else "nextTag", it) }
            // The history page names the currency once; the app copies it into each bet it keeps.
            if (!v2) put("currency", account.currency)
        }
    }

    private fun betJson(bet: Bet, v2: Boolean): JsonObject = buildJsonObject {
        put("betId", bet.betId)
        put("id", bet.id)
        put("betSum", bet.betSum)
        put("createdOn", bet.createdOn.toString())
        put("odd", round(bet.odd * 100) / 100)
        put("profit", bet.profit)
        put("state", bet.state)
        put("isFreebet", bet.isFreebet)
        // Opaque to the app: it sends it back as is to share the bet or repeat it into the slip.
        put("shareCodeRequestBody", buildJsonObject { put("betId", bet.betId) }.toString())
        put(if (v2) "outcomes" else "items", buildJsonArray {
            bet.outcomes.forEach { placed ->
                val (event, mo) = catalogue.outcome(placed.outcomeId)!!
                add(buildJsonObject {
                    put("eventId", event.id)
                    put("fullSportId", event.sportId)
                    put("gameStart", event.startsAt.toString())
                    if (v2) put("eventStage", if (event.status == EventStatus.STARTED) "Live" else "Prematch")
                    else put("isLive", event.status == EventStatus.STARTED)
                    put("marketName", mo.first.name)
                    put("outcomeName", mo.second.name)
                    putJsonArray("competitorNames") { add(event.home); add(event.away) }
                    put("tournament", event.tournament.name)
                    put("state", if (bet.state == "Cashout") "Unsettled" else bet.state)
                    put("odd", placed.odd)
                    scoreboard(event)?.let { board ->
                        putJsonObject("scoreboard") {
                            put("translation", board["translation"]!!)
                            putJsonArray("scores") {
                                add(buildJsonObject {
                                    put("translation", "Score")
                                    putJsonArray("score") { add(event.homeScore.toString()); add(event.awayScore.toString()) }
                                })
                            }
                        }
                    }
                })
            }
        })
    }

    // endregion

    private companion object {
        const val SINGLE = 0
        const val MULTI = 1
        const val MIN_STAKE = 1.0
        const val MAX_STAKE = 5_000.0
        const val MAX_WIN = 1_000_000.0
        const val BOOST_STEP = 5
        const val MAX_BOOST = 20
        const val MAX_OUTCOMES = 20
        const val CASHOUT_MARGIN = 0.9
        val PRESETS = listOf(5.0, 10.0, 20.0, 50.0)
        val SEGMENTS = listOf("live" to "Live", "today" to "Today", "upcoming" to "Upcoming")
    }
}
