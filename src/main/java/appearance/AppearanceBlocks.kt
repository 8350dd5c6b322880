package appearance

import androidx.compose.runtime.Composable
import com.bumble.appyx.core.composable.PermanentChild
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import nodes.NodeContext
import pm.tech.core.navigation.AppearanceArgs

/**
 * Draws a header block of the screen: the permanent child for [args], then [after].
 */
@Composable
fun AppearanceHeader(
    node: NodeContext,
    navModel: PermanentNavModel<AppearanceArgs>,
    args: AppearanceArgs,
    after: @Composable () -> Unit = {},
) {
    node.PermanentChild(navModel, args)
    after()
}

/**
 * Draws a footer block of the screen: the permanent child for [args].
 */
@Composable
fun AppearanceFooter(
    node: NodeContext,
    navModel: PermanentNavModel<AppearanceArgs>,
    args: AppearanceArgs,
) {
    node.PermanentChild(navModel, args)
}
