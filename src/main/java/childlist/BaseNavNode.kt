package childlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.component.Node
import com.bumble.appyx.core.plugin.Plugin
import config.ChildrenMode
import flags.state.BooleanFlag
import navigation.NavModels
import navigation.PermanentNavNode

/**
 * A block node whose children are sections of the screen list, one child for each target of its
 * permanent nav model. The subclass builds the child of a target ([resolveNode], called once per
 * target) and decides where each section goes in its list items ([renderSection]).
 * [visibilityFlag] tells whether the block is shown.
 */
abstract class BaseNavNode<T : Any>(
    permanentNavModel: NavConfig.PermanentNavModel<T>,
    plugins: List<Plugin>,
    val visibilityFlag: BooleanFlag = BooleanFlag.TrueFlag.INSTANCE,
) : PermanentNavNode<T>(
    plugins = plugins,
    childrenMode = ChildrenMode.Custom,
    permanentNavModel = NavModels.PermanentNavModel(permanentNavModel.navTargets),
) {

    /** Builds the child node of [navTarget]. */
    abstract fun resolveNode(navTarget: T): Node

    final override fun getChildOrCreate(navTarget: T): Node = resolveNode(navTarget)

    /**
     * Adds the list items of the child of [navTarget], if [navModel] holds that target; nothing
     * otherwise.
     */
    fun renderSection(
        lazyListScope: LazyListScope,
        navTarget: T,
        navModel: NavConfig.PermanentNavModel<*>,
        size: DpSize,
        listState: LazyListState,
    ) {
        if (navTarget !in navModel.navTargets) return
        child(navTarget).itemListView(lazyListScope, Modifier, size, listState)
    }
}
