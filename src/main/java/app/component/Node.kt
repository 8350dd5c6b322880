package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.plugin.Plugin
import flags.state.BlockStatus
import flags.state.BooleanFlag
import flags.state.FlagState

/**
 * A general-purpose node that delegates its list item, scroll blocking,
 * pull-to-refresh and sensitive data behaviour and renders the given [view].
 */
open class Node(
    val plugins: List<Plugin> = listOf(),
    private val listItemNodeView: BlockLayout = EmptyListItemView,
    val view: MviView = EmptyNodeView,
    private val scrollBlocker: BlockStatus = BlockStatus.NotBlockedStatus.INSTANCE,
    private val pullToRefreshEnabler: BooleanFlag = BooleanFlag.FalseFlag.INSTANCE,
    private val sensitiveDataHolder: FlagState = FlagState.InactiveState.INSTANCE,
) : BlockLayout by (if (listItemNodeView === EmptyListItemView) view as? BlockLayout ?: listItemNodeView else listItemNodeView),
    MviView,
    BlockStatus by scrollBlocker,
    BooleanFlag by pullToRefreshEnabler,
    FlagState by sensitiveDataHolder {

    /** A block's node from its parts other than the view ([components]), its view and its scroll status. */
    constructor(components: List<Plugin>, view: MviView, status: BlockStatus) :
        this(plugins = components, view = view, scrollBlocker = status)

    /** A block's node from its parts ([items]), its list layout and its pull-to-refresh flag. */
    constructor(items: List<Plugin>, layout: BlockLayout, visibilityFlag: BooleanFlag) :
        this(plugins = items, listItemNodeView = layout, pullToRefreshEnabler = visibilityFlag)

    /**
     * Only renderView is written out. The other interfaces forward to the constructor arguments,
     * which default to EmptyListItemView, NotBlockedStatus, FalseFlag and InactiveState.
     */
    @Composable
    override fun View(modifier: Modifier) {
        // The modifier passes through unchanged, so the caller controls the layout.
        view.View(modifier)
    }
}
