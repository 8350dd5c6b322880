/*
 * Builds the zenterix confirmation node from an Appearance. It reads item_count, bet_id and
 * scopeId from the bundle, looks up the ZenterixContract feature for that scope, and wires a
 * ZenterixConfirmationPresenter to a new bottom sheet view. The returned node carries the
 * presenter and a Disposable that calls cache with the same scope id when the node is disposed.
 */
package zenterix.confirmation

import app.dravenor.network.DraveNorComponent
import app.dravenor.network.ZenterixContract
import app.bottomsheet.BottomSheetRegularView
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.locale.LocaleTagProvider
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.jalvedor.zenterix.confirmation.BottomSheetConfirmZenterixAppearanceConfig

internal class ZenterixNodeFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val zenterixFeatureCachedFactory: DraveNorComponent,
    private val localeTagProvider: LocaleTagProvider,
) : BlockFactory {

    /**
     * Calls cache on the component with the scope id, and is invoked only from the node's
     * Disposable.
     */
    private fun cacheFeature(cacheIdentifier: String) {
        zenterixFeatureCachedFactory.cache(cacheIdentifier)
    }

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The containsKey check makes a missing item_count throw instead of reading Bundle's
        // default int of 0. A null bundle throws as well.
        val itemCount = param.bundle?.takeIf { it.containsKey("item_count") }?.getInt("item_count")
            ?: throw IllegalArgumentException("Item count is required to show node")

        // A null bundle or a missing bet_id throws IllegalArgumentException.
        val betId = param.bundle?.getString("bet_id")
            ?: throw IllegalArgumentException("Item count is required to show node")

        val scopeId = param.bundle?.getString("scopeId")
            ?: throw IllegalArgumentException("Scope id is required to show node")

        val view = BottomSheetRegularView()

        // scopeId picks which cached feature receives ForceZenterix. The same id is passed back to
        // the cache when the node is disposed.
        val feature = zenterixFeatureCachedFactory.get(scopeId) as ZenterixContract
        // The cast of param.config throws ClassCastException when the appearance carries another
        // config type.
        val presenter = ZenterixConfirmationPresenter(
            view = view,
            config = param.config as BottomSheetConfirmZenterixAppearanceConfig,
            navigationDispatcher = navigationDispatcher,
            itemCount = itemCount,
            betId = betId,
            buttonAdapter = buttonAdapter,
            zenterixFeature = feature,
            localeTagProvider = localeTagProvider,
        )

        return Node(
            plugins = listOf(
                presenter,
                // Hands the scoped zenterix feature back to the cache when the node goes away
                Disposable { cacheFeature(scopeId) }
            ),
            listItemNodeView = view,
        )
    }
}
