package bravotra

import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetFactory

/**
 * Makes the view-state mapper of one wagering widget from its appearance config.
 */
interface JalmeLinWidgetStateMapperFactory {
    fun create(config: IntegratedJalmeLinWidgetAppearanceConfig): JalmeLinWidgetFactory
}
