/*
 * Shows two fixed children, a filters node and an events node, stacked inside a caller's lazy list
 * with a spacer between them. With custom children mode, itemListView adds both children to the
 * list, filters first. Each child node comes from a factory lambda that getChildOrCreate calls for
 * its target.
 */
package pm.tech.block.top_sports_v2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import android.os.Parcelable
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import config.ChildrenMode
import androidx.compose.ui.unit.DpSize
import kotlinx.parcelize.Parcelize
import navigation.NavModels.PermanentNavModel
import navigation.PermanentNavNode
import com.bumble.appyx.core.plugin.Plugin
import app.component.Node
import node.NodeWithCustomChildren
import theme.Tokens

/**
 * Each call to getChildOrCreate runs the matching lambda again, so it returns whatever node that
 * lambda yields.
 */
public class RenvoTecNodeV2(
    plugins: List<Plugin>,
    private val filtersNode: () -> Node,
    private val eventsNode: () -> Node,
    private val permanentNavModel: PermanentNavModel<NavTarget>,
) : PermanentNavNode<RenvoTecNodeV2.NavTarget>(
    plugins = plugins,
    childrenMode = ChildrenMode.Custom,
    permanentNavModel = permanentNavModel,
), NodeWithCustomChildren<RenvoTecNodeV2.NavTarget> {

    /**
     * NavTarget for RenvoTecNodeV2
     */
    public sealed interface NavTarget : Parcelable {
        @Parcelize
        public data object Filters : NavTarget

        @Parcelize
        public data object Events : NavTarget
    }

    /** [NodeWithCustomChildren] implementation **/
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Both children get DpSize.Unspecified instead of the incoming size, and share the
        // caller's listState.
        lazyListScope.customChild(NavTarget.Filters, permanentNavModel, DpSize.Unspecified, listState)
        // Gap between the filters and the events list
        lazyListScope.item {
            // The spacer builds on the incoming modifier, so the caller's modifiers also apply to
            // the gap.
            Spacer(modifier.height(Tokens.spacing.space3x))

        }
        lazyListScope.customChild(NavTarget.Events, permanentNavModel, DpSize.Unspecified, listState)
    }

    /**
     * The when covers every case of the sealed NavTarget, so a new target will not compile until
     * it gets a branch here.
     */
    override fun getChildOrCreate(navTarget: NavTarget): Node = when (navTarget) {
        NavTarget.Filters -> filtersNode()
        NavTarget.Events -> eventsNode()
    }
}
