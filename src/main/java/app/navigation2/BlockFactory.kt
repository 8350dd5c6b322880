package app.navigation2

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance

/**
 * Builds the node of one block from its appearance config. There is one factory per
 * AppearanceConfig class; AppearanceFactory picks it by the config's class.
 */
fun interface BlockFactory {
    fun create(param: Appearance, ancestorInfo: AncestorInfo): Node
}
