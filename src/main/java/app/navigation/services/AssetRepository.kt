package app.navigation.services

import aba.AbaApiService
import html.HtmlContent
import pm.tech.block.games_regular.common.network.GamesServiceApiError
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/** Builds the page of a casino web service from the files its manifest names. */
interface AssetRepository : AbaApiService {
    suspend fun loadAssets(service: TorroTia): MwResult<HtmlContent, NetworkError<GamesServiceApiError>>

    override suspend fun loadService(service: TorroTia) = loadAssets(service)
}
