/*
 * Builds a tab bar feature whose tab badges depend on string conditions evaluated through
 * ConfigResolver. createStore wraps featureFactory.create in TabBarStore, with EventCollector as
 * bootstrapper, ActionHandler as executor and Reducer as reducer. Each emission of the resolver's
 * state becomes Action.Initialize, which the handler turns into an UpdateBadges message. A tab
 * click becomes a SwitchTab effect plus a SelectTab message, and the reducer turns messages into
 * new State copies.
 */
package tabbar

import app.feature.state.FeatureFactory
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import sdui.resolve.ConfigResolver

class TabBarFeature2(
    private val featureFactory: FeatureFactory,
    private val predicateManager: ConfigResolver,
) {
    // * создает фичу панели вкладок, первая вкладка выбрана изначально
    fun createStore(
        tabConditions: List<TabInitial>,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
    ): TabBarFeature {
        // By default mainContext is the main dispatcher plus a SupervisorJob, and the same context
        // is handed to both EventCollector and ActionHandler.
        return TabBarStore(tabConditions, mainContext)
    }

    sealed interface Action {
        // * пересчитать бейджи по текущим условиям
        object Initialize : Action
    }

    // * при каждом обновлении ConfigResolver отправляет Action.Initialize
    inner class EventCollector(
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<Action>(mainContext) {

        override fun invoke() {
            scope.launch {
                // The emitted value is ignored and only triggers a recompute, because the badge
                // values are read back through evaluate.
                predicateManager.state.collect { _ ->
                    send(Action.Initialize)
                }
            }
        }
    }

    // * обрабатывает действия и интенты фичи
    inner class ActionHandler(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<TabBarFeature.Intent, Action, TabBarFeature.State, Msg, TabBarFeature.Effect>(mainContext) {

        override fun onAction(action: Action, getState: () -> TabBarFeature.State){
            handleAction(action, getState)
        }

        override fun onIntent(intent: TabBarFeature.Intent, getState: () -> TabBarFeature.State){
            handleIntent(intent, getState)
        }

        protected fun handleAction(
            action: Action,
            getState: () -> TabBarFeature.State
        ) = when (action) {
            // * для каждой вкладки: выполнено ли хотя бы одно условие бейджа
            Action.Initialize -> {
                // Badges are computed from the state at the moment the action is handled. Example:
                // conditions evaluating to false and true give (screenId, true). An empty
                // condition list gives false, because contains(true) on an empty list is false.
                val precomputed = getState().items.map { tab ->
                    val result = tab.badgeConditions.map { predicateManager.evaluate(it) }.contains(true)
                    tab.screenId to  result
                }
                // * результат передается в Reducer
                sendMessage(Msg.UpdateBadges(precomputed))
            }
        }

        // * обрабатываем клик по вкладке
        protected fun handleIntent(
            intent: TabBarFeature.Intent,
            getState: () -> TabBarFeature.State
        ) {
            // The clicked index is passed unchanged to both the SwitchTab effect and the SelectTab
            // message.
            when (intent) {
                is TabBarFeature.Intent.OnTabClicked -> {
                    // * сообщаем наружу о переключении вкладки
                    postNews(TabBarFeature.Effect.SwitchTab(intent.index))
                    // * обновляем выбранную вкладку в состоянии
                    sendMessage(Msg.SelectTab(intent.index))
                }
            }
        }
    }

    /**
     * In the reducer, UpdateBadges sets showBadge to false for any tab whose screenId is missing
     * from the list, and if a screenId appears twice the first pair wins. SelectTab with index 1
     * over three tabs marks only the second tab, and an index outside the list deselects every
     * tab.
     */
    sealed interface Msg {
        // * для каждого screenId: показывать ли бейдж
        data class UpdateBadges(val showBadges: List<Pair<String, Boolean>>) : Msg

        // * индекс выбранной вкладки
        data class SelectTab(val index: Int) : Msg
    }

    // * применяет Msg к состоянию фичи
    inner class Reducer : app.feature.state.Reducer<TabBarFeature.State, Msg> {
        // * UpdateBadges обновляет бейджи, SelectTab отмечает выбранную вкладку
        override fun TabBarFeature.State.reduce(msg: Msg) = when (msg) {
            is Msg.UpdateBadges -> copy(
                items = items.map { t
                    ->
                    t.copy(showBadge = msg.showBadges.find { t.screenId == it.first }?.second ?: false)
                }
            )
            is Msg.SelectTab -> copy(
                items = items.mapIndexed { idx,
                                                 t ->
                    t.copy(isSelected = idx == msg.index)
                }
            )
        }
    }

   // * начальные данные вкладки
    data class TabInitial(
        val screenId: String,
        val badgeConditions: List<String>,
    )

    // * строит начальное состояние вкладок и создает фичу
    private inner class TabBarStore(
        tabConditions: List<TabInitial>,
        mainContext: CoroutineContext,
    ) : TabBarFeature {

        // * первая вкладка выбрана
        private val tabs = tabConditions.mapIndexed {
                // If tabConditions is empty, the state has no items and nothing is selected.
                index
            , tabInitial ->
            TabBarFeature.State.Tab(
                screenId = tabInitial.screenId,
                isSelected = index == 0,
                badgeConditions = tabInitial.badgeConditions,
            )
        }

        override fun accept(intent : TabBarFeature.Intent) = feature.accept(intent)

        /**
         * tabs is declared above because property initializers run in declaration order and this
         * initial state reads it. accept, by contrast, is a function, so it can refer to feature
         * even though it comes first.
         */
        private val feature = featureFactory.create(
            name = "TabBarContainerFeatureFactory",
            initialState = TabBarFeature.State(tabs),
            bootstrapper = EventCollector(mainContext),
            executor = ActionHandler(mainContext),
            reducer = Reducer(),
        )

        /**
         * This is a getter, so each read returns the feature's current state rather than a
         * snapshot taken at construction.
         */
        override val state: TabBarFeature.State get() = feature.state

        override fun cancel() {
            feature.cancel()
        }

        override fun observe(consumer: Consumer<TabBarFeature.Effect>): Cancellable {
            return feature.observe(consumer)
        }

        override fun subscribe(consumer: Consumer<TabBarFeature.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun start() {
            feature.start()
        }

        /**
         * dispose is not a TabBarFeature override and does the same as cancel.
         */
        fun dispose() {
            feature.cancel()
        }
    }
}
