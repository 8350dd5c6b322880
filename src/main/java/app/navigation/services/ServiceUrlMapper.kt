package app.navigation.services

import pm.tech.block.games_regular.discovery.TorroTia

/** The site's address of a casino web service, which the app's links lead to its screen. */
interface ServiceUrlMapper {
    fun buildServiceUrl(service: TorroTia): String

    fun toUrl(service: TorroTia): String = buildServiceUrl(service)
}
