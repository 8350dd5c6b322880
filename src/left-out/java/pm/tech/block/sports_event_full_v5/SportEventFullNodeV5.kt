package pm.tech.block.sports_event_full_v5

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import Qk.BooleanFlag
import Uk.BlockLayout
import Uk.Node
import Vk.BaseNavNode
import Vk.NavConfig
import Wk.Plugin2
import android.os.Parcelable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlinx.parcelize.Parcelize

/**
 * Hosts four permanent child nodes, each built by its factory when its target is resolved.
 */
internal class SportEventFullNodeV5(
    plugins: List<Plugin2>,
    private val tabsNodeFactory: () -> Node,
    private val scoreBoardNodeFactory: () -> Node,
    private val additionalContentNodeFactory: () -> Node,
    private val marketsNodeFactory: () -> Node,
    private val eventFullView: SportEventFullTabsBlock,
    permanentNavModel: NavConfig.NavModel<NavTarget>
) : BaseNavNode<NavTarget>(
    plugins,
    permanentNavModel = permanentNavModel
), BlockLayout, BooleanFlag by BooleanFlag.TrueFlag {


    /**
     * Exhaustive over the sealed NavTarget, so a new target will not compile until it gets a
     * branch here.
     */
    override fun resolve(navTarget: NavTarget): Node {
        return when (navTarget) {
            NavTarget.Tabs -> tabsNodeFactory()
            NavTarget.ScoreBoard -> scoreBoardNodeFactory()
            NavTarget.AdditionalContent -> additionalContentNodeFactory()
            NavTarget.MarketsList -> marketsNodeFactory()
        }
    }

    /**
     * Always null, whatever height is available.
     */
    override fun itemHeight(availableHeight: Float): Dp? = null

    /**
     * The tabs block lays out this node's items; modifier and screenHeight are not passed on.
     */
    override fun buildListItems(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        screenHeight: Long,
        listState: LazyListState
    ) = eventFullView.addTabsToList(this, lazyListScope, listState)

    /**
     * Parcelable so targets can be written into saved navigation state.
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
