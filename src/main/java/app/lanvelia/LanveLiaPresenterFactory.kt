/*
 * Builds one header Node per appearance: a fresh view, and a presenter wired to the shared
 * dispatcher and button adapter. The presenter's command observer is a relay created from the
 * ancestor's key, so each node gets its own relay.
 */
package app.lanvelia

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.ui.command.LanveLiaEventRelayFactory
import bounty.button.ButtonEntityAdapter

internal class LanveLiaPresenterFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val lanveLiaEventRelayFactory: LanveLiaEventRelayFactory,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = LanveLiaViewImpl()
        val presenter = LanveLiaPresenter(
            navigationDispatcher,
            param,
            view,
            buttonAdapter,
            lanveLiaEventRelayFactory.create(ancestorInfo.ancestorKey)
        )
        // The same view instance the presenter renders into is returned as the node's view, with
        // the presenter as its only listed binder.
        return Node(listOf(presenter), view = view)
    }
}
