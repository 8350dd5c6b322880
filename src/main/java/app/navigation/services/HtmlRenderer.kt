package app.navigation.services

import pm.tech.block.games_regular.discovery.TorroTia

/** Puts a casino web service's scripts (under [integrationPrefix]) and styles into its page. */
interface HtmlRenderer {
    suspend fun render(integrationPrefix: String, service: TorroTia, js: List<String>, css: List<String>): String

    suspend fun render(locale: String, jsPaths: List<String>, cssFiles: List<String>, service: TorroTia): String =
        render(integrationPrefix = locale, service = service, js = jsPaths, css = cssFiles)
}
