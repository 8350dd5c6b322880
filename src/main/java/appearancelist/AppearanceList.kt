package appearancelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import nodes.NodeContext
import pm.tech.core.navigation.AppearanceArgs

private fun findNavKey(
    navModel: PermanentNavModel<AppearanceArgs>,
    args: AppearanceArgs,
): NavKey<AppearanceArgs>? =
    navModel.elements.value.firstOrNull { it.key.navTarget == args }?.key

/**
 * Adds the list items of the body block [args]: the block's node, made if needed, adds them as a
 * [BlockLayout]. [size] is the list's viewport. A block not in [navModel] adds nothing.
 */
fun appearanceItem(
    node: NodeContext,
    lazyListScope: LazyListScope,
    args: AppearanceArgs,
    navModel: PermanentNavModel<AppearanceArgs>,
    size: DpSize,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    val navKey = findNavKey(navModel, args) ?: return
    (node.childOrCreate(navKey).node as? BlockLayout)
        ?.itemListView(lazyListScope, modifier, size, listState)
}

/**
 * Adds one gap item before the body block [args]. The block gives the gap's height for
 * [defaultSpacing] ([BlockLayout.toDp]); [content] draws it, with null when the block asks for none.
 */
fun appearanceDivider(
    node: NodeContext,
    lazyListScope: LazyListScope,
    args: AppearanceArgs,
    navModel: PermanentNavModel<AppearanceArgs>,
    defaultSpacing: Dp,
    listState: LazyListState,
    content: @Composable (spacing: Dp?) -> Unit,
) {
    val navKey = findNavKey(navModel, args) ?: return
    val layout = node.childOrCreate(navKey).node as? BlockLayout
    val spacing = if (layout != null) layout.toDp(defaultSpacing.value) else defaultSpacing
    lazyListScope.item {
        content(spacing)
    }
}
