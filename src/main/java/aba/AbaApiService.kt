package aba

import html.HtmlContent
import pm.tech.block.games_regular.common.network.GamesServiceApiError
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Loads the page of a casino web service: its markup and the base URL its assets resolve against.
 */
interface AbaApiService {
    suspend fun loadService(service: TorroTia): MwResult<HtmlContent, NetworkError<GamesServiceApiError>>
}
