/*
 * Flattens markets into outcome prices and splits flagged market groups into two mapped lists.
 */
package pm.tech.block.subs.sports.market.row.data

/**
 * Walks items, rows and cells lazily and keeps only Outcome cells; if two outcomes share an id,
 * the later price wins.
 */
internal fun List<MarketResponse>.toOutcomeOdds() =
    asSequence()
        .flatMap { it.items }
        .flatMap { it.rows }
        .flatMap { it.cells }
        .filterIsInstance<MarketResponse.Item.Row.Cell.Outcome>()
        .associate {
            it.id to it.price
        }

// Maps every item of the given markets; falls back to a single entry without an item id.
private fun <T> collectItems(
    markets: List<MarketResponse>,
    marketId: String,
    mapper: (marketId: String, itemId: String?) -> T,
): List<T> = markets.flatMap { market ->
    market.items.map { mapper(marketId, it.id) }
}.ifEmpty { listOf(mapper(marketId, null)) }

/**
 * True-flagged triples go to the first list, the rest to the second, in order; e.g. (true, "m",
 * markets with no items) adds mutate("m", null) to the first.
 */
internal fun <T> Sequence<Triple<Boolean, String, List<MarketResponse>>>.partitionAndMutate(
    mutate: (marketId: String, itemId: String?) -> T,
): Pair<List<T>, List<T>> = partition { (matches, _, _) ->
    matches
}.run {
    val (left, right) = this
    (left.flatMap { (_, marketId, markets) ->
        collectItems(
            markets = markets,
            marketId = marketId,
            mapper = mutate
        )
    } to right.flatMap { (_, marketId, markets) ->
        collectItems(
            markets = markets,
            marketId = marketId,
            mapper = mutate
        )
    })
}
