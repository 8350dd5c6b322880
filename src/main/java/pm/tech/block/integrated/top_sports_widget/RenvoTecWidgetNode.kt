/*
 * Shows a widget as two permanent child sections, a filter bar and an events list, inside a host
 * lazy list with a divider between them. The children are built on demand through the two supplied
 * functions, which resolveNode picks by target. itemListView adds the filters section, then the
 * divider, then the events section, so they show in that order. The visibility flag is the
 * constant true flag, so the widget is never hidden by a flag.
 */
package pm.tech.block.integrated.top_sports_widget

import android.os.Parcelable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import animation.BAlphaDefaults
import app.component.BlockLayout
import app.component.Node
import app.bounty.error.DividerBounty
import flags.state.BooleanFlag
import kotlinx.parcelize.Parcelize
import childlist.BaseNavNode
import childlist.NavConfig.PermanentNavModel as NavModel
import com.bumble.appyx.core.plugin.Plugin
import theme.Theme
import androidx.compose.ui.unit.DpSize

class RenvoTecWidgetNode(
    plugins: List<Plugin>,
    private val filtersNode: () -> Node,
    private val eventsNode: () -> Node,
    private val permanentNavModel: NavModel<NavTarget>,
) : BaseNavNode<RenvoTecWidgetNode.NavTarget>(
    plugins = plugins,
    visibilityFlag = BooleanFlag.TrueFlag.INSTANCE,
    permanentNavModel = permanentNavModel,
), BlockLayout {

    /**
     * Calls the matching supplied function each time it runs, and does not cache the result; the
     * when has no else, so a new NavTarget will not compile without a branch here.
     */
    override fun resolveNode(navTarget: NavTarget): Node {
        return when (navTarget) {
            NavTarget.Filters -> filtersNode()
            NavTarget.Events -> eventsNode()
        }
    }

    /**
     * Adds items to the caller's scope in call order, so moving an add call moves that section in
     * the list; both sections get the same listState.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        add(
            scope = lazyListScope,
            target = NavTarget.Filters,
            navModel = permanentNavModel,
            screenAlphaAnimationSpec = BAlphaDefaults.animation(),
            listState = listState,
        )

        // Separator between the filters and the events list
        lazyListScope.item {
            DividerBounty(modifier.padding(Theme.dimension.largeSpacing))
        }

        add(
            scope = lazyListScope,
            target = NavTarget.Events,
            navModel = permanentNavModel,
            screenAlphaAnimationSpec = BAlphaDefaults.animation(),
            listState = listState,
        )
    }

    /** Adds the list items of the child of [target]; the alpha spec is the section's own. */
    private fun add(
        scope: LazyListScope,
        target: NavTarget,
        navModel: NavModel<*>,
        screenAlphaAnimationSpec: Any?,
        listState: LazyListState,
    ) = renderSection(scope, target, navModel, DpSize.Unspecified, listState)

    /**
     * Two singleton targets; a new one needs a branch in resolveNode and an entry in the factory's
     * nav model set to be shown.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize data object Events : NavTarget
        @Parcelize data object Filters : NavTarget
    }
}
