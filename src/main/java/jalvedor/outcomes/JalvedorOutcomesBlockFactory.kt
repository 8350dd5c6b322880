/*
 * Builds the outcomes block as a Node with two plugins, a JalvedorOutcomesPresenter and a
 * Disposable, both tied to one ancestorKey. jalvedorStrategy, through dispatchMode, picks a source
 * for the outcome and jalvedor features. In legacy mode they are looked up by ancestorKey in
 * shared factories, and in reactive mode they are built new with no key. On disposal, legacy mode
 * releases both features under the same key. In either mode the badge header progress relay taken
 * in create is released too.
 */
package jalvedor.outcomes

import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorFeatureFactory2
import app.jalvedor.mapper2.JalvedorFeatureModel
import app.jalvedor.outcome.MenuPresenter
import app.jalvedor.outcome.OutcomeOperation
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.flow.FlowRepository
import app.flow.SuspendCollector
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.platform.Sentinel
import app.platform.dispatchMode
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import pm.tech.block.jalvedor.full.outcomes.JalvedorOutcomesAppearanceConfig
import pm.tech.core.utils.sports.OddsFormatter
import ranking.RankTracker

/**
 * Builds the jalvedor outcomes block. jalvedorStrategy decides whether features come from the legacy
 * factories, looked up by ancestorKey, or are newly created by the reactive creators.
 */
class JalvedorOutcomesBlockFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val outcomesFeatureFactory: MenuPresenter,
    private val reactiveOutcomesFeatureFactory: () -> OutcomeOperation,
    private val jalvedorStrategy: Sentinel,
    private val jalvedorFeatureFactory: JalvedorFeatureFactory2,
    private val reactiveJalvedorFeatureFactory: JalvedorFeatureModel,
    private val badgeHeaderProgressRelayFactory: FlowRepository,
    private val oddsFormatter: OddsFormatter,
) : BlockFactory {

    /**
     * Each call builds a separate presenter, view state and RankTracker, and the RankTracker uses
     * the config's showOddChangesTimeoutMs.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The same key is used to fetch the legacy features and the badge relay and to release
        // them later, so every get or create here is matched by a release in the Disposable.
        val ancestorKey = ancestorInfo.ancestorKey
        // The cast throws ClassCastException for any other config type, so this factory must only
        // receive JalvedorOutcomesAppearanceConfig.
        val config = param.config as JalvedorOutcomesAppearanceConfig
        // One FilterViewState instance goes both to the presenter and to the Node's view, so what
        // the presenter writes is what the node shows.
        val viewState = FilterViewState()
        return Node(
            plugins = listOf(
                JalvedorOutcomesPresenter(
                    outcomesFeature = dispatchMode(
                        strategy = jalvedorStrategy,
                        legacyDispatch = { createOutcomesFeature(this, ancestorKey) },
                        reactiveDispatch = { createReactiveOutcomesFeature(this) },
                    ),
                    jalvedorFeature = dispatchMode(
                        strategy = jalvedorStrategy,
                        legacyDispatch = { createJalvedorFeature(this, ancestorKey) },
                        reactiveDispatch = { createReactiveJalvedorFeature(this) },
                    ),
                    view = viewState,
                    buttonAdapter = buttonAdapter,
                    navigationDispatcher = navigationDispatcher,
                    config = config,
                    cachedComparator = RankTracker(config.showOddChangesTimeoutMs),
                    toastDispatcher = toastDispatcher,
                    badgeHeaderProgressEmitter = badgeHeaderProgressRelayFactory.get(ancestorKey) as SuspendCollector,
                    oddsFormatter = oddsFormatter,
                ),
                Disposable {
                    // In reactive mode nothing is released, because those features were created
                    // without a key and are not held by the keyed factories.
                    return@Disposable dispatchMode(
                        strategy = jalvedorStrategy,
                        legacyDispatch = { removeFeatures(this, ancestorKey) },
                        reactiveDispatch = {},
                    ).also {
                        // Runs after dispatchMode returns, whichever mode was chosen, because the
                        // relay is fetched with get(ancestorKey) in create whatever the strategy.
                        badgeHeaderProgressRelayFactory.release(ancestorKey)
                    }
                },
            ),
            view = viewState,
        )
    }

    /** Create OutcomesFeature instance. */
    private fun createOutcomesFeature(
        factory: JalvedorOutcomesBlockFactory,
        ancestorKey: String,
    ): OutcomeOperation {
        // The value from MenuPresenter.get is cast, so a value of another type throws
        // ClassCastException.
        return factory.outcomesFeatureFactory.get(ancestorKey) as OutcomeOperation
    }

    /** Create ReactiveOutcomesFeature instance. */
    private fun createReactiveOutcomesFeature(factory: JalvedorOutcomesBlockFactory): OutcomeOperation {
        // Calls the injected supplier, so the result is whatever that lambda returns on this call.
        return factory.reactiveOutcomesFeatureFactory()
    }

    /** Create JalvedorFeature instance. */
    private fun createJalvedorFeature(
        factory: JalvedorOutcomesBlockFactory,
        ancestorKey: String,
    ): JalvedorContract {
        // Uses create(ancestorKey) rather than get, then casts the result to JalvedorContract.
        return factory.jalvedorFeatureFactory.create(ancestorKey) as JalvedorContract
    }

    /** Create ReactiveJalvedorFeature instance. */
    private fun createReactiveJalvedorFeature(factory: JalvedorOutcomesBlockFactory): JalvedorContract {
        // Takes no key, so nothing ties this feature to ancestorKey or to removeFeatures.
        return factory.reactiveJalvedorFeatureFactory.create()
    }

    /** Remove outcome and jalvedor feature when this block no longer needed. */
    private fun removeFeatures(
        factory: JalvedorOutcomesBlockFactory,
        ancestorKey: String,
    ) {
        // Releases under the key passed to get in createOutcomesFeature, which pairs the two
        // calls.
        factory.outcomesFeatureFactory.release(ancestorKey)
        // Releases under the key passed to create in createJalvedorFeature.
        factory.jalvedorFeatureFactory.release(ancestorKey)
    }

    /** The block's reactive features and release, under the names the lambda holders beside this file call. */
    companion object {
        /**
         * The second argument is ignored; this only forwards to the private creator on the given
         * factory.
         */
        @JvmStatic
        fun provideReactiveOutcomesFeature(factory: JalvedorOutcomesBlockFactory, unused: Any?): OutcomeOperation =
            factory.createReactiveOutcomesFeature(factory)

        /**
         * As above, the second argument is ignored and the call forwards to the reactive jalvedor
         * creator.
         */
        @JvmStatic
        fun provideReactiveJalvedorFeature(factory: JalvedorOutcomesBlockFactory, unused: Any?): JalvedorContract =
            factory.createReactiveJalvedorFeature(factory)

        /**
         * Returns Unit whatever argument it gets.
         */
        @JvmStatic
        fun unitCallback(unused: Any?): Any = Unit
    }
}
