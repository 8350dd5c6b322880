/*
 * Builds the node for the jalvedor stake input block: a new view and a new input store for each
 * call, a presenter wired to them and to a header chosen by dispatchMode, and a Disposable that
 * tears them down. The ancestor key ties the two phases together: in non-reactive mode it selects
 * the jalvedor at creation, and the Disposable later releases the jalvedor under that same key. In
 * reactive mode the header comes from the model with no key, and cleanup only cancels the store.
 */
package app.obnetro

import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorFeatureFactory2
import app.jalvedor.mapper2.JalvedorFeatureModel
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.amounts.CurrencyFormatter
import app.header.component.Disposable
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.platform.Sentinel
import app.platform.dispatchMode
import app.plural.PluralAdapter
import app.theme3.ThemeIntegrationPoint
import app.toast.ToastHost
import pm.tech.block.jalvedor.full.input_area.JalvedorInputAppearanceConfig
import pm.tech.block.jalvedor.full.input_area.JalvedorInputPresenter
import pm.tech.block.jalvedor.full.input_area.JalvedorInputViewImpl
import pm.tech.block.jalvedor.full.input_area.StakeInput
import pm.tech.block.jalvedor.full.input_area.StakeInputFeature
import pm.tech.core.utils.sports.OddsFormatter
import app.date.DateFormatter

class JalvedorInputBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val jalvedorFeatureFactory: JalvedorFeatureFactory2,
    private val reactiveJalvedorFeatureFactory: JalvedorFeatureModel,
    private val jalvedorStrategy: Sentinel,
    private val inputFeatureFactory: StakeInputFeature,
    private val amountFormatter: CurrencyFormatter,
    private val dateFormatter: DateFormatter,
    private val pluralAdapter: PluralAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val iconsProvider: ThemeIntegrationPoint,
    private val oddsFormatter: OddsFormatter
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // The same ancestor key creates the jalvedor input and later releases it.
        val source = ancestorInfo.ancestorKey
        val view = JalvedorInputViewImpl()
        // Casting the config throws ClassCastException if the appearance carries any other config
        // type.
        val config = param.config as JalvedorInputAppearanceConfig
        // Despite its name, this holds the store from createStore; the Disposable cancels this
        // same instance.
        val inputFeatureFactory = inputFeatureFactory.createStore()
        // jalvedorStrategy picks the factory; the non-reactive branch is keyed by source.
        val headerFactory = dispatchMode(
            jalvedorStrategy,
            legacyDispatch = { findJalvedorInput(source) as JalvedorContract },
            reactiveDispatch = { provideJalvedorHeader(jalvedorStrategy) }
        )
        val primaryColor = STAKE_INPUT_LENGTH
        val labelColor = STAKE_INPUT_LENGTH
        // The presenter and the Disposable share the store and the source, so disposing the node
        // cleans up exactly what this call created.
        val components = listOf(
            JalvedorInputPresenter(
                navigationDispatcher,
                toastDispatcher,
                headerFactory,
                inputFeatureFactory,
                amountFormatter,
                view,
                config,
                pluralAdapter,
                dateFormatter,
                source,
                inputFieldAdapter,
                primaryColor,
                labelColor,
                oddsFormatter
            ),
            Disposable { cancelInputAndDispatch(inputFeatureFactory, source) }
        )

        return Node(components, view)
    }

    /**
     * The argument is ignored; the signature only matches the reactiveJalvedorFactory parameter.
     */
    private fun provideJalvedorHeader(it: Any) = reactiveJalvedorFeatureFactory.create()

    private fun findJalvedorInput(source: String) = jalvedorFeatureFactory.create(source)

    /**
     * Runs on disposal: the store is cancelled first, then the jalvedor for source is released in
     * non-reactive mode.
     */
    private fun cancelInputAndDispatch(
        stakeInput: StakeInput,
        source: String
    ) {
        stakeInput.cancel()
        // Only the non-reactive branch has anything to release, because only that branch created a
        // jalvedor keyed by source.
        dispatchMode(
            jalvedorStrategy,
            legacyDispatch = { jalvedorFeatureFactory.release(source) },
            reactiveDispatch = { doNothing(jalvedorStrategy) }
        )
    }

    /**
     * The body is empty, so the reactive branch of cleanup releases nothing; the argument is
     * unused.
     */
    private fun doNothing(it: Any) {
    }

    private companion object {
        /** The longest stake text the field takes. */
        const val STAKE_INPUT_LENGTH = 12
    }
}
