/*
 * Navigation node with two child slots, a type switcher and a history list, laid out inside a lazy
 * list. resolveNode builds each child by calling the matching factory, so every resolve makes a
 * new node. Drawing is handed to DraveNorV4ViewImpl, which gets this node as parent along with the
 * caller's lazy list scope, modifier and list state.
 */
package pm.tech.block.jalvedor.history_v4

import android.os.Parcelable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import app.component.BlockLayout
import app.component.Node
import com.bumble.appyx.core.plugin.Plugin
import childlist.BaseNavNode
import childlist.NavConfig
import androidx.compose.ui.unit.Dp
import kotlinx.parcelize.Parcelize
import androidx.compose.ui.unit.DpSize

internal class DraveNorNodeV4(
    permanentNavModel: NavConfig.NavModel<NavTarget>,
    plugins: List<Plugin>,
    private val typeSwitcherNodeFactory: () -> Node,
    private val historyListNodeFactory: () -> Node,
    private val draveNorView: DraveNorV4ViewImpl
) : BaseNavNode<DraveNorNodeV4.NavTarget>(
    permanentNavModel = permanentNavModel,
    plugins = plugins
), BlockLayout {

    /**
     * The when covers both NavTarget objects with no else, so a new target will not compile until
     * it gets a branch here.
     */
    override fun resolveNode(navTarget: NavTarget): Node {
        return when (navTarget) {
            NavTarget.HistoryList -> historyListNodeFactory()
            NavTarget.TypeSwitcher -> typeSwitcherNodeFactory()
        }
    }

    /**
     * Of the caller's arguments, bottomInset is not passed on; the view gets a content padding of
     * 0L instead.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        bottomInset: DpSize,
        listState: LazyListState
    ) = draveNorView.itemListView(
        parentNode = this@DraveNorNodeV4,
        lazyListScope = lazyListScope,
        modifier = modifier,
        contentPadding = 0L,
        listState = listState
    )

    /**
     * Adds the list items of the child of [navTarget]; the view places the switcher and the list.
     */
    fun LazyListScope.item(
        navTarget: NavTarget,
        navModel: NavConfig.NavModel<NavTarget>,
        size: DpSize,
        listState: LazyListState
    ) = renderSection(this, navTarget, navModel, size, listState)

    /**
     * Gives no Dp for any scale.
     */
    override fun toDp(scale: Float): Dp? = null

    sealed interface NavTarget : Parcelable {

        @Parcelize
        data object TypeSwitcher : NavTarget

        @Parcelize
        data object HistoryList : NavTarget

    }

}
