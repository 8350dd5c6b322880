package sporticons

import pm.tech.core.sdui.ImageConfig

/**
 * The icon of each sport, from the config's assets.
 */
interface SportIconManager {
    /** The icon of [sport], the "unknown" icon for a sport without one, or null. */
    fun iconFor(sport: String): ImageConfig.Remote?
}
