package app.priratro

import pm.tech.core.sdui.AppearanceResolver

/**
 * What the screens get from the config: the appearance of each block.
 */
typealias SduiBridge = AppearanceResolver
