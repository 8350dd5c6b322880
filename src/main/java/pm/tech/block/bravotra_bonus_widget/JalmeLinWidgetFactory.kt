/*
 * Builds the view model for a bonus widget on top of a generic feature from FeatureFactory.
 * Actions enter through accept and reach ActionProcessor, which turns each one into at most one
 * JalmeLinMessage. JalmeLinReducer then folds each message into the next ViewState. The processor
 * reads the current state so the set of factors carries over from one state to the next, and it
 * falls back to the factors given at creation when the state has none. The view model only
 * forwards to the feature, which starts as Loading with no factors.
 */
package pm.tech.block.bravotra_bonus_widget

import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.Action
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState.Loaded.Bonus
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState.Loaded.Factor
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState.Loaded.Progress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class JalmeLinWidgetFactory(
    private val featureFactory: FeatureFactory,
) {
    /**
     * Kotlin evaluates default arguments on every call, so each view model created without a
     * context gets its own SupervisorJob. defaultFactors are used only when the current state's
     * factors are null.
     */
    fun create(
        defaultFactors: Set<Factor>? = null,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
    ): JalmeLinViewModel = JalmeLinWidgetImpl(mainContext, defaultFactors)

    /**
     * These messages are the only input the reducer sees. Each one holds everything needed to
     * build the next state.
     */
    private sealed class JalmeLinMessage {
        data class SetLoading(val factors: Set<Factor>?) : JalmeLinMessage()

        data class SetEnabled(
            val productType: String,
            val imageUrl: String?,
            val title: String?,
            val currentBravotraAmount: Double?,
            val targetBravotraAmount: Double?,
            val factors: Set<Factor>?,
        ) : JalmeLinMessage()

        data class SetDisabled(
            val productType: String?,
            val factors: Set<Factor>?,
        ) : JalmeLinMessage()

        data object SetError : JalmeLinMessage()

        data class SetFactorSelected(val id: String) : JalmeLinMessage()
    }

    /**
     * Every action maps to exactly one message, except SetFactorSelected, which can produce none.
     */
    private inner class ActionProcessor(
        mainContext: CoroutineContext,
        private val defaultFactors: Set<Factor>?,
    ) : CallbackExecutor<Action, Nothing, ViewState, JalmeLinMessage, Nothing>(mainContext) {
        override fun onIntent(
            intent: Action,
            getState: () -> ViewState,
        ) {
            when (intent) {
                Action.SetLoading -> {
                    // The current factors are passed into Loading so a reload does not drop them.
                    sendMessage(JalmeLinMessage.SetLoading(getState().factors))
                }

                is Action.SetEnabled -> {
                    // The fallback applies only to null. An empty set already in the state is
                    // kept, and defaultFactors are ignored in that case.
                    setEnabled(
                        intent.productType,
                        intent.imageUrl,
                        intent.title,
                        intent.currentBravotraAmount,
                        intent.targetBravotraAmount,
                        getState().factors ?: defaultFactors,
                    )
                }

                is Action.SetDisabled -> {
                    setDisabled(
                        intent.productType,
                        getState().factors ?: defaultFactors,
                    )
                }

                Action.SetError -> {
                    sendMessage(JalmeLinMessage.SetError)
                }

                is Action.SetFactorSelected -> {
                    // There is no defaultFactors fallback here. If the state holds no factors, the
                    // action does nothing.
                    selectFactor(intent.factorId, getState().factors)
                }
            }
        }

        private fun setEnabled(
            productType: String,
            imageUrl: String?,
            title: String?,
            currentBravotraAmount: Double?,
            targetBravotraAmount: Double?,
            factors: Set<Factor>?,
        ) {
            sendMessage(
                JalmeLinMessage.SetEnabled(
                    productType = productType,
                    imageUrl = imageUrl,
                    title = title,
                    currentBravotraAmount = currentBravotraAmount,
                    targetBravotraAmount = targetBravotraAmount,
                    factors = factors,
                ),
            )
        }

        private fun setDisabled(
            productType: String?,
            factors: Set<Factor>?,
        ) {
            sendMessage(JalmeLinMessage.SetDisabled(productType, factors))
        }

        // Only a factor that is not already selected triggers a change.
        private fun selectFactor(
            id: String,
            factors: Set<Factor>?,
        ) {
            val factor = factors?.firstOrNull { it.factorId == id }
            // An unknown id or a factor that is already selected sends no message, so the reducer
            // never runs for a selection that changes nothing.
            if (factor != null && !factor.selected) {
                sendMessage(JalmeLinMessage.SetFactorSelected(factor.factorId))
            }
        }
    }

    private inner class JalmeLinReducer : Reducer<ViewState, JalmeLinMessage> {
        override fun ViewState.reduce(
            msg: JalmeLinMessage,
        ): ViewState = when (msg) {
            is JalmeLinMessage.SetLoading -> {
                ViewState.Loading(msg.factors)
            }

            is JalmeLinMessage.SetEnabled -> {
                val bonus = Bonus(msg.imageUrl, msg.title)
                // Progress is built only when both amounts are present. For example, current 20.0
                // with target null gives no progress at all.
                val progress =
                    if (msg.currentBravotraAmount != null && msg.targetBravotraAmount != null) {
                        Progress(msg.currentBravotraAmount, msg.targetBravotraAmount)
                    } else {
                        null
                    }
                // If several factors are marked selected, the set's iteration order decides which
                // one feeds the query.
                val selectedFactor = msg.factors?.firstOrNull { it.selected }
                ViewState.Loaded(
                    gamesQuery = buildParams(msg.productType, selectedFactor?.factorValue),
                    productType = msg.productType,
                    bonus = bonus,
                    progress = progress,
                    factors = msg.factors,
                )
            }

            is JalmeLinMessage.SetDisabled -> {
                val factors = msg.factors
                // With a non-empty set of factors, a disabled widget still shows as Loaded, with
                // no bonus or progress, so the factors and the games query stay available. With
                // null or empty factors, the widget is hidden.
                if (factors != null && factors.isNotEmpty()) {
                    val selectedFactor = factors.firstOrNull { it.selected }
                    ViewState.Loaded(
                        gamesQuery = buildParams(msg.productType, selectedFactor?.factorValue),
                        productType = msg.productType,
                        bonus = null,
                        progress = null,
                        factors = factors,
                    )
                } else {
                    ViewState.Hidden
                }
            }

            // An error hides the widget whatever the previous state was, and its factors are
            // discarded.
            JalmeLinMessage.SetError -> {
                ViewState.Hidden
            }

            is JalmeLinMessage.SetFactorSelected -> {
                // The selection goes through mutateWhenLoaded, so the change is applied to the
                // Loaded state's own productType and factors.
                mutateWhenLoaded {
                    val selectedFactor = this.factors?.firstOrNull { factor -> factor.factorId == msg.id }
                    val gamesQuery = buildParams(this.productType, selectedFactor?.factorValue)
                    // Only the factor equal to the matched one keeps selected set to true, and
                    // every other factor is cleared. If no id matches, all factors end up
                    // unselected and contribution_factor drops out of the query.
                    val factors = this.factors?.map { factor ->
                        factor.copy(selected = factor == selectedFactor)
                    }?.toSet()
                    copy(gamesQuery = gamesQuery, factors = factors)
                }
            }
        }

        // Query parameters for the games list; entries without a value are left out.
        private fun buildParams(
            productType: String?,
            factor: String?,
        ): Map<String, String> =
            mapOf(
                "game_types" to productType,
                "contribution_factor" to factor,
            ).filterValues { it != null }.mapValues { it.value!! }
    }

    private inner class JalmeLinWidgetImpl(
        mainContext: CoroutineContext,
        defaultFactors: Set<Factor>?,
    ) : JalmeLinViewModel {
        /**
         * Each view model builds one feature with a fresh executor and reducer, so no state is
         * shared between widgets made by the same factory.
         */
        private val feature =
            featureFactory.create(
                name = "JalmeLinWidgetFeature",
                initialState = ViewState.Loading(null),
                executor = ActionProcessor(mainContext, defaultFactors),
                reducer = JalmeLinReducer(),
            )

        override fun accept(action: Action) {
            feature.accept(action)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<ViewState>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        /**
         * The state is read from the feature on every access and is not cached here.
         */
        override val state: ViewState
            get() = feature.state
    }
}
