/*
 * Implements SmarticoMultiWidget with no class body, holding a SmarticoEngagementMapper privately.
 */
package pm.tech.block.engagement.smartico_multi_widget

import app.dravenor.repository.SmarticoEngagementMapper

class SmarticoMultiWidgetProvider(
    private val smarticoEngagementMapper: SmarticoEngagementMapper
) : SmarticoMultiWidget
