/*
 * Builds the bonus selector feature over a real bonus controller wrapped in a relay, publishes a
 * picker with three items, then drives the feature by actions and checks the parameters the
 * controller emits. The browser emitter stub records each title the feature sets, and a coroutine
 * on the main dispatcher records each value of the controller's bonus flow. Work posted to the
 * main looper only runs when idle() drains it, so each step whose effect is read later is followed
 * by idle(). Feature and collecting scope are cancelled after each test.
 */
package calvevel

import android.app.Application
import android.os.Looper
import app.signup.bonus.SignUpBonusController
import app.store2.StoreFactory
import app.ui.command.UiCommand
import app.ui.command.WebBrowserEventEmitter
import bonus.BonusSelection
import bonus.picker.BonusPickerInfo
import bonus.picker.BonusPickerRelay
import expression.ConditionEvaluator
import expression.ExpressionEvaluator
import expression.Tokenizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.tech.block.integrated.signup_common.BaseBonusItem
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.ValidationConfig
import sdui.config.FieldValidatorFactory

/**
 * The bonus selector opened from a sign-up form's bonus row: it starts at the row's pick, and the
 * bonus applied reaches the sign-up forms as the bonus they send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BonusSelectorFeatureTest {

    /**
     * One local image shared by the three bonus items.
     */
    private val icon = ImageConfig.Local("icBonus")
    private val bonusService = SignUpBonusController()
    /**
     * The relay wraps the controller; the feature below receives the same relay for two of its
     * parameters.
     */
    private val relay = BonusPickerRelay(bonusService)
    private val titles = mutableListOf<String>()
    /**
     * Property initializers run in declaration order, so relay and titles must be declared above
     * this line for the feature to use them.
     */
    private val feature = CalveVelFeatureProvider(
        StoreFactory(),
        relay,
        relay,
        object : WebBrowserEventEmitter {
            override fun emit(command: UiCommand) {
                // The cast assumes the feature only emits SetTitle commands; any other command
                // throws and fails the test.
                titles += (command as UiCommand.SetTitle).title
            }

            // No button clicks ever reach the feature.
            override fun events() = emptyFlow<UiCommand.ButtonClicked>()
        },
        FieldValidatorFactory(ConditionEvaluator(Tokenizer(), ExpressionEvaluator(), { })),
    ).createFeature()
    private val granted = mutableListOf<SignUpBonusParams>()
    /**
     * Dispatchers.Main runs on Robolectric's main looper, so this scope's coroutines advance only
     * when idle() runs.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Runs after every property above, so feature, relay and scope exist. The collector is
     * launched before the publish so it is in place before any bonus is applied.
     */
    init {
        scope.launch { bonusService.bonusFlow.collect { granted += it as SignUpBonusParams } }
        // The selected Regtel code "welcome100" matches the second item, which is why the test
        // expects index 1. The promo rule requires 4 to 12 letters or digits.
        relay.publish(
            BonusPickerInfo(
                availableBonuses = listOf(
                    BaseBonusItem.NoBonusItem("No bonus", icon),
                    BaseBonusItem.RegtelBonusItem("Welcome", icon, "welcome100"),
                    BaseBonusItem.PromoCodeItem(
                        "Promo code", icon,
                        BaseBonusItem.PromoCodeItem.InputField(
                            validationConfig = ValidationConfig("\$code == true", listOf(ValidationConfig.Item("code", "^[A-Za-z0-9]{4,12}$"))),
                        ),
                    ),
                ),
                selectorApplyButtonText = "Apply",
                selectorHeaderText = "Choose your bonus",
                selectedBonus = BonusSelection.Regtel("welcome100"),
            )
        )
        // Drains the queued launch and the feature's reaction to the publish before any test reads
        // state.
        idle()
    }

    @After
    fun close() {
        // Cancelling both stops the feature and the collector so neither outlives the test.
        feature.cancel()
        scope.cancel()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws ClassCastException, failing the test, if the feature has not reached the Loaded
     * state.
     */
    private val loaded get() = feature.state as CalveVel.SelectorState.Loaded

    @Test
    fun theSelectorStartsAtTheRowsPickAndGrantsTheAppliedBonus() {
        // The header text is sent as a title exactly once after the publish.
        assertEquals(listOf("Choose your bonus"), titles)
        assertEquals(1, loaded.selectedBonusIndex)

        // A typed code is checked against the promo item's rule and goes out as typed.
        feature.accept(CalveVel.BonusAction.SelectBonus(2))
        feature.accept(CalveVel.BonusAction.ChangePromoCode("ab"))
        // "ab" has 2 characters, below the rule's minimum of 4, so validation fails.
        assertFalse((loaded.selectedBonus as CalveVel.SelectorState.SelectableBonus.PromoCodeBonus).field.validatedData.result.isValid)
        // "SPRING24" is 8 letters and digits, within 4 to 12, so it passes.
        feature.accept(CalveVel.BonusAction.ChangePromoCode("SPRING24"))
        feature.accept(CalveVel.BonusAction.ApplyBonus)
        idle()
        // The applied promo bonus carries the code exactly as typed.
        assertEquals(listOf<SignUpBonusParams>(SignUpBonusParams.PromoCodeBonus("SPRING24")), granted)

        // Index 0 is the no-bonus item; applying it sends Empty.
        feature.accept(CalveVel.BonusAction.SelectBonus(0))
        feature.accept(CalveVel.BonusAction.ApplyBonus)
        idle()
        assertEquals(SignUpBonusParams.Empty, granted.last())
    }
}
