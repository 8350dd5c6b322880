/*
 * Decides when startup may leave the current screen. While the lifecycle is created, it watches
 * the update-exists flow. When that flow reports no update, it either starts the config update
 * feature (if an update is required) or proceeds at once. A Proceed news from the feature also
 * proceeds. Proceeding passes the delegated integration point to openNextActivity.
 */
package app.updateconfig

import app.feature.state.toFlow
import app.selvara.createDestroy
import app.header.component.IntegrationPointAware
import app.header.component.IntegrationPointHolder
import flags.state.IntegrationPoint
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import lifecycle.bridge.Lifecycle

internal class StartupController(
    private val updateRequired: Boolean,
    private val updateExist: Flow<Boolean>,
    private val updateConfigFeature: UpdateConfigFeature,
    private val openNextActivity: (integrationPoint: IntegrationPoint) -> Unit,
    private val integrationPointAware: IntegrationPointAware = IntegrationPointHolder(),
) : LifecycleBinder, IntegrationPointAware by integrationPointAware {

    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleBinder>.attach(lifecycle)

        lifecycle.createDestroy {
            // Only false emissions act; an emitted true is ignored.
            collect(updateExist) { exists ->
                if (!exists) {
                    if (updateRequired) {
                        updateConfigFeature.start()
                    } else {
                        openNext()
                    }
                }
            }

            // The feature's Proceed news is the second way to reach openNext, after the update has
            // finished.
            collect(updateConfigFeature.toFlow()) { news -> handleUpdateState(news) }
        }
    }

    private fun handleUpdateState(action: UpdateConfigFeature.Action) = when (action) {
        UpdateConfigFeature.Action.Proceed -> {
            openNext()
        }
    }

    /**
     * Reads integrationPoint from the delegated IntegrationPointAware at the moment of navigation.
     */
    private fun openNext() {
        openNextActivity(integrationPoint)
    }
}
