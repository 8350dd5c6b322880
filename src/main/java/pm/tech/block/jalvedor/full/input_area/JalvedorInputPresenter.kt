/*
 * Connects the bet input area's view to two features: the jalvedor feature, which holds bet state
 * and calculations, and the StakeInput feature, which holds the typed stake text. Inside each
 * startStop scope, view actions are split into jalvedor actions, stake input intents and
 * navigation effects. Stake input amount events go on to the jalvedor feature, and each Loaded
 * jalvedor state sends its entered amount back to the stake input. The latest states of both
 * features are combined and mapped into one JalvedorInputArea.State for the view. Three jalvedor
 * failure events become error toasts.
 */
package pm.tech.block.jalvedor.full.input_area

import app.amounts.CurrencyFormatter
import app.amounts.CurrencyFormatter.CurrencyType
import app.component.param.createAction
import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorContract.JalvedorAction
import app.jalvedor.JalvedorContract.JalvedorState
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetInfo.BetInfoTaxed
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetPresets
import app.jalvedor.JalvedorContract.JalvedorState.Loaded.BetType
import app.concurrency.Jalvedor
import app.concurrency.Jalvedor.FreeBetMode
import app.concurrency.Jalvedor.ParlayBoost
import flags.state.LifecycleBinder
import app.date.DateFormatter
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.platform.ValidatedData
import app.input.field.FieldEditState
import app.input.field.InputField
import app.input.field.InputFieldAdapter
import app.jalvedor.placebutton.isCalculatingJalvedor
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.plural.PluralAdapter
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.FreebetState
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.FreebetState.TitledFreebetState.TurnedOn.FreebetContent
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded.StakeInfoItem
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.PresetItem
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.ValidationConfig
import pm.tech.core.utils.sports.OddsFormatter
import bounty.progress.ProgressValue
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.toast.ToastHost
import sdui.config.RegexValidator
import views.actions

/**
 * Receives every collaborator through the constructor. minOdds and maxOdds are used only as the
 * field's maxInputLength values in createInputField.
 */
