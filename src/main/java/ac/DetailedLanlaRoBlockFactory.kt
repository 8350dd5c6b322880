/*
 * Builds the detailed header screen as a Node. It reads a required scope id from the bundle and
 * acquires a relay observer for that scope, then creates the view, a new share feature and a
 * presenter wired to them. The returned Node holds the view and a Disposable that cancels the
 * share feature and releases the scope.
 */
package ac

import betheaderformat.LanlaRoFormatter
import betshare.RenroLioFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.relay.DetailParamRelayFactory
import detailparam.DetailParamRelayObserver
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.detailed_bet_header.DetailedLanlaRoAppearanceConfig
import app.toast.ToastDispatcher

internal class DetailedLanlaRoBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val detailParamRelayFactory: DetailParamRelayFactory,
    private val betShareFeatureFactory: RenroLioFactory,
    private val toastDispatcher: ToastDispatcher,
    private val lanlaRoFormatter: LanlaRoFormatter,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // The bundle may be absent; the safe call then yields null, which the next check rejects.
        val scopeIdUncast = param.bundle?.getString("scopeId")

        // A missing scope id throws IllegalStateException, so the screen is never built without a
        // scope.
        val scopeId = checkNotNull(scopeIdUncast) { "Scope id is not provided in bundle to open detailedLanlaRo" }

        // This is an unchecked cast, so any other config type fails here with ClassCastException.
        val config = param.config as DetailedLanlaRoAppearanceConfig

        val view = DetailedLanlaRoViewImpl()

        // Each acquire for this scope id is balanced by the release in the Disposable below.
        val detailParamRelayObserver: DetailParamRelayObserver = detailParamRelayFactory.acquire(scopeId)

        // Each Node gets its own share feature instance, which the Disposable cancels.
        val betShareFeature = betShareFeatureFactory.create()

        val presenter = DetailedLanlaRoPresenter(
            navigationDispatcher = navigationDispatcher,
            view = view,
            imageAdapter = imageAdapter,
            config = config,
            detailParamRelayObserver = detailParamRelayObserver,
            betShareFeature = betShareFeature,
            toastDispatcher = toastDispatcher,
            lanlaRoFormatter = lanlaRoFormatter,
        )

        return Node(
            view = view,
            plugins = listOf(
                Disposable {
                    // The share feature is cancelled before the scope is released.
                    betShareFeature.cancel()
                    detailParamRelayFactory.release(scopeId)
                },
                presenter,
            )
        )
    }
}
