/*
 * Assembles one place-button block for an appearance and its ancestor. The mode strategy picks
 * both the jalvedor feature and the outcome feature, and a PlaceButtonPresenter ties them to a
 * newly built view. The result is a Node holding the presenter, a disposable cleanup and the view.
 * In default mode the ancestor key selects the keyed features, and the same key is released on
 * disposal. Reactive mode ignores the key.
 */
package app.jalvedor.placebutton

import app.amounts.CurrencyFormatter
import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorFeatureFactory2
import app.jalvedor.mapper2.JalvedorFeatureModel
import app.jalvedor.outcome.MenuPresenter
import app.jalvedor.outcome.OutcomeOperation
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.platform.JalvedorModeStrategy
import app.platform.dispatchMode
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import pm.tech.block.jalvedor.full.buttons.JalvedorPlaceButtonAppearanceConfig

/**
 * Builds one place-button block: a new view and presenter, backed by features chosen by the
 * jalvedor mode strategy.
 */
class PlaceButtonFactory(
    private val toastDispatcher: ToastHost,
    private val jalvedorFeatureFactory: JalvedorFeatureFactory2,
    private val jalvedorStrategy: JalvedorModeStrategy,
    private val reactiveJalvedorFeatureFactory: JalvedorFeatureModel,
    private val amountFormatter: CurrencyFormatter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val outcomesFeatureFactory: MenuPresenter,
    private val reactiveOutcomesFeatureFactory: () -> OutcomeOperation
) : BlockFactory {

    /**
     * A new view is built on every call, so two blocks created by this factory never share a view
     * instance.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = JalvedorPlaceButtonViewImpl()
        val key = ancestorInfo.ancestorKey
        // The cast throws ClassCastException when the appearance carries any other config type, so
        // this factory suits only place-button appearances.
        val config = param.config as JalvedorPlaceButtonAppearanceConfig
        // Default mode looks the feature up by the ancestor key and casts it to JalvedorContract.
        // Reactive mode ignores the key and asks the model for one with no arguments.
        val jalvedorFeature: JalvedorContract = jalvedorStrategy.dispatchMode(
            onDefault = { jalvedorFeatureFactory.create(key) as JalvedorContract },
            onReactive = { reactiveJalvedorFeatureFactory.create() }
        )
        // Uses the same strategy as the jalvedor feature, so both features come from the same mode.
        val outcomesFeature: OutcomeOperation = jalvedorStrategy.dispatchMode(
            onDefault = { outcomesFeatureFactory.get(key) as OutcomeOperation },
            onReactive = { reactiveOutcomesFeatureFactory() }
        )

        // The presenter gets the same view instance that the Node returns, so the states it binds
        // reach the view this node renders.
        val ownerFeature = PlaceButtonPresenter(
            jalvedorFeature = jalvedorFeature,
            outcomesFeature = outcomesFeature,
            view = view,
            config = config,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
            amountFormatter = amountFormatter,
            toastDispatcher = toastDispatcher
        )

        // The presenter comes first and the disposal hook second. The hook captures the same key
        // used above, so it releases the entries that this call obtained.
        return Node(
            listOf(
                ownerFeature,
                Disposable {
                    // Only old mode clears anything on disposal, removing the jalvedor and outcome
                    // entries for this key; new mode clears nothing here.
                    jalvedorStrategy.dispatchMode(
                        onDefault = {
                            jalvedorFeatureFactory.clear(key)
                            outcomesFeatureFactory.release(key)
                        },
                        onReactive = {}
                    )
                },
            ),
            view,
        )
    }
}
