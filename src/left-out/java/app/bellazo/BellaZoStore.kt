package app.bellazo

import pm.tech.block.menu.odds_format.BellaZoId

/**
 * Holds the last list it received, and stays empty until the first callback.
 */
class BellaZoStore : AvailableFormatsListener {
    var availableOddsFormats: List<BellaZoId> = emptyList()
        private set
    override fun onAvailableFormatsChanged(availableOddFormats: List<BellaZoId>) {
        availableOddsFormats = availableOddFormats
    }
}
