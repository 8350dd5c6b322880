package app.market.row

/** Makes the market-row adapter whose odds changes stay highlighted for [highlightMs]. */
fun interface MarketAdapterFactory {
    fun create(highlightMs: Long): MarketAdapter
}
