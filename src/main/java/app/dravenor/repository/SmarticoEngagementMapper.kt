package app.dravenor.repository

import pm.tech.block.engagement.smartico_multi_widget.SmarticoMultiWidget

/**
 * Maps the gamification service's engagements to the Smartico widgets. The service is a stand-in
 * that never sends any, so there is nothing to map yet.
 */
class SmarticoEngagementMapper : SmarticoMultiWidget