internal class JalvedorInputPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val jalvedorFeature: JalvedorContract,
    private val inputFeature: StakeInput,
    private val amountFormatter: CurrencyFormatter,
    private val view: JalvedorInputArea,
    private val config: JalvedorInputAppearanceConfig,
    private val pluralAdapter: PluralAdapter,
    private val dateFormatter: DateFormatter,
    private val screenScope: String,
    private val inputFieldAdapter: InputFieldAdapter,
    private val minOdds: Int,
    private val maxOdds: Int,
    private val oddsFormatter: OddsFormatter,
) : LifecycleBinder {

    /**
     * Only the preset, freebet switcher and freebet change clicks become jalvedor actions. All
     * other view actions are dropped.
     */
    inner class ViewStateCollector(
        private val source: Flow<JalvedorInputArea.Action>,
    ) : Flow<JalvedorAction> {

        /**
         * The flow is cold. Nothing is read from source until bind collects it, and each
         * collection wraps the downstream collector in a fresh emitter.
         */
        override suspend fun collect(collector: FlowCollector<JalvedorAction>) {
            source.collect(ViewStateEmitter(collector))
        }

        private inner class ViewStateEmitter(
            private val downstream: FlowCollector<JalvedorAction>,
        ) : FlowCollector<JalvedorInputArea.Action> {

            override suspend fun emit(value: JalvedorInputArea.Action) {
                // The view's preset id is compared with the same -1.0 that buildChips gives the
                // max chip, so only that chip becomes MaxAmountSelected.
                val action = when (value) {
                    is JalvedorInputArea.Action.StakePresetSelected -> {
                        // -1.0 is the id of the max amount preset
                        if (value.presetId == -1.0) {
                            JalvedorAction.MaxAmountSelected
                        } else {
                            JalvedorAction.AmountPresetSelected(value.presetId)
                        }
                    }
                    JalvedorInputArea.Action.FreebetSwitcherClicked -> {
                        JalvedorAction.EnableFreeBet
                    }
                    JalvedorInputArea.Action.ChangeSelectedFreebetClicked -> {
                        JalvedorAction.PickFreeBet
                    }
                    else -> null
                }

                // A null action means the view action belongs to another consumer, such as
                // navigation or stake input, so nothing is emitted.
                if (action != null) {
                    downstream.emit(action)
                }
            }
        }
    }

    /**
     * Turns stake input events into jalvedor actions. The when has no else branch, so it compiles
     * only while OnAmountValueChange is the one event type, and any new event type needs a branch
     * here.
     */
    private inner class FeatureStateCollector(
        private val source: Flow<StakeInput.Event>,
    ) : Flow<JalvedorAction> {

        override suspend fun collect(collector: FlowCollector<JalvedorAction>) {
            source.collect(FeatureStateEmitter(collector))
        }

        private inner class FeatureStateEmitter(
            private val downstream: FlowCollector<JalvedorAction>,
        ) : FlowCollector<StakeInput.Event> {

            override suspend fun emit(value: StakeInput.Event) {
                val action = when (value) {
                    is StakeInput.Event.OnAmountValueChange -> {
                        // Each change is forwarded at once. The debounce interval travels with the
                        // action, so the jalvedor feature decides when to recalculate.
                        JalvedorAction.AmountChanged(value.amountValue, config.updateDebounceTimeMs)
                    }
                }

                downstream.emit(action)
            }
        }
    }

    /**
     * The base LifecycleBinder attach runs first. The bindings are then made inside the startStop
     * block, so they live in the LifecycleScope that block provides.
     */
    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleBinder>.attach(lifecycle)

        lifecycle.startStop {
            handleStartStop(this)
        }
    }

    /**
     * Each helper collects view.actions on its own, so every view action reaches three separate
     * collectors: navigation, jalvedor actions and stake input intents.
     */
    private fun handleStartStop(scope: LifecycleScope) {
        bindViewEvents(scope)
        bindToasts(scope)
        bindInputEvents(scope)
    }

    private fun bindViewEvents(scope: LifecycleScope) {
        // This collector handles navigation only. Preset, freebet and input actions reach their
        // features through the collectors bound in bindToasts and bindInputEvents.
        scope.collect(view.actions) { action ->
            when (action) {
                JalvedorInputArea.Action.PariBoostInfoClicked -> {
                    // The info behavior comes from the appearance config and becomes a navigation
                    // effect through createAction.
                    navigationDispatcher.emit(createAction(config.pariBoostConfig.infoBehavior))
                }
                JalvedorInputArea.Action.ChangeSelectedFreebetClicked -> {
                    // The same click also reaches the jalvedor feature as PickFreeBet through
                    // ViewStateCollector. The screenScope value goes along as the "scopeId"
                    // parameter.
                    navigationDispatcher.emit(
                        createAction(
                            config.freeBetConfig.changeBehavior,
                            mapOf("scopeId" to screenScope)
                        )
                    )
                }
                else -> {}
            }
        }

        // combine emits a pair whenever either state flow emits, once both have produced a first
        // value. Every jalvedor or stake input change therefore rebuilds the whole view state.
        val jalvedorAndStakeInputStates = jalvedorFeature.toStateFlow().combine(inputFeature.toStateFlow()) { a, b -> a to b }
        // ContentCollector maps each pair to a JalvedorInputArea.State, and bind pushes that state
        // into the view.
        scope.bind(ContentCollector(jalvedorAndStakeInputStates), view)
    }

    /**
     * Besides the error toasts, this binds two action sources into the jalvedor feature: mapped
     * view clicks and stake input amount events.
     */
    private fun bindToasts(
        scope: LifecycleScope,
    ) {
        // Messages from view
        scope.bind(ViewStateCollector(view.actions), jalvedorFeature)

        // Messages from input feature
        val inputFeatureStateFlow = inputFeature.toFlow()
        // toFlow gives the stake input's one-off events rather than its state. Only these events
        // become AmountChanged actions.
        scope.bind(FeatureStateCollector(inputFeatureStateFlow), jalvedorFeature)

        // Error messages from jalvedor feature
        scope.collect(jalvedorFeature.toFlow()) { jalvedorEvent ->
            when (jalvedorEvent) {
                is JalvedorContract.JalvedorEvent.OnSetJalvedorAmountError,
                JalvedorContract.JalvedorEvent.FreebetEnablingFailed,
                JalvedorContract.JalvedorEvent.FreebetSelectionFailed,
                -> {
                    // All three failure events show the same generic message from
                    // unknownServerErrorTitle. Every other jalvedor event is ignored here.
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.Error,
                            message = config.unknownServerErrorTitle
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Together with FeatureStateCollector, this forms a loop between the features. Stake input
     * events feed the jalvedor amount, and the jalvedor's entered amount is written back to the
     * stake input.
     */
    private fun bindInputEvents(
        scope: LifecycleScope,
    ) {
        // Messages from view
        scope.bind(InputEventCollector(view.actions), inputFeature)

        // Messages from jalvedor feature
        scope.bind(AmountEventCollector(jalvedorFeature.toStateFlow()), inputFeature)
    }

    /**
     * Maps jalvedor states to stake input intents. Every Loaded state is forwarded, including one
     * whose amount is unchanged, because no filtering happens here. Loading, Empty and
     * FailedToLoad states send nothing.
     */
    private inner class AmountEventCollector(
        private val source: Flow<JalvedorState>,
    ) : Flow<StakeInput.Intent> {

        override suspend fun collect(collector: FlowCollector<StakeInput.Intent>) {
            source.collect(AmountEventEmitter(collector))
        }

        private inner class AmountEventEmitter(
            private val downstream: FlowCollector<StakeInput.Intent>,
        ) : FlowCollector<JalvedorState> {

            override suspend fun emit(value: JalvedorState) {
                // enteredAmount is a number. ChangeStakeAmountValue carries it as a value, while
                // typed text uses ChangeStakeInputValue.
                val intent = if (value is JalvedorState.Loaded) {
                    StakeInput.Intent.ChangeStakeAmountValue(value.enteredAmount)
                } else {
                    null
                }
                if (intent != null) {
                    downstream.emit(intent)
                }
            }
        }
    }

    /**
     * Maps view actions to stake input intents. Only typed text and the clear button are kept.
     */
    private inner class InputEventCollector(
        private val source: Flow<JalvedorInputArea.Action>,
    ) : Flow<StakeInput.Intent> {

        override suspend fun collect(collector: FlowCollector<StakeInput.Intent>) {
            source.collect(InputEventEmitter(collector))
        }

        private inner class InputEventEmitter(
            private val downstream: FlowCollector<StakeInput.Intent>,
        ) : FlowCollector<JalvedorInputArea.Action> {

            override suspend fun emit(value: JalvedorInputArea.Action) {
                // Every other view action maps to null and is skipped below.
                val intent = when (value) {
                    is JalvedorInputArea.Action.StakeInputValueChanged -> {
                        // Typed text goes in as a raw string. The jalvedor amount comes back as a
                        // number through ChangeStakeAmountValue.
                        StakeInput.Intent.ChangeStakeInputValue(value.input)
                    }
                    JalvedorInputArea.Action.StakeInputClearClicked -> {
                        StakeInput.Intent.ClearStakeInputValue
                    }
                    else -> null
                }

                if (intent != null) {
                    downstream.emit(intent)
                }
            }
        }
    }

    /**
     * Builds the view state from the latest jalvedor and stake input states. The emitter writes
     * exactly one view state for each incoming pair.
     */
    private inner class ContentCollector(
        private val source: Flow<Pair<JalvedorState, StakeInput.State>>,
    ) : Flow<JalvedorInputArea.State> {

        override suspend fun collect(collector: FlowCollector<JalvedorInputArea.State>) {
            source.collect(ContentEmitter(collector))
        }

        private inner class ContentEmitter(
            private val downstream: FlowCollector<JalvedorInputArea.State>,
        ) : FlowCollector<Pair<JalvedorState, StakeInput.State>> {

            override suspend fun emit(value: Pair<JalvedorState, StakeInput.State>) {
                // The stake input state supplies only the displayed text. Everything else comes
                // from the jalvedor state.
                val (jalvedorState, inputFieldState) = value

                // Both Loading and Empty show the loading placeholder. FailedToLoad hides the
                // whole area. Only Loaded builds content.
                val newState = when (jalvedorState) {
                    is JalvedorState.Loading,
                    JalvedorState.Empty,
                    -> JalvedorInputArea.State.Loading

                    is JalvedorState.FailedToLoad -> JalvedorInputArea.State.Hidden
                    is JalvedorState.Loaded -> JalvedorInputArea.State.Loaded(
                        stakeInputDescription = createInputField(
                            stakeAmount = inputFieldState.stakeInputValue,
                            betType = jalvedorState.type,
                            error = jalvedorState.resolveState(),
                            isCalculating = jalvedorState.isCalculatingJalvedor,
                            isBusy = jalvedorState.isBusy,
                        ),
                        stakePresets = buildChips(jalvedorState.betPresets).toImmutableList(),
                        stakeInfo = when {
                            // While the jalvedor recalculates, the summary rows turn into a loading
                            // state and the error below is cleared (null).
                            jalvedorState.isCalculatingJalvedor -> JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoading
                            else -> JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded(
                                items = jalvedorState.buildTotalRowOrItems().toImmutableList(),
                            )
                        },
                        stakeAlert = if (jalvedorState.isCalculatingJalvedor) {
                            // Matches the loading summary rows above, so no stale alert is shown
                            // during a recalculation.
                            null
                        } else {
                            // labelForOption returns null for any validation result that has no
                            // configured title, and in that case no alert is shown.
                            jalvedorState.toInputStatus().labelForOption()
                        },
                        isViewsClickable = !jalvedorState.isBusy,
                        freebetState = buildSectionState(jalvedorState),
                    )
                }

                downstream.emit(newState)
            }
        }
    }

    /**
     * Builds the stake field from the adapter's default field. Validity is decided here rather
     * than by the config, because the validation expression is "true" and no hints are passed.
     */
    private fun createInputField(
        stakeAmount: String,
        betType: BetType,
        error: InputError,
        isCalculating: Boolean,
        isBusy: Boolean,
    ): InputField {
        // The field label depends on the bet type, so single and multi bets show different stake
        // titles.
        val betTypeTitle = when (betType) {
            is BetType.SingleBet -> config.singleBetStakeTitle
            BetType.MultiBet -> config.multiBetStakeTitle
        }
        // The hint is hidden while the jalvedor is calculating. For example, MinBetLimitExceeded
        // with minBet 10 gives the minimum stake title followed by the formatted 10.
        val errorMessage = if (isCalculating) null else error.buildInputHint()
        // The length limit is minOdds while calculating or when the text is empty. Otherwise it is
        // maxOdds.
        val inputLength = if (isCalculating || stakeAmount.isEmpty()) minOdds else maxOdds
        // A busy jalvedor always marks the field valid, so an error style never appears on a
        // disabled field.
        val isValid = isBusy || errorMessage == null

        // The same message fills both errorText and successText, so the text does not depend on
        // which of the two states the field shows.
        return inputFieldAdapter.createField(
            fieldConfig = FieldConfig.Default(
                label = betTypeTitle,
                statesLocalization = FieldConfig.StatesLocalization(
                    errorText = errorMessage.orEmpty(),
                    successText = errorMessage.orEmpty(),
                ),
                validation = ValidationConfig(
                    expression = "true",
                ),
                inputType = FieldConfig.InputType.Decimal
            ),
            validatedData = ValidatedData(
                input = stakeAmount,
                result = RegexValidator.ValidationResult(
                    valid = isValid,
                    hints = emptyList(),
                ),
            ),
            inputState = if (!isBusy) FieldEditState.Editable else FieldEditState.Disabled,
        ).let { if (it is InputField.Default) it.copy(maxInputLength = inputLength) else it }
    }

    /**
     * Builds the freebet section from the freebet mode of the loaded jalvedor.
     */
    private fun buildSectionState(
        jalvedorState: JalvedorState.Loaded,
    ): FreebetState {
        // Each freebet mode maps to one section state. Changes are blocked while the jalvedor is
        // busy.
        return when (val mode = jalvedorState.jalvedor.freeBetMode) {
            is FreeBetMode.Disabled -> FreebetState.Disabled
            is FreeBetMode.TurnedOff -> FreebetState.TitledFreebetState.TurnedOff(
                title = config.freeBetConfig.title,
                changesEnabled = !jalvedorState.isBusy
            )
            is FreeBetMode.TurnedOn -> {
                // The chosen freebet's details are replaced by a loading placeholder while a
                // freebet change or a bet type switch is in progress.
                val content = when {
                    // Either flag alone is enough to show the placeholder.
                    jalvedorState.changingFreebet || jalvedorState.switchingBetType -> {
                        FreebetContent.Loading
                    }
                    else -> {
                        // The wager amount becomes the section title and is formatted with the
                        // currency code.
                        val wager = amountFormatter.formatAmount(
                            amount = mode.selected.amount,
                            currencyType = CurrencyType.CodeType
                        )

                        // A missing expiry date drops out here, and so does the limits entry when
                        // neither limit is set and formatLimits returns an empty string.
                        val restrictions = listOfNotNull(
                            mode.formatDate(),
                            mode.formatLimits().takeIf { it.isNotEmpty() },
                        )
                        // The change button is enabled only when more than one freebet is
                        // available. The card is highlighted unless the freebet conditions are not
                        // met or the jalvedor is busy.
                        FreebetContent.Loaded(
                            title = wager,
                            info = restrictions,
                            changeFreebetEnabled = mode.available.size > 1,
                            isHighlighted = jalvedorState.toInputStatus() != ValidationResult.FreebetConditionsNotMet.INSTANCE &&
                                !jalvedorState.isBusy,
                        )
                    }
                }

                // The section title and the changesEnabled flag do not depend on whether the
                // content is still loading.
                FreebetState.TitledFreebetState.TurnedOn(
                    title = config.freeBetConfig.title,
                    freebet = content,
                    changesEnabled = !jalvedorState.isBusy,
                )
            }
        }
    }

    /**
     * Builds one chip for each preset amount, with the max chip, if enabled, always placed last.
     */
    private fun buildChips(presets: BetPresets): List<PresetItem> {
        // Accumulative presets add to the current amount, so their titles get a "+" prefix, for
        // example "+" followed by the formatted 5.
        val precompiledSign = if (presets.arePresetsAccumulative) "+" else ""
        // Each preset is read as a Number, and its double value becomes the chip id that the view
        // later reports back in StakePresetSelected.
        val amountItems = presets.items
            .map { preset ->
                PresetItem(
                    id = (preset as Number).toDouble(),
                    title = precompiledSign + amountFormatter.formatAmount(preset)
                )
            }

        // When the max preset is disabled, the list holds only amount chips.
        val maxItem = if (presets.isMaxPresetEnabled) {
            listOf(
                PresetItem(
                    // -1.0 is the id of the max amount preset
                    id = -1.0,
                    title = config.maxSumPresetTitle
                )
            )
        } else {
            emptyList()
        }

        return amountItems + maxItem
    }

    /**
     * The rows appear in this order: stake, tax, bonus, potential win. Only the tax row can drop
     * out, when betInfo is not BetInfoTaxed. The bonus row is always present, at least as its
     * Disabled variant.
     */
    private fun JalvedorState.Loaded.buildTotalRowOrItems(): List<StakeInfoItem> {
        val betInfo = betInfo
        return listOfNotNull(
            buildStakeSummary(this),
            (betInfo as? BetInfoTaxed)?.buildTaxSummary(),
            jalvedor.buildBonusRow(),
            buildPotentialWinRow(this),
        )
    }

    /**
     * The potential win row uses the RESULT style and takes its amount straight from betInfo.
     */
    private fun buildPotentialWinRow(state: JalvedorState.Loaded): StakeInfoItem.CommonItem {
        return StakeInfoItem.CommonItem(
            title = config.potentialWinTitle,
            value = amountFormatter.formatAmount(state.betInfo.potentialWin, CurrencyType.CodeType),
            testTagId = "potentialWin_sum",
            style = StakeInfoItem.CommonItem.ItemStyle.RESULT,
        )
    }

    private fun BetInfoTaxed.buildTaxSummary(): StakeInfoItem.CommonItem {
        // For example, taxPercentage 13 gives "13% " followed by the tax deduction title.
        val title = "$taxPercentage% ${config.taxDeductionTitle}"
        val taxLabel = amountFormatter.formatAmount(taxAmount, CurrencyType.CodeType)

        return StakeInfoItem.CommonItem(
            title = title,
            value = taxLabel,
            testTagId = "tax_sum",
            style = StakeInfoItem.CommonItem.ItemStyle.TAX,
        )
    }

    /**
     * With a freebet turned on, the stake row shows the freebet's amount under the freebet title
     * instead of the entered stake.
     */
    private fun buildStakeSummary(state: JalvedorState.Loaded): StakeInfoItem.CommonItem =
        when (val mode = state.jalvedor.freeBetMode) {
            is FreeBetMode.TurnedOn -> {
                StakeInfoItem.CommonItem(
                    title = config.freeBetTitle,
                    value = amountFormatter.formatAmount(mode.selected.amount, CurrencyType.CodeType),
                    testTagId = "totalStake_sum",
                    style = StakeInfoItem.CommonItem.ItemStyle.SINGLE_TOTAL,
                )
            }
            else -> state.buildTotalRow()
        }

    /**
     * A single bet shows the total stake. A multi bet shows the total odds instead.
     */
    private fun JalvedorState.Loaded.buildTotalRow(): StakeInfoItem.CommonItem {
        return when (type) {
            is BetType.SingleBet -> {
                val title: String
                val value: Double
                // With several outcomes, the single-bet stake is placed once per outcome. For
                // example, entered 10 with 3 outcomes shows 30, titled "<totalStakeTitle> (3
                // <plural>)".
                if (betInfo.outcomesCount > 1) {
                    val outcomesCount = betInfo.outcomesCount
                    val priceTitle = config.totalStakeTitle
                    val betsTitle = pluralAdapter.pluralize(config.totalStakeBetsPlural, outcomesCount)

                    title = "$priceTitle ($outcomesCount $betsTitle)"
                    value = enteredAmount * outcomesCount
                } else {
                    title = config.totalStakeTitle
                    value = enteredAmount
                }
                val label = amountFormatter.formatAmount(value, CurrencyType.CodeType)
                StakeInfoItem.CommonItem(
                    title = title,
                    value = label,
                    testTagId = "totalStake_sum",
                    style = StakeInfoItem.CommonItem.ItemStyle.SINGLE_TOTAL,
                )
            }
            is BetType.MultiBet -> {
                val totalOdds = betInfo.totalOdds.let { oddsFormatter.formatOdds(it) }
                StakeInfoItem.CommonItem(
                    title = config.totalOddsTitle,
                    value = totalOdds,
                    testTagId = "totalOdds_sum",
                    style = StakeInfoItem.CommonItem.ItemStyle.MULTI_TOTAL,
                )
            }
        }
    }

    /**
     * Maps the parlay boost state to a progress row. Only the Active state shows an amount and
     * progress.
     */
    private fun Jalvedor.buildBonusRow(): StakeInfoItem.StakeInfoProgressItem {
        return when (val boost = this.parlayBoost) {
            is ParlayBoost.Active -> {
                // The boost amount is shown as an addition, formatted with the currency code.
                val amount = "+ ${ amountFormatter.formatAmount(boost.amount, CurrencyType.CodeType) }"

                // At the top boost level, the bar shows maxText and no hint for a next level.
                if (boost.boostPercent == boost.maxBoostPercent) {
                    StakeInfoItem.StakeInfoProgressItem.Active(
                        title = config.pariBoostConfig.title,
                        amount = amount,
                        progress = ProgressValue.Max(config.pariBoostConfig.maxText),
                        hint = null,
                    )
                } else {
                    // For example, boostPercent 5 and maxBoostPercent 20 give labels "5%" and
                    // "20%", a fill of 0.25, and a hint built from nextBoostPercent.
                    StakeInfoItem.StakeInfoProgressItem.Active(
                        title = config.pariBoostConfig.title,
                        amount = amount,
                        progress = ProgressValue.MinMax(
                            min = "${boost.boostPercent}%",
                            max = "${boost.maxBoostPercent}%",
                            value = boost.boostPercent.toFloat() / boost.maxBoostPercent
                        ),
                        hint = config.pariBoostConfig.nextLabelFormat.format("${boost.nextBoostPercent}%")
                    )
                }
            }
            is ParlayBoost.Enabled -> {
                // An enabled but inactive boost shows only the configured text, with no amount or
                // progress.
                StakeInfoItem.StakeInfoProgressItem.Enabled(
                    title = config.pariBoostConfig.disabledText
                )
            }
            ParlayBoost.Disabled -> StakeInfoItem.StakeInfoProgressItem.Disabled
        }
    }

    /**
     * Returns null when the freebet has no expiration date. Otherwise the date is formatted with
     * the "MMMM dd, yyyy" pattern and placed into the configured dateFormat.
     */
    private fun FreeBetMode.TurnedOn.formatDate(): String? {
        return selected.expirationDate?.let { expiryDate ->
            config.freeBetConfig.dateFormat.format(
                dateFormatter.format("MMMM dd, yyyy", expiryDate)
            )
        }
    }

    /**
     * Each limit that is set is formatted as odds into its own label, and the labels are joined
     * with the separator padded by spaces. With one limit only that label is returned, and with
     * none the result is an empty string.
     */
    private fun FreeBetMode.TurnedOn.formatLimits(): String {
        return listOf(
            config.freeBetConfig.minLabelFormat to selected.minBetOdd,
            config.freeBetConfig.maxLabelFormat to selected.maxBetOdd,
        )
            .mapNotNull { (format, value) ->
                value?.let { format.format(oddsFormatter.formatOdds(value)) }
            }
            .joinToString(separator = " ${config.freeBetConfig.separator} ")
    }

    /**
     * Only four validation results have alert titles. Any other result gives null, so no alert is
     * shown.
     */
    private fun ValidationResult.labelForOption(): String? {
        return when (this) {
            is ValidationResult.InactiveOutcomesExist -> config.inactiveOutcomesErrorTitle
            is ValidationResult.InterdependentOutcomesExist -> config.interdependentOutcomesErrorTitle
            is ValidationResult.ChangesNotAccepted -> config.changesNotAcceptedErrorTitle
            is ValidationResult.FreebetConditionsNotMet -> config.freebetNotMetErrorTitle
            else -> null
        }
    }

    /**
     * Maps the stake input error to the hint under the field. The minimum stake and balance hints
     * add a formatted amount after their titles.
     */
    private fun InputError.buildInputHint(): String? {
        return when (this) {
            is InputError.NoInputError -> null
            is InputError.MaxPossibleWinLimitExceeded -> config.stakeExceedsMaximumErrorTitle
            is InputError.MinBetLimitExceeded -> {
                "${config.minimumStakeErrorTitle} ${amountFormatter.formatAmount(minBet, CurrencyType.CodeType)}"
            }
            is InputError.NotEnoughFundsForBet -> {
                "${config.currentBalanceErrorTitle} ${amountFormatter.formatAmount(possibleBet, CurrencyType.CodeType)}"
            }
            is InputError.NotEnoughFundsForMinBet -> {
                // This case shows only the title, with no amount after it.
                config.insufficientFundsErrorTitle
            }
            else -> null
        }
    }
}
