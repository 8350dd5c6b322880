/*
 * Builds a stake input store that keeps the stake text and its amount in step. Intents go through
 * IntentProcessor, which normalizes or formats the text with the injected parser and formatter. It
 * then sends a message that Reducer turns into the new stake text. It posts an amount change event
 * only when the amount differs from the one parsed from the current state. StakeInputStore only
 * forwards the store calls to a feature that featureFactory builds from these two parts.
 */
package pm.tech.block.jalvedor.full.input_area

import app.amounts.AmountParser
import app.amounts.GroupingSeparator
import app.amounts.CurrencyFormatter as AmountFormatter
import cancellation.Cancellable
import cancellation.Consumer
import ui.CallbackExecutor
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlin.coroutines.CoroutineContext
import validation.InputValidator
import kotlinx.coroutines.SupervisorJob

class StakeInputFeature(
    private val featureFactory: FeatureFactory,
    private val amountParser: AmountParser,
    private val amountFormatter: AmountFormatter
) {
    /**
     * Each call builds a separate store; without a context argument, the executor gets a fresh
     * SupervisorJob as its context.
     */
    internal fun createStore(mainContext: CoroutineContext = SupervisorJob()): StakeInput {
        return StakeInputStore(mainContext)
    }

    private sealed interface Msg {
        data class OnChangeStakeInputValue(val inputValue: String) : Msg
    }

    internal inner class StakeInputStore(
        context: CoroutineContext
    ) : StakeInput, Feature<StakeInput.Intent, StakeInput.State, StakeInput.Event> {

        /**
         * The stake starts as the text "0", and nothing is emitted for it until an intent arrives.
         */
        private val feature: Feature<StakeInput.Intent, StakeInput.State, StakeInput.Event> =
            featureFactory.create(
                name = "JalvedorInputFactory",
                initialState = StakeInput.State("0"),
                executor = IntentProcessor(context),
                reducer = Reducer()
            )

        override val state: StakeInput.State
            get() = feature.state

        override fun accept(intent: StakeInput.Intent) {
            feature.accept(intent)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<StakeInput.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<StakeInput.Event>): Cancellable {
            return feature.observe(consumer)
        }
    }

    private inner class IntentProcessor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<StakeInput.Intent, Nothing, StakeInput.State, Msg, StakeInput.Event>(mainContext) {
        override fun onIntent(intent: StakeInput.Intent, getState: () -> StakeInput.State) {
            when (intent) {
                // Clearing is handled as typed input of an empty string, so it follows the same
                // event rule as typing.
                StakeInput.Intent.ClearStakeInputValue -> applyInputChange("", getState)
                is StakeInput.Intent.ChangeStakeInputValue -> applyInputChange(
                    intent.inputValue,
                    getState
                )

                is StakeInput.Intent.ChangeStakeAmountValue -> applyAmountChange(
                    intent.amountValue,
                    getState
                )
            }
        }

        private fun applyInputChange(input: String, getState: () -> StakeInput.State) {
            val normalizedInput = normalizeInput(input)
            val newAmount = amountParser.parse(normalizedInput).toDouble()
            val currentAmount = parseStakeAmount(getState())
            // The text is stored before the comparison, so text that parses to the current amount
            // still replaces the old text but posts no event.
            sendMessage(Msg.OnChangeStakeInputValue(normalizedInput))
            if (currentAmount == newAmount) {
                return
            }
            postNews(StakeInput.Event.OnAmountValueChange(newAmount))
        }

        private fun applyAmountChange(amount: Double, getState: () -> StakeInput.State) {
            val currentAmount = parseStakeAmount(getState())
            // An amount equal to the one parsed from the current text changes nothing, so the
            // user's own spelling of that amount is kept.
            if (currentAmount == amount) {
                return
            }
            // Plain number text: no currency symbol, no sign and no grouping.
            val newInput = formatAmount(amount)
            sendMessage(Msg.OnChangeStakeInputValue(newInput))
            // Unlike typed input, the event carries the amount as given rather than one parsed
            // back from the formatted text.
            postNews(StakeInput.Event.OnAmountValueChange(amount))
        }

        // Valid input is kept as typed; anything else is reformatted from its parsed amount.
        private fun normalizeInput(input: String): String = when {
            // Empty text stays empty rather than being parsed and formatted.
            input.isEmpty() -> ""
            InputValidator.instance().isValidInput(input) -> input
            else -> formatAmount(amountParser.parse(input).toDouble())
        }

        /**
         * Reads the amount from the stored text, so comparisons use the same parser as new input.
         */
        private fun parseStakeAmount(state: StakeInput.State): Double {
            return amountParser.parse(state.stakeInputValue).toDouble()
        }

        // The text is read back with amountParser, which takes a lone comma for the decimal
        // point ("1,000" is 1.00), so the grouping commas are left out.
        private fun formatAmount(number: Number): String {
            return amountFormatter.format(
                number,
                AmountFormatter.CurrencyType.NumberOnlyType,
                GroupingSeparator.COMMA,
                forceDecimals = false,
                showSign = false
            ).filterNot { it == GroupingSeparator.COMMA.get() }
        }
    }


    private inner class Reducer : app.feature.state.Reducer<StakeInput.State, Msg> {
        override fun StakeInput.State.reduce(msg: Msg): StakeInput.State {
            return when (msg) {
                is Msg.OnChangeStakeInputValue -> {
                    // This single message replaces the stake text; events come only from the
                    // executor, never from here.
                    copy(stakeInputValue = msg.inputValue)
                }
            }
        }
    }
}
