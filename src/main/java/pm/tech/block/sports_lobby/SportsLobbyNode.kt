/*
 * Builds a sports lobby node that navigates between three child targets (filters, events list and
 * leagues) through a permanent navigation model, with its visibility flag fixed to true. Child
 * nodes come from injected factory lambdas chosen by target. As a block layout, it hands list
 * rendering to the injected list section and passes itself along.
 */
package pm.tech.block.sports_lobby

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState

import app.component.BlockLayout
import app.component.Node

import android.os.Parcelable

import androidx.compose.ui.unit.Dp

import childlist.BaseNavNode
import childlist.NavConfig.PermanentNavModel

import androidx.compose.ui.Modifier

import flags.state.BooleanFlag

import kotlinx.parcelize.Parcelize
import com.bumble.appyx.core.plugin.Plugin
import androidx.compose.ui.unit.DpSize

class SportsLobbyNode internal constructor(
    plugins: List<Plugin>,
    private val filtersNode: () -> Node,
    private val eventsNode: () -> Node,
    private val leaguesNode: () -> Node,
    permanentNavModel: PermanentNavModel<NavTarget>,
    private val sportLobbyView: SportsLobbyListSectionImpl
) : BaseNavNode<SportsLobbyNode.NavTarget>(
    permanentNavModel = permanentNavModel,
    plugins = plugins,
    visibilityFlag = BooleanFlag.TrueFlag.INSTANCE
), BlockLayout {

    /**
     * Returns null for every input, so this node offers no scaled-value conversion.
     */
    override fun toDp(scaledVal: Float): Dp? = null

    // Each navigation target is backed by its own lazily created child node.
    override fun resolveNode(navTarget: NavTarget): Node = when (navTarget) {
        NavTarget.Filters -> filtersNode()
        NavTarget.EventsList -> eventsNode()
        NavTarget.Leagues -> leaguesNode()
    }

    /**
     * The modifier and fling size are ignored; only the scope and list state reach the renderer.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        flingBehaviorData: DpSize,
        listState: LazyListState
    ) = sportLobbyView.renderList(this, lazyListScope, listState)

    /**
     * Targets are Parcelable so they can be saved and restored.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object EventsList : NavTarget
        @Parcelize
        data object Filters : NavTarget
        @Parcelize
        data object Leagues : NavTarget
    }
}
