/*
 * Creates the config update feature and runs its update sequence. Each created feature gets an
 * UpdateStore executor and an UpdateReducer through the feature factory. When the bootstrapped
 * Unit action arrives, the store runs migration, optional debug setup and the config download in
 * one coroutine, in that order. The store sends messages that move state from Initial to Updating
 * to Idle. It then posts Proceed as news for observers such as StartupController.
 */
package app.updateconfig

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import configupdate.ConfigDownloadManager
import java.util.Optional
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import migration.MigrationManager
import ui.ActionBatch
import ui.CallbackExecutor

internal class UpdateConfigController(
    private val featureFactory: FeatureFactory,
    private val configDownloadManager: ConfigDownloadManager,
    private val migrationManager: MigrationManager,
    private var debugManager: Optional<DebugManager>,
) {

    /**
     * Each call without a context gets its own SupervisorJob on the main dispatcher. With fastPath
     * the feature starts automatically; otherwise something must call start().
     */
    fun createUpdateFeature(
        coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main,
        fastPath: Boolean = false,
    ): UpdateConfigFeature {
        return UpdateConfigFeatureImpl(
            controller = this,
            context = coroutineContext,
            fastPath = fastPath,
        )
    }

    private class UpdateConfigFeatureImpl(
        controller: UpdateConfigController,
        context: CoroutineContext,
        fastPath: Boolean,
    ) : UpdateConfigFeature,
        Feature<Unit, UpdateConfigFeature.State, UpdateConfigFeature.Action> by controller.featureFactory.create(
            initialState = UpdateConfigFeature.State.Initial,
            bootstrapper = ActionBatch(Unit),
            executor = controller.UpdateStore(context),
            reducer = UpdateReducer(),
            autoStart = fastPath,
            name = "UpdateConfigFeature",
        )

    /**
     * Inner, so the coroutine can reach the outer controller's migration, debug and download
     * managers.
     */
    private inner class UpdateStore(mainContext: CoroutineContext) :
        CallbackExecutor<Unit, Unit, UpdateConfigFeature.State, UpdateMessage, UpdateConfigFeature.Action>(
            mainContext
        ) {

        override fun onAction(
            action: Unit,
            getState: () -> UpdateConfigFeature.State,
        ) {
            super.onAction(action, getState)
            // Migration finishes before the debug manager is initialised and before the download
            // begins. The state changes to Updating only after these steps.
            scope.launch {
                migrationManager.exchange()

                // When no debug manager is present, this step is skipped.
                debugManager.getOrNull()?.init()

                sendMessage(UpdateMessage.UpdatingStarted)
                configDownloadManager.download()
                startUpdating()
            }
        }

        /**
         * Proceed is posted only after Idle has been set, so observers see the final state before
         * navigating.
         */
        private fun startUpdating() {
            sendMessage(UpdateMessage.UpdatingFinished)
            postNews(UpdateConfigFeature.Action.Proceed)
        }
    }

    private sealed interface UpdateMessage {
        data object UpdatingStarted : UpdateMessage
        data object UpdatingFinished : UpdateMessage
    }

    /**
     * Ignores the current state: each message alone decides the next state.
     */
    private class UpdateReducer : Reducer<UpdateConfigFeature.State, UpdateMessage> {
        override fun UpdateConfigFeature.State.reduce(
            msg: UpdateMessage,
        ): UpdateConfigFeature.State {
            return when (msg) {
                UpdateMessage.UpdatingStarted -> UpdateConfigFeature.State.Updating
                UpdateMessage.UpdatingFinished -> UpdateConfigFeature.State.Idle
            }
        }
    }
}
