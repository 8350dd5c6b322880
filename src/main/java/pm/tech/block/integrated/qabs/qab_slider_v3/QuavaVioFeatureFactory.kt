/*
 * Builds a state feature holding the groups of quick actions that are active now. The Boot action
 * and the Refresh event both run loadGroups. It reads the rows from qabsProvider, keeps items
 * whose date window contains the current time and that have an image, and drops groups left empty.
 * It then sends Ready. The reducer replaces the whole state with those groups, starting from an
 * empty list.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import ui.ActionBatch
import ui.CallbackExecutor
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import app.platform.Clock
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioFeature.State as QuavaVioState
import pm.tech.core.utils_date_time.serialization.toParsedDate
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class QuavaVioFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val timeProvider: Clock,
    private val qabsProvider: QuavaVioV3Appearance,
) {

    /**
     * Without an argument, each call gets the main dispatcher with its own new SupervisorJob.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        debugLogsEnabled: Boolean = true,
    ): QuavaVioFeature {
        return QuavaVioFeatureImpl(
            context = mainContext,
            debugLogsEnabled = debugLogsEnabled,
        )
    }

    /**
     * All feature behaviour is delegated to featureFactory.create; each instance builds its own
     * handler and reducer.
     */
    inner class QuavaVioFeatureImpl(
        context: CoroutineContext,
        debugLogsEnabled: Boolean,
    ) : QuavaVioFeature, Feature<QuavaVioFeature.QuavaVioEvent, QuavaVioState, Nothing> by featureFactory
    .create(
            name = "QabsFeature",
            initialState = QuavaVioState(groups = emptyList()),
            bootstrapper = ActionBatch(QuavaVioIntent.Boot),
            executor = QuavaVioHandler(context),
            reducer = QuavaVioReducer(),
        )

    inner class QuavaVioHandler(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<QuavaVioFeature.QuavaVioEvent, QuavaVioIntent, QuavaVioState, QuavaVioMsg, Nothing>(mainContext) {
        override fun onAction(action: QuavaVioIntent, getState: () -> QuavaVioState) {
            when (action) {
                is QuavaVioIntent.Boot -> {
                    loadGroups()
                }
            }
        }

        override fun onIntent(
            intent: QuavaVioFeature.QuavaVioEvent,
            getState: () -> QuavaVioState,
        ) {
            when (intent) {
                // A refresh reloads everything, so items whose window has closed since boot
                // disappear.
                QuavaVioFeature.QuavaVioEvent.Refresh -> {
                    loadGroups()
                }
            }
        }

        private fun isQabActive(qab: QabsAppearanceConfig.Config.Qab): Boolean {
            // A date that fails to parse makes the item inactive rather than failing the load.
            val startMillis = qab.startDate.toParsedDate()?.time ?: return false
            val endMillis = qab.endDate.toParsedDate()?.time ?: return false

            val currentTime = timeProvider.currentTimeMillis()
            // Both ends are inclusive: start 1000, end 2000, now 2000 is active; if start is after
            // end the range is empty and the item never shows.
            return currentTime in startMillis..endMillis
        }

        private fun loadGroups() {
            // Row order is kept; group names come from the row, with items filtered before the
            // group is checked for emptiness.
            val activeGroups = qabsProvider.appearanceConfig.rows.map { row ->
                QuavaVioState.Group(
                    name = row.name,
                    type = row.shapeOf(),
                    qabs = row.items.filter { isQabActive(it) }.mapNotNull { qab ->
                        // Qabs without an image are left out
                        QuavaVioState.Qab(
                            id = qab.id,
                            link = qab.linkToOpen,
                            title = qab.title,
                            image = qab.image ?: return@mapNotNull null,
                        )
                    }
                )
            }.filter { it.qabs.isNotEmpty() }

            // Ready is sent even when no group survives, which clears any earlier list.
            sendMessage(QuavaVioMsg.Ready(qabs = activeGroups))
        }

        // Exhaustive mapping from config shape to state shape; a new config shape will not compile
        // until it is added here.
        private fun QabsAppearanceConfig.Config.QabGroup.shapeOf() =
            when (shape) {
                QabsAppearanceConfig.Config.Shape.Rounded -> QuavaVioState.Group.GroupShape.Rounded
                QabsAppearanceConfig.Config.Shape.Square -> QuavaVioState.Group.GroupShape.Square
                QabsAppearanceConfig.Config.Shape.Rectangle -> QuavaVioState.Group.GroupShape.Rectangle
            }
    }

    inner class QuavaVioReducer : Reducer<QuavaVioState, QuavaVioMsg> {
        /**
         * The previous state is ignored; each Ready fully replaces the groups.
         */
        override fun QuavaVioState.reduce(msg: QuavaVioMsg): QuavaVioState {
            return when (msg) {
                is QuavaVioMsg.Ready -> QuavaVioState(groups = msg.qabs)
            }
        }
    }

    sealed class QuavaVioMsg {
        data class Ready(val qabs: List<QuavaVioState.Group>) : QuavaVioMsg()
    }

    /**
     * Boot is only dispatched by the bootstrapper at feature start.
     */
    sealed interface QuavaVioIntent {
        data object Boot : QuavaVioIntent
    }
}
