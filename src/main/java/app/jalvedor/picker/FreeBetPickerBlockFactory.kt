/*
 * Builds the free-bet picker block. Each create makes a fresh picker feature store over the slip
 * state and the relay, hands it to a presenter together with the config, button adapter and
 * formatters, and returns a node whose disposable cancels that store. The companion gives Java
 * callers two static helpers: one builds a picker feature factory from a block factory's
 * dependencies without making a store, and the other discards its argument.
 */
package app.jalvedor.picker

import app.amounts.CurrencyFormatter
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.date.DateFormatter
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.slip.state.SlipState
import app.zenvaria.ZenvaRia
import bounty.button.ButtonEntityAdapter
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerAppearanceConfig
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeatureFactory
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerPresenter
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerViewImpl

/**
 * Builds the free-bet picker sheet (`bottomSheetFreeBetPicker`): its feature takes the free bets
 * the slip offers from [slipState] and sends the applied one back through [zenvaRia].
 */
class FreeBetPickerBlockFactory(
    private val pickerFactory: FreebetPickerFactory,
    private val zenvaRia: ZenvaRia,
    private val slipState: SlipState,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val dateFormatter: DateFormatter,
    private val amountFormatter: CurrencyFormatter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = FreebetPickerViewImpl()
        // createPicker yields a factory and createStore makes the store from it, so each block
        // gets its own store rather than a shared one.
        val feature = pickerFactory.createPicker(zenvaRia, slipState).createStore()
        // The config cast throws ClassCastException for any config other than
        // FreebetPickerAppearanceConfig.
        val presenter = FreebetPickerPresenter(
            feature = feature,
            view = view,
            config = param.config as FreebetPickerAppearanceConfig,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
            dateFormatter = dateFormatter,
            amountFormatter = amountFormatter,
        )
        // The disposable cancels the store made above, the only resource this block creates.
        return Node(listOf(presenter, Disposable { feature.cancel() }), view)
    }

    companion object {
        /** The picker over [factory]'s slip relays; the callback's argument is not used. */
        @JvmStatic
        fun resolvePicker(factory: FreeBetPickerBlockFactory, ignored: Any?): FreebetPickerFeatureFactory =
            factory.pickerFactory.createPicker(factory.zenvaRia, factory.slipState)

        /** A callback that ignores its event. */
        @JvmStatic
        fun ignoreEvent(ignored: Any?): Any = Unit
    }
}
