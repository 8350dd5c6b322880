package pm.tech.block.subs.sports.market.row.data

/**
 * The outcome helpers of [MarketOutcomeMapper.kt] under the names the event lists call them by.
 */
object MarketOutcomeMapper {

    /** The odds of every outcome of [markets], keyed by outcome id. */
    fun toOutcomeOdds(markets: List<MarketResponse>): Map<String, MarketResponse.OutcomeOdd> =
        markets.toOutcomeOdds()

    fun mapOutcomeOdds(markets: List<MarketResponse>): Map<String, MarketResponse.OutcomeOdd> =
        markets.toOutcomeOdds()

    /**
     * Splits (phase, eventId, markets) triples by their phase flag and maps every market item of
     * each side with [mapper].
     */
    fun <T> partitionAndMutate(
        items: Sequence<Triple<Boolean, String, List<MarketResponse>>>,
        mapper: (eventId: String, marketId: String?) -> T,
    ): Pair<List<T>, List<T>> = items.partitionAndMutate(mapper)
}

fun List<MarketResponse>.toOutcomeOddsMap(): Map<String, MarketResponse.OutcomeOdd> = toOutcomeOdds()

fun <T> partitionMarketItemIds(
    items: Sequence<Triple<Boolean, String, List<MarketResponse>>>,
    mapper: (eventId: String, marketId: String?) -> T,
): Pair<List<T>, List<T>> = items.partitionAndMutate(mapper)
