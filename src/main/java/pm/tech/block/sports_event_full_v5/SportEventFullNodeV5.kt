/*
 * Hosts the four sections of a full sport event as children of a navigation node with a permanent
 * nav model. Each child is built from its factory lambda when its target is resolved. Rendering
 * goes through the tabs block: itemListView passes this node to addTabsToList, and add renders a
 * single target's section via renderSection.
 */
package pm.tech.block.sports_event_full_v5

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import flags.state.BooleanFlag
import app.component.BlockLayout
import app.component.Node
import childlist.BaseNavNode
import childlist.NavConfig
import com.bumble.appyx.core.plugin.Plugin as Plugin2
import android.os.Parcelable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import kotlinx.parcelize.Parcelize

/**
 * The plugins and nav model go to BaseNavNode. BooleanFlag is delegated to TrueFlag.INSTANCE.
 */
internal class SportEventFullNodeV5(
    plugins: List<Plugin2>,
    private val tabsNodeFactory: () -> Node,
    private val scoreBoardNodeFactory: () -> Node,
    private val additionalContentNodeFactory: () -> Node,
    private val marketsNodeFactory: () -> Node,
    private val eventFullView: SportEventFullTabsBlock,
    permanentNavModel: NavConfig.NavModel<NavTarget>
) : BaseNavNode<SportEventFullNodeV5.NavTarget>(
    plugins = plugins,
    permanentNavModel = permanentNavModel
), BlockLayout, BooleanFlag by BooleanFlag.TrueFlag.INSTANCE {


    /**
     * The sealed interface makes this when exhaustive, and each call invokes the factory again,
     * returning a new Node.
     */
    override fun resolveNode(navTarget: NavTarget): Node {
        return when (navTarget) {
            NavTarget.Tabs -> tabsNodeFactory()
            NavTarget.ScoreBoard -> scoreBoardNodeFactory()
            NavTarget.AdditionalContent -> additionalContentNodeFactory()
            NavTarget.MarketsList -> marketsNodeFactory()
        }
    }

    /**
     * Returns null for every available height.
     */
    override fun toDp(availableHeight: Float): Dp? = null

    /**
     * The modifier and screenHeight arguments are ignored; only this node, the scope and the list
     * state reach the tabs block.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        screenHeight: DpSize,
        listState: LazyListState
    ) = eventFullView.addTabsToList(this, lazyListScope, listState)

    /** Adds the list items of [navTarget]'s child, as the tabs block lays the sections out. */
    fun add(lazyListScope: LazyListScope, navTarget: NavTarget, navModel: NavConfig.PermanentNavModel<*>, lazyKey: DpSize, lazyListState: LazyListState) =
        renderSection(lazyListScope, navTarget, navModel, lazyKey, lazyListState)

    /**
     * Parcelable data objects, so each target can be written to a Parcel and compared by identity.
     */
    internal sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Tabs : NavTarget

        @Parcelize
        data object ScoreBoard : NavTarget

        @Parcelize
        data object AdditionalContent : NavTarget

        @Parcelize
        data object MarketsList : NavTarget
    }
}
