/*
 * Builds the node for a verification status block. Each call creates a new view and feature, reads
 * the block's config, and wires them together through a presenter. The node's items pair that
 * presenter with a disposer that cancels the feature, so the feature's work is tied to the node's
 * lifetime.
 */
package app.account.verify

import bounty.button.ButtonEntityAdapter
import app.clipboard.ClipboardManager
import app.component.AncestorInfo
import app.component.Node
import app.component.item.ComponentDisposer
import app.header.component.ComponentItem
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.NavigationDispatcher
import app.theme3.IconsProvider
import app.toast.ToastDispatcher
import pm.tech.block.verification_status_v2.VerificationStatusV2AppearanceConfig

internal class VerificationStatusBlockMapper(
    private val featureFactory: VerificationStatusFeatureFactory,
    private val clipboardManager: ClipboardManager,
    private val toastDispatcher: ToastDispatcher,
    private val navigationDispatcher: NavigationDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val iconsProvider: IconsProvider,
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = VerificationStatusView()
        val feature = featureFactory.createFeature()
        // The cast throws ClassCastException if the appearance carries any other config type, so
        // this factory suits only verification status blocks.
        val config = param.config as VerificationStatusV2AppearanceConfig

        return Node(
            listOf<ComponentItem>(
                ComponentDisposer { feature.cancel() },
                VerificationStatusPresenter(
                    feature = feature,
                    view = view,
                    config = config,
                    clipboardManager = clipboardManager,
                    toastDispatcher = toastDispatcher,
                    buttonAdapter = buttonAdapter,
                    navigationDispatcher = navigationDispatcher,
                    verificationIcon = iconsProvider.icons.copied,
                ),
            ),
            view,
        )
    }
}
