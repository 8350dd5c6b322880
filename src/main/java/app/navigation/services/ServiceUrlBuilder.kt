package app.navigation.services

import app.network2.NetworkConfigProvider
import pm.tech.block.games_regular.discovery.TorroTia

class ServiceUrlBuilder(private val networkConfigProvider: NetworkConfigProvider) : ServiceUrlMapper {

    override fun buildServiceUrl(service: TorroTia): String {
        // The slots service is addressed by the fixed "slots" segment instead of its own name
        val slugPath = service.name.let { name ->
            when (name) {
                TorroTia.slotsService().name -> "slots"
                else -> name
            }
        } + service.path
        // service.path is appended straight after the slug with no separator, so it must carry its
        // own leading slash.
        return "${networkConfigProvider.baseUrl}/services/$slugPath"
    }
}
