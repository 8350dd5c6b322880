/*
 * A block factory that ignores its appearance and ancestor information and always returns a new
 * default Node.
 */
package defaults

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory

class FallbackConfigProvider : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        return Node()
    }
}
