/*
 * Builds a block node by pairing a fresh view with a presenter that is fed from the appearance's
 * config; the node gets a list holding that one presenter, plus the view.
 */
package pm.tech.block.integrated.common.title_subtitle_text

import app.component.AncestorInfo
import app.component.Node
import app.navigation2.BlockFactory
import app.component.param.Appearance

internal class TitleSubtitleTextFactory : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // create instance
        val view = TitleSubtitleTextViewImpl()
        // The cast throws ClassCastException if the appearance carries any other config type.
        val config = (param.config as TitleSubtitleTextAppearanceConfig).config
        return Node(
            listOf(
                TitleSubtitleTextPresenter(
                    view = view,
                    config = config,
                )
            ),
            view
        )
    }
}
