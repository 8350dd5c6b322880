package app.navigation

import android.os.Bundle
import app.component.AncestorInfo
import app.component.ListItemNode
import app.component.param.createAppearance
import app.noderegistry.Identifier
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.sdui.AppearanceResolver
import pm.tech.core.sdui.config.block.UnknownAppearanceConfig
import sdui.config.AppearanceKey

/**
 * Turns one block slot of a screen into its node: looks the appearance up in the config, lets the
 * block factory of its class build the block, and wraps the block as a list item of the screen.
 */
class AppearanceFactory(
    private val appearanceResolver: AppearanceResolver,
    private val appearanceConfigFactory: AppearanceConfigFactory,
) {

    fun create(
        args: AppearanceArgs,
        extras: Bundle?,
        buildContext: BuildContext,
    ): Node {
        val key = AppearanceKey(
            screenId = args.screenId,
            layoutIndex = args.layoutIndex,
            blockType = args.blockType,
            appearanceIndex = args.appearanceIndex,
        )
        // A slot the config no longer has (e.g. after a config update) becomes an unknown block,
        // which builds empty.
        val config = appearanceResolver.resolveAppearance(key) ?: UnknownAppearanceConfig(key.toString())
        val ancestorInfo = AncestorInfo(
            identifier = Identifier(buildContext.identifier),
            // Blocks of one screen share the screen node's id as their ancestor key.
            ancestorKey = (buildContext.ancestryInfo as? AncestryInfo.Child)?.anchor?.id ?: args.screenId,
            savedStateMap = buildContext.savedStateMap,
        )
        val block = appearanceConfigFactory
            .create(config)
            .create(config.createAppearance(args.sectionIndex, extras), ancestorInfo)
        return ListItemNode(block, buildContext, block.plugins)
    }
}
