package app.bellazo

import pm.tech.block.menu.odds_format.AvailableBellaZo

/**
 * Told the odds formats a button offers, before it opens the picker that lists them.
 */
interface AvailableFormatsListener {
    fun onAvailableFormatsChanged(availableOddFormats: List<AvailableBellaZo>)
}
