/*
 * Loads a market list by forwarding Args to MarketsApi.getMarketsList, both from direct load calls
 * and from inputs that the AbstractProcessor base passes to handle.
 */
package markets.groups

import markets.groups.MarketGroupsContract.Args
import countdown.AbstractProcessor
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class MarketGroupsViewModel(
    private val api: MarketsApi,
    controller: AbstractProcessor.Controller,
) : MarketGroupsContract,
    AbstractProcessor<Any, MwResult<List<MarketResponse>, NetworkError<Unit>>>(controller = controller) {

    override suspend fun load(args: Args) = fetchMarketsList(args)

    /**
     * Input must be Args; any other type throws ClassCastException at this cast.
     */
    override suspend fun handle(input: Any) = fetchMarketsList(input as Args)

    private suspend fun fetchMarketsList(args: Args) =
        api.getMarketsList(
            eventId = args.eventId,
            marketGroup = args.marketGroupId,
        )
}
