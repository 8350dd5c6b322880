package evvidex

import app.feature.state.FeatureFactory
import app.mapping.Mapper

/**
 * Makes the notifications counter of a header. [create] takes the poll interval the header's
 * config asks for (null for the default one).
 */
class NotificationsCounterFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val notificationsCountLoader: Mapper,
) {
    fun create(partnerUpdateIntervalMs: Long?): EvviDexFeature =
        EvviDexFeature(featureFactory, notificationsCountLoader, partnerUpdateIntervalMs)
}
