package app.component

import androidx.lifecycle.Lifecycle
import app.header.component.IntegrationHost
import app.header.component.ScrollAwarePlugin
import app.noderegistry.FeatureRegistry
import app.noderegistry.Identifier
import flags.state.BlockStatus
import flags.state.BooleanFlag
import flags.state.FlagState
import flags.state.ListenerRegistry

/**
 * The base class renders delegate.view through NodeViewWrapper. List, blocking and flag behaviour
 * all forward to the same delegate.
 */
class ListItemNode(
    private val delegate: Node,
    buildContext: K4.c_2,
    plugins: List<Any>,
) : S4.o_2(
        buildContext,
        NodeViewWrapper(delegate.view),
        plugins,
    ),
    BlockLayout by delegate,
    ScrollAwarePlugin,
    BlockStatus by delegate,
    BooleanFlag by delegate,
    FlagState by delegate {
    /**
     * Filtered once, on first use.
     */
    private val scrollAwarePlugins by lazy {
        delegate.plugins.filterIsInstance<ScrollAwarePlugin>()
    }

    override fun J() {
        // Every IntegrationHost is attached before super.J() runs.
        for (plugin in delegate.plugins) {
            if (plugin is IntegrationHost) plugin.attach(
                object : ListenerRegistry {
                    override fun addListener(createIntent: (Any) -> Any) {
                        val delegateNodeInstance = F()
                        val internalId = delegateNodeInstance.a()
                        internalId.a(createIntent)
                    }

                    override fun clearListeners() = D()
                },
            )
        }

        super.J()
    }

    override fun O(state: Lifecycle.State) {
        // The base class handles the state before the registry entry is removed.
        super.O(state)
        if (state == Lifecycle.State.DESTROYED && !F().c()) {
            FeatureRegistry.remove(Identifier(E()))
        }
    }

    override fun onScrolled(dy: Int) {
        // Each scroll delta goes to every ScrollAwarePlugin, in plugin list order.
        scrollAwarePlugins.forEach { plugin -> plugin.onScrolled(dy) }
    }
}
