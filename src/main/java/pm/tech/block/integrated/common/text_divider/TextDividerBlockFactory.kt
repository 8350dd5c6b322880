/*
 * Builds a text divider node: it casts the appearance config to TextDividerAppearanceConfig, wires
 * a presenter to a fresh view, and returns both as a Node.
 */
package pm.tech.block.integrated.common.text_divider

import app.component.AncestorInfo
import app.component.Node
import app.navigation2.BlockFactory
import app.component.param.Appearance

class TextDividerBlockFactory : BlockFactory {
  override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
    val view = TextDividerViewImpl()
    val config = (param.config as TextDividerAppearanceConfig).config
    val presenter = TextDividerPresenter(view, config)
    return Node(
      plugins = listOf(presenter),
      listItemNodeView = view
    )
  }
}
