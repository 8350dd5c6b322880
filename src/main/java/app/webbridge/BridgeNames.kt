package app.webbridge

import app.locale.LanguageProvider
import pm.tech.block.games_regular.discovery.beans.init.DiscoveryRequestInit

/**
 * The service a page's "loaded" message names: its answer carries it back as the id.
 */
internal val DiscoveryRequestInit.Detail.id: String get() = name

/**
 * The language the page is answered in.
 */
internal val LanguageProvider.currentLanguage: String get() = currentLanguage()
