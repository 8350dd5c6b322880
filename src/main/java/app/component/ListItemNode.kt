/*
 * Wraps an app Node as an Appyx node. The delegate's view is drawn through NodeViewWrapper, and
 * its layout, status and flag interfaces are forwarded by Kotlin delegation. On build, each
 * IntegrationHost among the delegate's plugins gets a registry that starts activities or calls
 * finish. On final destruction the node's identifier leaves FeatureRegistry, and scroll events
 * reach the delegate's ScrollAwarePlugin plugins.
 */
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
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node

class ListItemNode(
    private val delegate: app.component.Node,
    buildContext: BuildContext,
    plugins: List<com.bumble.appyx.core.plugin.Plugin>,
) : Node(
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
     * Filtered on first use and reused for every later scroll.
     */
    private val scrollAwarePlugins by lazy {
        delegate.plugins.filterIsInstance<ScrollAwarePlugin>()
    }

    override fun onBuilt() {
        // Every IntegrationHost is attached before super.onBuilt() runs.
        for (plugin in delegate.plugins) {
            // Each host gets its own registry object, and integrationPoint is read when
            // addListener is called, not when the host is attached.
            if (plugin is IntegrationHost) plugin.attach(
                object : ListenerRegistry {
                    override fun addListener(createIntent: (android.content.Context) -> android.content.Intent) {
                        val delegateNodeInstance = integrationPoint
                        val internalId = delegateNodeInstance.activityStarter
                        internalId.startActivity(createIntent)
                    }

                    override fun clearListeners() = finish()
                },
            )
        }

        super.onBuilt()
    }

    override fun updateLifecycleState(state: Lifecycle.State) {
        super.updateLifecycleState(state)
        // Removal is skipped while integrationPoint reports a configuration change, so the
        // registry entry survives the recreate.
        if (state == Lifecycle.State.DESTROYED && !integrationPoint.isChangingConfigurations) {
            FeatureRegistry.remove(Identifier(id))
        }
    }

    /**
     * Passes dy to each ScrollAwarePlugin in the delegate's plugin order.
     */
    override fun onScrolled(dy: Int) {
        scrollAwarePlugins.forEach { plugin -> plugin.onScrolled(dy) }
    }
}
