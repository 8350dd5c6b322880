/*
 * Links the header feature to its view while the lifecycle is started. Feature state goes through
 * collectState, which turns each button item into a ButtonEntity and pushes a ViewState to the
 * view. Each button comes from the config, or from the built-in close and back icons. View clicks
 * come back through collectActions. There, "close" pops navigation and "deposit" emits the
 * configured action, both without involving the feature. Any other id reaches the feature as
 * OnButtonClick.
 */
package sellano

import app.component.param.createAction
import app.selvara.LifecycleScope
import app.selvara.startStop
import bounty.button.ButtonEntity
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import features.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.block.sellano.AbaHeaderAppearanceConfig
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.sdui.mutateDefaultBtn
import pm.tech.core.sdui.mutateDoubleBtn
import pm.tech.core.sdui.mutateIconBtn
import views.callbackFlow
import sellano.HeaderFeature.State.ButtonItem
import sellano.HeaderIntent.ViewState.ButtonState
import sellano.HeaderIntent.ViewState.ButtonState.CommonButtonState
import sellano.HeaderIntent.ViewState.ButtonState.LoadingButtonState

internal class HeaderPresenter(
    private val buttonAdapter: ButtonEntityAdapter,
    private val config: AbaHeaderAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: HeaderFeature,
    private val view: HeaderIntent,
    private val closeButtonEntity: ButtonEntity,
    private val backButtonEntity: ButtonEntity,
) : LifecycleBinder {

    /**
     * Builds the close and back entities from local icons as text-style icon buttons. Their ids
     * "close" and "back" are the ones resolveButtonEntity and the click handler match on.
     */
    constructor(
        buttonAdapter: ButtonEntityAdapter,
        config: AbaHeaderAppearanceConfig,
        navigationDispatcher: EffectDispatcher,
        feature: HeaderFeature,
        view: HeaderIntent,
        closeIcon: ImageConfig.Local,
        backIcon: ImageConfig.Local,
    ) : this(
        buttonAdapter,
        config,
        navigationDispatcher,
        feature,
        view,
        buttonAdapter.adapt(ButtonConfig.Icon(id = "close", style = ButtonConfig.Style.TEXT, icon = closeIcon)),
        buttonAdapter.adapt(ButtonConfig.Icon(id = "back", style = ButtonConfig.Style.TEXT, icon = backIcon)),
    )

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            collectActions()
            collectState()
        }
    }

    private fun LifecycleScope.collectState() = bindToView(feature.flowOf().map {
        // When navButton is null or its entity cannot be resolved, the navigation button falls
        // back to the close entity. For example, an item with id "help" that is absent from
        // config.buttons yields ("close", closeButtonEntity). toButtonState still receives the
        // original item.
        val (id, entity) = it.navButton
            ?.let { item ->
                resolveButtonEntity(config, item)?.let { entity -> item.id to entity }
            }
            ?: ("close" to closeButtonEntity)

        // Unlike the navigation button, the action button has no fallback: if its entity is
        // unresolved, the ViewState gets null.
        val actionId = it.actionButton?.id
        val actionEntity = it.actionButton?.let { button -> resolveButtonEntity(config, button) }
        HeaderIntent.ViewState(
            title = it.title,
            navButton = toButtonState(id, entity, it.navButton),
            actionButton = if (actionId != null && actionEntity != null) {
                toButtonState(actionId, actionEntity, it.actionButton)
            } else {
                null
            },
        )
    }, view)

    /**
     * Clicks handled here map to null, which mapNotNull drops, so only unhandled ids are bound to
     * the feature.
     */
    private fun LifecycleScope.collectActions() = bind(view.callbackFlow.mapNotNull { action ->
        when (action) {
            is HeaderIntent.Action.ButtonClicked -> when (action.buttonId) {
                "close" -> {
                    navigationDispatcher.dispatch { pop() }
                    null
                }

                "deposit" -> {
                    // Uses the action of the config's "deposit" button. If there is no such button
                    // or no action is created, the click has no effect.
                    findButtonById(
                        config,
                        "deposit"
                    )?.action?.createAction()
                        ?.let { navigationDispatcher.emit(it) }
                    null
                }

                else -> HeaderFeature.HeaderAction.OnButtonClick(action.buttonId)
            }
        }
    }, feature)

    private fun findButtonById(config: AbaHeaderAppearanceConfig, id: String): ButtonConfig? {
        // Null buttons or no match gives null; with duplicate ids, the first match wins.
        return config.buttons?.firstOrNull { it.id == id }
    }

    private fun resolveButtonEntity(config: AbaHeaderAppearanceConfig, item: ButtonItem): ButtonEntity? {
        return when {
            // The fixed ids "close" and "back" always take the prebuilt entities, ignoring config
            // entries with the same id.
            item.id == "close" -> closeButtonEntity
            item.id == "back" -> backButtonEntity
            else -> when (item) {
                // Executable buttons reuse the "other" template with their own title
                is ButtonItem.Executable -> findButtonById(config, "other")?.let { template ->
                    val entityConfig = when (template) {
                        is ButtonConfig.Default -> template.mutateDefaultBtn {
                            // Only the text is replaced with the item's title; the rest of the
                            // template is kept.
                            copy(text = item.title)
                        }

                        is ButtonConfig.Double -> template.mutateDoubleBtn {
                            copy(text = item.title)
                        }

                        is ButtonConfig.Icon -> template.mutateIconBtn {
                            copy(text = item.title)
                        }
                    }
                    // The result is null when config has no "other" button.
                    buttonAdapter.adapt(entityConfig)
                }

                else -> findButtonById(config, item.id)?.let(buttonAdapter::adapt)
            }
        }
    }

    private fun toButtonState(
        id: String,
        entity: ButtonEntity,
        item: ButtonItem?
    ): ButtonState {
        // RefreshButton items get a loading state carrying isLoading. Every other item, including
        // null, gets a common state.
        return when (item) {
            is RefreshButton -> LoadingButtonState(id, entity, item.isLoading)
            else -> CommonButtonState(id, entity)
        }
    }

}
