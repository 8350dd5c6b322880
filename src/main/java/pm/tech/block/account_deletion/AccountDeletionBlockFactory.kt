/*
 * Builds the account deletion block as a node whose only plugin is a presenter bound to the node's
 * lifecycle. The presenter renders a view state built from the config through the image and button
 * adapters. It then collects the view's click events, turns each one into the button's configured
 * action and sends it to the dispatcher. The view keeps the state in Compose state and pushes a
 * Unit event on each button click.
 */
package pm.tech.block.account_deletion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.component.AncestorInfo
import app.component.BlockLayout
import app.component.Node
import app.component.param.Appearance
import app.component.param.createAction
import app.header.content.callbackFlow
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageAdapter
import app.image.ImageBounty
import app.image.ImageSource
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.selvara.startStop
import app.theme3.AppTheme
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import cancellation.Consumer
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The account deletion block: the config's icon, title and subtitle over its button, which runs the
 * button's action (the way the account is deleted is the config's: a link, an e-mail, a screen).
 */
class AccountDeletionBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The cast throws ClassCastException if this factory is handed another block's config.
        val config = param.config as AccountDeletionAppearanceConfig
        val view = AccountDeletionViewImpl()
        val presenter = object : LifecycleBinder {
            override fun attach(lifecycle: Lifecycle) {
                // Both the render and the click collection are set up inside startStop, so they
                // are tied to the lifecycle passed to attach.
                lifecycle.startStop {
                    view.render(
                        AccountDeletionViewImpl.ViewState(imageAdapter.adapt(config.icon), config.title,
                            config.subtitle, buttonAdapter.adapt(config.button))
                    )
                    collect(view.callbackFlow()) {
                        // If the button has no action, or createAction maps it to null, the click
                        // does nothing.
                        config.button.action?.createAction()?.let { navigationDispatcher.emit(it) }
                    }
                }
            }
        }
        // The same view instance is both the node's drawing and the presenter's event source.
        return Node(plugins = listOf(presenter), view = view)
    }
}

/**
 * Clicks are pushed into eventsDelegate and subscribers are handed to it, so this one relay links
 * the button to the presenter.
 */
internal class AccountDeletionViewImpl(
    private val eventsDelegate: RelayConsumer<Unit> = EventsDelegateFactory.create()
) : BlockLayout, EventSink<AccountDeletionViewImpl.ViewState>, EventSinkFactory<Unit> {

    data class ViewState(val icon: ImageSource, val title: String, val subtitle: String, val button: ButtonEntity)

    /**
     * Stays null until the first render. It is held in mutableStateOf so that each new render
     * recomposes the item.
     */
    private var state: ViewState? by mutableStateOf(null)

    override fun render(state: ViewState) {
        this.state = state
    }

    override fun subscribe(consumer: Consumer<Unit>): Cancellable = eventsDelegate.subscribe(consumer)

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        lazyListScope.item {
            // Before the first render the item draws nothing rather than placeholder content.
            val viewState = state ?: return@item
            Column(
                modifier = modifier.fillMaxWidth().padding(horizontal = AppTheme.spacing.blockHorizontal),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ImageBounty(modifier = Modifier.size(40.dp), source = viewState.icon)
                Spacer(modifier = Modifier.height(AppTheme.spacing.iconSpacing))
                Text(text = viewState.title, color = AppTheme.colors.titleText, style = AppTheme.typography.title)
                Spacer(modifier = Modifier.height(AppTheme.spacing.titleSpacing))
                Text(
                    text = viewState.subtitle, color = AppTheme.colors.bodyText, textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
                Spacer(modifier = Modifier.height(AppTheme.spacing.messageSpacing))
                // Each click pushes Unit, and the presenter collecting these events decides what
                // happens next.
                ButtonBounty(onClick = { eventsDelegate.push(Unit) }, entity = viewState.button)
            }
        }
    }
}
