/*
 * Builds a state-machine feature for the jalvedor from shared managers and relays. A bootstrapper
 * turns auth status, jalvedor data, odds settings, semaphore state, amount errors, polling updates
 * and free-bet picker events into internal events. An actor turns those events and user actions
 * into intents, one-off effects and manager calls. A reducer folds the intents into JalvedorState.
 * The bootstrapper and actor get the same coroutine context, and each asynchronous request sends a
 * busy-flag intent with true before its suspending manager call and with false after it.
 */
package app.jalvedor

import account.session.AuthSessionStore
import app.jalvedor.JalvedorContract.JalvedorAction
import app.jalvedor.JalvedorContract.JalvedorState
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetInfo
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetPresets
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetType
import app.jalvedor.settings.OddChangesSettings
import cancellation.Cancellable
import cancellation.Consumer
import app.concurrency.Jalvedor
import app.concurrency.Jalvedor.FreeBetMode as JalvedorFreeBetMode
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.zenvaria.ZenvaRiaEvent
import app.zenvaria.ZenvaRiaObserver
import app.slip.state.SlipContract
import app.slip.state.SlipStateRelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder

/**
 * Builds jalvedor features from the shared managers and relays. Each created feature has its own
 * coroutine context.
 */
class JalvedorFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val jalvedorRelay: JalvedorRelay,
    private val authManager: AuthSessionStore,
    private val jalvedorSemaphore: Semaphore,
    private val jalvedorSettingsStore: OddChangesSettings,
    private val placeBetManager: JalvedorPlacer,
    private val changeTypeManager: CashierV2View,
    private val amountManager: JalvedorAmountController,
    private val jalvedorManager: JalvedorObserver,
    private val freebetManager: FreeBetGateway,
    private val freeBetPickerEventRelayEmitter: SlipStateRelay,
    private val freeBetPickerEventRelayObserver: ZenvaRiaObserver
) {
    /**
     * The default argument is evaluated on each call, so every feature created without an explicit
     * context gets a new SupervisorJob on the main dispatcher. Under that job, a failing child
     * coroutine does not cancel its siblings.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): JalvedorContract {
        return JalvedorFeatureWrapper(mainContext)
    }

    /**
     * Every JalvedorContract member forwards to the one feature built below, so callers never see
     * the type returned by featureFactory. The same mainContext goes to both the bootstrapper and
     * the actor.
     */
    private inner class JalvedorFeatureWrapper(
        mainContext: CoroutineContext
    ) : JalvedorContract {

        /**
         * Every feature starts in Loading until the first combined jalvedor emission arrives.
         */
        private val feature = featureFactory.create(
            "BetslipFeatureV2",
            JalvedorState.Loading(),
            JalvedorBootstrapper(mainContext),
            JalvedorActor(mainContext),
            JalvedorReducer()
        )

        /**
         * Actions pass through unchanged; in this file the actor's onIntent is the handler that
         * takes JalvedorAction.
         */
        override fun accept(action: JalvedorAction) {
            feature.accept(action)
        }

        override fun subscribe(consumer: Consumer<JalvedorState>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<JalvedorContract.JalvedorEvent>): Cancellable {
            return feature.observe(consumer)
        }

        override val state: JalvedorState
            get() = feature.state

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }
    }

    /**
     * Starts five independent collectors on its scope. Each collector maps one source into an
     * internal JalvedorEvent through dispatchEffect, and the actor's onAction is the handler here
     * that takes those events.
     */
    private inner class JalvedorBootstrapper(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<JalvedorEvent>(mainContext) {
        override fun invoke() {
            scope.launch {
                // combine emits nothing until all three flows have emitted once. After that it
                // emits on any change, always pairing the latest values. The lambda returns Unit,
                // so the bare collect() only drives it. Example: while the settings flow has not
                // emitted, no JalvedorChanged is sent even if auth and jalvedor are known.
                combine(
                    authManager.getAuthStatus(),
                    jalvedorRelay.jalvedorFlow(),
                    jalvedorSettingsStore.getStateFlow()
                ) { authenticated, jalvedor, acceptOdds ->
                    dispatchEffect(JalvedorEvent.JalvedorChanged(jalvedor, authenticated, acceptOdds))
                }.collect()
            }

            scope.launch {
                // Only BUSY counts as calculating; every other semaphore state sends false, which
                // clears the flag.
                jalvedorSemaphore.observeState().collect { semaphoreState ->
                    dispatchEffect(JalvedorEvent.JalvedorCalculating(semaphoreState == Semaphore.State.BUSY))
                }
            }

            scope.launch {
                // Each amountFlow value is cast to MwResult.ErrorResult and reported as
                // AmountChangingError, which the actor turns into an amount rollback plus an error
                // effect.
                amountManager.amountFlow.collect {
                    dispatchEffect(JalvedorEvent.AmountChangingError(it as MwResult.ErrorResult))
                }
            }

            scope.launch {
                // Only the polled flag of each update is forwarded, and onAction reads it as
                // upToDate.
                jalvedorManager.updates.collect {
                    dispatchEffect(JalvedorEvent.JalvedorUpToDateChanged(it.polled))
                }
            }

            scope.launch {
                freeBetPickerEventRelayObserver.events().collect {
                    // Only Updated events are acted on; the picked value goes to
                    // onRemoveBetRequested, which asks freebetManager to select that id.
                    when (it) {
                        is ZenvaRiaEvent.Updated -> {
                            dispatchEffect(JalvedorEvent.JalvedorFreeBetPicked(it.value))
                        }
                    }
                }
            }
        }
    }

    private inner class JalvedorActor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<JalvedorAction, JalvedorEvent, JalvedorState, JalvedorIntent, JalvedorContract.JalvedorEvent>(mainContext) {

        /**
         * Reads the state once when called, and withFreebet is computed before the launch, so
         * later state changes do not alter the request. Example: a TurnedOn mode sends
         * enableFreeBet(false); any other mode except Disabled sends enableFreeBet(true).
         */
        private fun toggleFreeBet(getState: () -> JalvedorState) {
            val currentState = getState()
            currentState.runIfChanged {
                // Nothing happens when free bets are disabled. The switch asks for the opposite of
                // the current TurnedOn status.
                if (jalvedor.freeBetMode is JalvedorFreeBetMode.Disabled) return@runIfChanged
                val withFreebet = jalvedor.freeBetMode !is JalvedorFreeBetMode.TurnedOn
                scope.launch {
                    // The true and false intents bracket the suspending call, so changingFreebet
                    // is set in state while it runs. The false intent is dispatched before
                    // FreebetEnablingFailed.
                    dispatchIntent(JalvedorIntent.EnablingFreebet(true))
                    val result = freebetManager.enableFreeBet(withFreebet)
                    dispatchIntent(JalvedorIntent.EnablingFreebet(false))
                    if (result is MwResult.ErrorResult) {
                        dispatchEffect(JalvedorContract.JalvedorEvent.FreebetEnablingFailed)
                    }
                }
            }
        }

        /**
         * Only a TurnedOn mode opens the picker; any other mode does nothing. The emitted
         * SetInitialState carries the selected free bet id and one Item per available free bet, in
         * the same order.
         */
        private fun showFreeBetPicker(getState: () -> JalvedorState) {
            val currentState = getState()
            currentState.runIfChanged {
                val freeBetMode = jalvedor.freeBetMode
                if (freeBetMode is JalvedorFreeBetMode.TurnedOn) {
                    scope.launch {
                        // Each Item copies id, amount, odds bounds and expiry as they are, and
                        // maps each supported type one to one onto the slip item type.
                        val freeBets = freeBetMode.available.map { freeBet ->
                            SlipContract.SetInitialState.Item(
                                freeBet.id,
                                freeBet.amount,
                                freeBet.minBetOdd,
                                freeBet.maxBetOdd,
                                freeBet.expirationDate,
                                freeBet.supportedTypes.map { type ->
                                    when (type) {
                                        // The when over Jalvedor.Type is exhaustive, so a new type
                                        // must be mapped here before this compiles.
                                        Jalvedor.BetType.SINGLE -> SlipContract.SetInitialState.Item.ItemType.SINGLE
                                        Jalvedor.BetType.MULTI -> SlipContract.SetInitialState.Item.ItemType.MULTI
                                    }
                                }
                            )
                        }
                        freeBetPickerEventRelayEmitter.emit(
                            SlipContract.SetInitialState(freeBetMode.selected.id, freeBets)
                        )
                    }
                }
            }
        }

        /**
         * The odds-changes flag is read from jalvedorSettingsStore at placement time, not from the
         * state's acceptOddsChangesAutomatically. Success sends BetPlaced. Among the errors,
         * ChangesNotAccepted sends no effect, Connection sends FailedToPlaceBet and General
         * forwards its message in PlaceBetError.
         */
        private suspend fun placeBet(state: JalvedorState.Loaded) {
            val result = placeBetManager.placeBet(
                state.jalvedor,
                jalvedorSettingsStore.isAutomaticOddChangesEnabled()
            )
            if (result is MwResult.SuccessResult) {
                dispatchEffect(JalvedorContract.JalvedorEvent.BetPlaced)
            }
            if (result is MwResult.ErrorResult) {
                when (val error = result.result) {
                    JalvedorPlacer.PlaceBetResult.ChangesNotAccepted -> Unit
                    JalvedorPlacer.PlaceBetResult.Connection -> {
                        dispatchEffect(JalvedorContract.JalvedorEvent.FailedToPlaceBet)
                    }
                    is JalvedorPlacer.PlaceBetResult.General -> {
                        dispatchEffect(JalvedorContract.JalvedorEvent.PlaceBetError(error.message))
                    }
                }
            }
        }

        /**
         * PlacingBet(true) and PlacingBet(false) wrap placeBet, which suspends until the placer
         * answers, so placingBet stays set for the whole request. placeBet gets the Loaded state
         * read when the action arrived.
         */
        private fun onPlaceBetRequested(getState: () -> JalvedorState) {
            val currentState = getState()
            currentState.runIfChanged {
                scope.launch {
                    dispatchIntent(JalvedorIntent.PlacingBet(true))
                    // The slip carries no maximum stake: the backend checks the stake when the
                    // bet is placed and answers an error that the placer hands on.
                    placeBet(this@runIfChanged)
                    dispatchIntent(JalvedorIntent.PlacingBet(false))
                }
            }
        }

        /**
         * When free bets are TurnedOn, this asks freebetManager to select betId, using the same
         * EnablingFreebet bracket as toggleFreeBet. In any other mode the request is dropped.
         */
        private fun onRemoveBetRequested(betId: String, getState: () -> JalvedorState) {
            val currentState = getState()
            currentState.runIfChanged {
                if (jalvedor.freeBetMode is JalvedorFreeBetMode.TurnedOn) {
                    scope.launch {
                        dispatchIntent(JalvedorIntent.EnablingFreebet(true))
                        val result = freebetManager.selectFreeBetId(betId)
                        dispatchIntent(JalvedorIntent.EnablingFreebet(false))
                        if (result is MwResult.ErrorResult) {
                            dispatchEffect(JalvedorContract.JalvedorEvent.FreebetSelectionFailed)
                        }
                    }
                }
            }
        }

        /**
         * Here the error effect is sent before the flag is cleared, the opposite order to the
         * free-bet handlers. Example: MultiBet asks for SINGLE_BET, and any SingleBet asks for
         * MULTI_BET, whatever its isMultiBetAvailable.
         */
        private fun changeBetType(state: JalvedorState.Loaded) {
            scope.launch {
                dispatchIntent(JalvedorIntent.SwitchingBetType(true))
                // Switches to the opposite of the current type
                val newType = when (state.type) {
                    BetType.MultiBet -> CashierV2View.BetMode.SINGLE_BET
                    is BetType.SingleBet -> CashierV2View.BetMode.MULTI_BET
                }
                val result = changeTypeManager.submit(newType)
                if (result is MwResult.ErrorResult) {
                    dispatchEffect(JalvedorContract.JalvedorEvent.FailedToSwitchBetType)
                }
                dispatchIntent(JalvedorIntent.SwitchingBetType(false))
            }
        }

        /**
         * Turns internal events into intents and effects. It reads state through getState at the
         * moment each event is handled instead of keeping a copy.
         */
        override fun onAction(event: JalvedorEvent, getState: () -> JalvedorState) {
            when (event) {
                is JalvedorEvent.JalvedorChanged -> {
                    val currentState = getState()
                    // Both branches send the same JalvedorChanged intent, plus JalvedorRemoved
                    // when the outcomes are empty. Only a Loaded state that was signed out and now
                    // signs in takes the Loading path. Example: Loaded with authenticated false
                    // receiving true gives Loading; Loaded with true receiving false applies the
                    // data.
                    if (currentState is JalvedorState.Loaded) {
                        // Signing in on a loaded slip drops back to Loading instead of applying
                        // this jalvedor. The next emission of the combined flow then rebuilds the
                        // loaded state.
                        if (!currentState.authenticated && event.authenticated) {
                            dispatchIntent(JalvedorIntent.Loading)
                        } else {
                            dispatchIntent(
                                JalvedorIntent.JalvedorChanged(
                                    jalvedor = event.jalvedor,
                                    authenticated = event.authenticated,
                                    acceptOdds = event.acceptOddsChangesAutomatically
                                )
                            )
                            // The intent is dispatched before the effect, so the state is reduced
                            // from this data before JalvedorRemoved goes out.
                            if (event.jalvedor.outcomes.isEmpty()) {
                                dispatchEffect(JalvedorContract.JalvedorEvent.JalvedorRemoved)
                            }
                        }
                    } else {
                        dispatchIntent(
                            JalvedorIntent.JalvedorChanged(
                                jalvedor = event.jalvedor,
                                authenticated = event.authenticated,
                                acceptOdds = event.acceptOddsChangesAutomatically
                            )
                        )
                        if (event.jalvedor.outcomes.isEmpty()) {
                            dispatchEffect(JalvedorContract.JalvedorEvent.JalvedorRemoved)
                        }
                    }
                }

                is JalvedorEvent.JalvedorCalculating -> {
                    // calculating comes from the semaphore collector and is true only while it
                    // reports BUSY.
                    dispatchIntent(JalvedorIntent.JalvedorCalculating(event.calculating))
                }

                is JalvedorEvent.AmountChangingError -> {
                    // On an amount error, the entered amount goes back to the jalvedor's total
                    // stake before the error effect is sent.
                    dispatchIntent(JalvedorIntent.RollBackAmount)
                    // The rollback intent is dispatched before the error effect.
                    dispatchEffect(JalvedorContract.JalvedorEvent.OnSetJalvedorAmountError)
                }

                is JalvedorEvent.JalvedorUpToDateChanged -> {
                    val currentState = getState()
                    // Only a report of false before the state is Loaded moves to FailedToLoad and
                    // calls poll() again. Once Loaded, both true and false only update the
                    // upToDate flag. A true report before loading also takes the flag path.
                    if (!event.upToDate && currentState !is JalvedorState.Loaded) {
                        dispatchIntent(JalvedorIntent.OnFailedToLoadJalvedor)
                        jalvedorManager.poll()
                    } else {
                        dispatchIntent(JalvedorIntent.OnJalvedorUpToDateChanged(event.upToDate))
                    }
                }

                is JalvedorEvent.JalvedorFreeBetPicked -> {
                    onRemoveBetRequested(event.freeBetId, getState)
                }
            }
        }

        /**
         * Handles user actions; most branches read the state once and launch their suspending work
         * on the actor's scope.
         */
        override fun onIntent(action: JalvedorAction, getState: () -> JalvedorState) {
            // Start passes shortCheck and longCheck into ObservingConfig in that order. Stop calls
            // jalvedorManager.poll(), and AcceptChanges dispatches only an intent, with no manager
            // call.
            when (action) {
                is JalvedorAction.Start -> jalvedorManager.startObserving(
                    JalvedorObserver.ObservingConfig(
                        action.config.shortCheck,
                        action.config.longCheck
                    )
                )

                is JalvedorAction.Stop -> jalvedorManager.poll()

                is JalvedorAction.AcceptChanges -> dispatchIntent(JalvedorIntent.ChangesAccepted)

                is JalvedorAction.SwitchBetType -> {
                    val currentState = getState()
                    // Reads the state synchronously and hands the Loaded receiver to
                    // changeBetType, which launches its own coroutine.
                    currentState.runIfChanged { changeBetType(this) }
                }

                is JalvedorAction.MaxAmountSelected -> {
                    scope.launch {
                        // Launched and not awaited; this branch dispatches no intent or effect
                        // itself.
                        amountManager.observe()
                    }
                }

                is JalvedorAction.PlaceBet -> onPlaceBetRequested(getState)

                is JalvedorAction.AmountChanged -> {
                    val currentState = getState()
                    currentState.runIfChanged {
                        // Entering the amount already held in state does nothing, so there is no
                        // duplicate intent or manager call. Otherwise state shows the new amount
                        // at once, while amountManager receives it only after debounceMillis
                        // through setAmountWithDelay.
                        if (enteredAmount != action.amount) {
                            dispatchIntent(JalvedorIntent.AmountChanged(action.amount))
                            scope.launch {
                                amountManager.setAmountWithDelay(action.amount, action.debounceMillis)
                            }
                        }
                    }
                }

                is JalvedorAction.EnableFreeBet -> toggleFreeBet(getState)

                is JalvedorAction.PickFreeBet -> showFreeBetPicker(getState)

                is JalvedorAction.AmountPresetSelected -> {
                    val currentState = getState()
                    currentState.runIfChanged {
                        scope.launch {
                            // Example: enteredAmount 10 and preset 5 give 15 when presets are
                            // accumulative and 5 otherwise. The intent updates state before
                            // setAmount is called, with no equality check or debounce, unlike
                            // typed amounts.
                            val newValue = calculateWinnings(
                                enteredAmount,
                                action.presetAmount,
                                jalvedor.betPresets.arePresetsAccumulative
                            )
                            dispatchIntent(JalvedorIntent.AmountChanged(newValue))
                            amountManager.setAmount(newValue)
                        }
                    }
                }
            }
        }

        /**
         * The jalvedor observer is cancelled together with the actor's own scope.
         */
        override fun cancel() {
            // super.cancel runs first; then the observer started by the Start action is cancelled.
            super.cancel()
            jalvedorManager.cancel()
        }

        // Accumulative presets add up to the entered amount, others replace it
        private fun calculateWinnings(enteredAmount: Double, betAmount: Double, accumulative: Boolean): Double {
            // The returned value becomes the new entered amount through AmountChanged and
            // setAmount.
            return if (accumulative) {
                enteredAmount + betAmount
            } else {
                betAmount
            }
        }
    }

    /**
     * Each branch returns a state built only from the current state and the intent, with no
     * manager calls or effects.
     */
    private inner class JalvedorReducer : Reducer<JalvedorState, JalvedorIntent> {
        override fun JalvedorState.reduce(msg: JalvedorIntent): JalvedorState {
            val state = this
            return when (msg) {
                is JalvedorIntent.JalvedorChanged -> reduceBetAdded(state, msg)

                is JalvedorIntent.AmountChanged ->
                    state.mapIfChanged { applyAmount(msg) }

                is JalvedorIntent.PlacingBet ->
                    state.mapIfChanged { applyLoadingFlag(msg) }

                is JalvedorIntent.JalvedorCalculating ->
                    state.mapIfChanged { applyBusyFlag(msg) }

                is JalvedorIntent.EnablingFreebet ->
                    state.mapIfChanged { applyEnabledFlag(msg) }

                is JalvedorIntent.SwitchingBetType ->
                    state.mapIfChanged { applyLoadingFlag(msg) }

                is JalvedorIntent.RollBackAmount ->
                    state.mapIfChanged { applyStakeFromCurrent() }

                is JalvedorIntent.Loading -> {
                    // Loading and FailedToLoad both carry the current outcomesSnapshot over, so
                    // the earlier outcomes survive a reload or a failed load.
                    JalvedorState.Loading(state.outcomesSnapshot)
                }

                JalvedorIntent.ChangesAccepted -> {
                    // Afterwards the snapshot equals the current outcomes. A later JalvedorChanged
                    // without automatic acceptance then keeps this new snapshot.
                    state.mapIfChanged { applyClearSelection() }
                }
                is JalvedorIntent.OnJalvedorUpToDateChanged -> {
                    state.mapIfChanged { applyProcessingFlag(msg) }
                }
                is JalvedorIntent.OnFailedToLoadJalvedor -> {
                    JalvedorState.FailedToLoad(state.outcomesSnapshot)
                }
            }
        }

        private fun reduceBetAdded(state: JalvedorState, msg: JalvedorIntent.JalvedorChanged): JalvedorState {
            // applyOrDefault supplies the Loaded receiver used as the base for copy. Fields the
            // new data does not set, such as placingBet, switchingBetType, changingFreebet and
            // upToDate, carry over from it.
            return state.applyOrDefault { buildLoadedState(msg, this) }
        }

        private fun buildLoadedState(
            msg: JalvedorIntent.JalvedorChanged,
            loaded: JalvedorState.Loaded
        ): JalvedorState {
            // An empty jalvedor always yields Empty, whatever the previous state was.
            if (msg.jalvedor.hasNoOutcomes) return JalvedorState.Empty

            val jalvedor = msg.jalvedor
            // Without automatic acceptance the earlier outcomes stay to show the odds changes
            val snapshot = if (!msg.acceptOdds && loaded.outcomesSnapshot.isNotEmpty()) {
                loaded.outcomesSnapshot
            } else {
                msg.jalvedor.outcomes
            }

            val betType = when (jalvedor.type) {
                // A single bet offers multi only with at least two outcomes: an outcomeCount of 1
                // gives false and 2 gives true.
                Jalvedor.BetType.SINGLE -> BetType.SingleBet(isMultiBetAvailable = jalvedor.outcomeCount > 1)
                Jalvedor.BetType.MULTI -> BetType.MultiBet
            }

            // toSet drops duplicate preset values. The max preset is enabled only when the user is
            // authenticated and the jalvedor presets also allow it.
            val presets = BetPresets(
                arePresetsAccumulative = jalvedor.betPresets.arePresetsAccumulative,
                items = jalvedor.betPresets.presets.toSet(),
                isMaxPresetEnabled = msg.authenticated && jalvedor.betPresets.isMaxPresetEnabled
            )

            // The taxed variant adds tax percentage and tax amount on top of the outcome count,
            // total odds and potential win that both variants carry.
            val betInfoState = if (jalvedor.betInfo.isTaxed) {
                BetInfo.BetInfoTaxed(
                    outcomesCount = jalvedor.outcomeCount,
                    totalOdds = jalvedor.totalOdds,
                    potentialWin = jalvedor.betInfo.totalPotentialWin,
                    taxPercentage = jalvedor.betInfo.taxPercentage,
                    taxAmount = jalvedor.betInfo.taxAmount
                )
            } else {
                BetInfo.BetInfoRegular(
                    outcomesCount = jalvedor.outcomeCount,
                    totalOdds = jalvedor.totalOdds,
                    potentialWin = jalvedor.betInfo.totalPotentialWin
                )
            }

            // Each data change resets enteredAmount to the jalvedor's totalStake and clears
            // calculatingJalvedor, so an amount typed into state is replaced by the next emission.
            return loaded.copy(
                jalvedor = jalvedor,
                outcomesSnapshot = snapshot,
                type = betType,
                betPresets = presets,
                betInfo = betInfoState,
                enteredAmount = jalvedor.totalStake,
                calculatingJalvedor = false,
                authenticated = msg.authenticated,
                acceptOddsChangesAutomatically = msg.acceptOdds
            )
        }

        private fun JalvedorState.Loaded.applyAmount(msg: JalvedorIntent.AmountChanged): JalvedorState.Loaded =
            copy(enteredAmount = msg.value)

        private fun JalvedorState.Loaded.applyClearSelection(): JalvedorState.Loaded =
            copy(outcomesSnapshot = jalvedor.outcomes)

        /**
         * Used on amount errors: the entered value returns to the totalStake of the last applied
         * jalvedor.
         */
        private fun JalvedorState.Loaded.applyStakeFromCurrent(): JalvedorState.Loaded =
            copy(enteredAmount = jalvedor.totalStake)

        private fun JalvedorState.Loaded.applyBusyFlag(msg: JalvedorIntent.JalvedorCalculating): JalvedorState.Loaded =
            copy(calculatingJalvedor = msg.calculating)

        private fun JalvedorState.Loaded.applyEnabledFlag(msg: JalvedorIntent.EnablingFreebet): JalvedorState.Loaded =
            copy(changingFreebet = msg.enabling)

        private fun JalvedorState.Loaded.applyProcessingFlag(msg: JalvedorIntent.OnJalvedorUpToDateChanged): JalvedorState.Loaded =
            copy(upToDate = msg.upToDate)

        /**
         * Shared by PlacingBet and SwitchingBetType, each setting its own flag; any other intent
         * returns the state unchanged.
         */
        private fun JalvedorState.Loaded.applyLoadingFlag(msg: JalvedorIntent): JalvedorState.Loaded =
            when (msg) {
                is JalvedorIntent.PlacingBet -> copy(placingBet = msg.placing)
                is JalvedorIntent.SwitchingBetType -> copy(switchingBetType = msg.switching)
                else -> this
            }
    }
}
