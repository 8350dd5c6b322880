package navigation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.Lifecycle
import app.component.Node
import app.header.component.ComponentItem
import app.header.component.IntegrationHost
import flags.state.ListenerRegistry
import com.bumble.appyx.core.plugin.NodeLifecycleAware
import com.bumble.appyx.core.plugin.Plugin
import config.ChildrenMode
import navigation.NavModels.PermanentNavModel

/**
 * A block node made of child blocks, one for each target of its permanent nav model. Children are
 * built on first use (getChildOrCreate) and kept; when the node is created, every child is built
 * and the lifecycle-aware parts of the children are created with it.
 */
abstract class PermanentNavNode<T : Any> private constructor(
    plugins: List<Plugin>,
    private val childrenMode: ChildrenMode,
    private val permanentNavModel: PermanentNavModel<T>,
    childrenLifecycle: ChildrenLifecycle,
) : Node(plugins = plugins + childrenLifecycle) {

    constructor(
        plugins: List<Plugin>,
        childrenMode: ChildrenMode,
        permanentNavModel: PermanentNavModel<T>,
    ) : this(plugins, childrenMode, permanentNavModel, ChildrenLifecycle())

    private val children = LinkedHashMap<T, Node>()

    init {
        childrenLifecycle.children = { permanentNavModel.navTargets.map(::child) }
    }

    /**
     * Builds the node of a target.
     */
    abstract fun getChildOrCreate(navTarget: T): Node

    protected fun child(navTarget: T): Node = children.getOrPut(navTarget) { getChildOrCreate(navTarget) }

    /**
     * In Default mode the children's items follow each other in nav model order; in Custom mode
     * the subclass overrides this.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        if (childrenMode != ChildrenMode.Default) return
        permanentNavModel.navTargets.forEach { navTarget ->
            child(navTarget).itemListView(lazyListScope, modifier, size, listState)
        }
    }

    /**
     * Passes the node's creation on to the lifecycle-aware parts of the children, and its
     * integration point to the children's parts that start activities.
     */
    private class ChildrenLifecycle : ComponentItem, NodeLifecycleAware, IntegrationHost {
        var children: () -> List<Node> = { emptyList() }

        override lateinit var integrationPoint: ListenerRegistry

        override fun attach(integrationPoint: ListenerRegistry) {
            this.integrationPoint = integrationPoint
            children().forEach { child ->
                child.plugins.filterIsInstance<IntegrationHost>().forEach { it.attach(integrationPoint) }
            }
        }

        override fun onCreate(lifecycle: Lifecycle) {
            children().forEach { child ->
                child.plugins.filterIsInstance<NodeLifecycleAware>().forEach { it.onCreate(lifecycle) }
            }
        }
    }
}
