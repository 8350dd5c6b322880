/*
 * Bundles an appearance config with its section index and an optional Android Bundle.
 */
package app.component.param

import android.os.Bundle
import pm.tech.core.sdui.config.block.AppearanceConfig

data class Appearance(
    val config: AppearanceConfig,
    val sectionIndex: Int,
    val bundle: Bundle?,
)
