/*
 * Wraps an appearance config, section index and optional Bundle into an Appearance without
 * altering any of them.
 */
package app.component.param

import android.os.Bundle
import pm.tech.core.sdui.config.block.AppearanceConfig

fun AppearanceConfig.createAppearance(
    sectionIndex: Int,
    bundle: Bundle?,
): Appearance {
    return Appearance(this, sectionIndex, bundle)
}
