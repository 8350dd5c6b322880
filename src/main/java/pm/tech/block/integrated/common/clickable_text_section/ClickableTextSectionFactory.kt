/*
 * Builds a node for the clickable text block by pairing a fresh view with a presenter that fills
 * it and handles its link clicks.
 */
package pm.tech.block.integrated.common.clickable_text_section

import app.component.Node
import app.component.param.Appearance
import app.component.AncestorInfo
import app.navigation2.BlockFactory
import app.navigation2.LinkManager

class ClickableTextSectionFactory(
    private val linkManager: LinkManager
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The same view instance goes to both the presenter and the node, so the presenter's
        // updates reach what the node shows.
        val view = ClickableTextSectionViewImpl()
        return Node(
            plugins = listOf(
                ClickableTextSectionPresenter(
                    view,
                    (param.config as ClickableTextSectionAppearanceConfig).config,
                    linkManager
                )
            ),
            view = view
        )
    }
}
