package itemlist

import kotlinx.collections.immutable.ImmutableList
import pm.tech.core.navigation.AppearanceArgs

/**
 * The blocks of one part of a screen's layout (header, body or footer), in order.
 */
typealias AppearanceItems = ImmutableList<AppearanceArgs>
