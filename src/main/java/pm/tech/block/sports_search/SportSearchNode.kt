/*
 * Hosts a sport search screen built from three child nodes (a search field, an events list and a
 * history list), each chosen by a parcelable nav target. Targets are resolved to children through
 * the factory lambdas. List rendering goes to the given SportSearchNavBlock, which receives this
 * node together with the list scope and list state.
 */
package pm.tech.block.sports_search

import android.os.Parcelable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.component.BlockLayout
import app.component.Node
import childlist.BaseNavNode
import childlist.NavConfig.PermanentNavModel as NavModel
import androidx.compose.ui.unit.DpSize
import com.bumble.appyx.core.plugin.Plugin
import kotlinx.parcelize.Parcelize

class SportSearchNode(
    plugins: List<Plugin>,
    private val searchFieldNode: () -> Node,
    private val eventsNode: () -> Node,
    private val historyNode: () -> Node,
    private val sportSearchView: SportSearchNavBlock,
    permanentNavModel: NavModel<SportSearchNode.NavTarget>,
) : BaseNavNode<SportSearchNode.NavTarget>(
    plugins = plugins,
    permanentNavModel = permanentNavModel
), BlockLayout {

    /**
     * Each target is a parcelable data object, so it is a single stateless value that can be saved
     * and restored.
     */
    sealed interface NavTarget: Parcelable {
        @Parcelize
        data object SearchField : NavTarget
        @Parcelize
        data object EventsList : NavTarget
        @Parcelize
        data object History : NavTarget
    }

    override fun resolveNode(
        navTarget: NavTarget
    ): Node {
        // The when covers the sealed interface exhaustively, so a new target will not compile
        // until it gets a branch here; each call invokes the matching factory again.
        return when (navTarget) {
            NavTarget.SearchField -> searchFieldNode()
            NavTarget.EventsList -> eventsNode()
            NavTarget.History -> historyNode()
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        lazyListState: LazyListState
    ) {
        sportSearchView.populate(this@SportSearchNode, lazyListScope, lazyListState)
    }

    /**
     * Always returns null, whatever value is passed.
     */
    override fun toDp(value: Float): Dp? = null

    /** Adds the list items of the child of [navTarget], if [navModel] holds it. */
    fun addPermanentChild(
        lazyListScope: LazyListScope,
        navTarget: NavTarget,
        navModel: NavModel<*>,
        size: DpSize,
        listState: LazyListState,
    ) = renderSection(lazyListScope, navTarget, navModel, size, listState)
}
