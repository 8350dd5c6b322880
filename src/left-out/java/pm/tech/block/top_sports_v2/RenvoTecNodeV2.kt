package pm.tech.block.top_sports_v2

import D.a
import E.A_2
import E.x_2
import android.os.Parcelable
import androidx.compose.foundation.layout.i
import androidx.compose.ui.d_2
import config.ChildrenMode
import g1.k_2
import kotlinx.parcelize.Parcelize
import navigation.NavModels.PermanentNavModel
import navigation.PermanentNavNode
import com.bumble.appyx.core.plugin.Plugin
import node.Node
import node.NodeWithCustomChildren
import theme.Tokens

public class RenvoTecNodeV2(
    plugins: List<Plugin>,
    private val filtersNode: () -> Node,
    private val eventsNode: () -> Node,
    private val permanentNavModel: PermanentNavModel<NavTarget>,
) : PermanentNavNode<NavTarget>(
    plugins = plugins,
    childrenMode = ChildrenMode.Custom,
    permanentNavModel = permanentNavModel,
), NodeWithCustomChildren<NavTarget> {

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
        lazyListScope: x_2,
        modifier: d_2,
        value: Long,
        listState: A_2,
    ) {
        // Items are added in call order, so filters always come before the spacer and events. Both
        // children share listState.
        lazyListScope.customChild(NavTarget.Filters, permanentNavModel, k_2.b.a(), listState)
        // Gap between the filters and the events list
        lazyListScope.f {
            a(modifier.i(Tokens.spacing.space3x))
        }
        lazyListScope.customChild(NavTarget.Events, permanentNavModel, k_2.b.a(), listState)
    }

    /**
     * The when needs no else branch because NavTarget is sealed, so a new target forces a new
     * branch here. The factory lambda runs on every call, and this method keeps no node of its
     * own.
     */
    override fun getChildOrCreate(navTarget: NavTarget): Node = when (navTarget) {
        NavTarget.Filters -> filtersNode()
        NavTarget.Events -> eventsNode()
    }
}
