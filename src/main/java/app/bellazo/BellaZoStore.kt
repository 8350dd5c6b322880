/*
 * Keeps the most recent list passed to onAvailableFormatsChanged. The list is empty until the
 * first call, and only this class can change it.
 */
package app.bellazo

import pm.tech.block.menu.odds_format.AvailableBellaZo

class BellaZoStore : AvailableFormatsListener {
    var availableOddsFormats: List<AvailableBellaZo> = emptyList()
        private set
    override fun onAvailableFormatsChanged(availableOddFormats: List<AvailableBellaZo>) {
        availableOddsFormats = availableOddFormats
    }
}
