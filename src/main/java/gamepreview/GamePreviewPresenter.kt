/*
 * Connects the Cashback feature to the game preview block while the lifecycle is started. attach
 * launches five collections: view events become navigation effects or a refresh, feature state is
 * mapped to BlockContract.State and bound to the view, feature labels are drained, refresh events
 * become Reload actions, and the raw state is mirrored to GamePreviewStateEmitter. Click handlers
 * read feature.state at the moment of the click, so play, demo and provider clicks act only when
 * the current content is Loaded. The error button loops back through refreshKicker into the
 * feature.
 */
package gamepreview

import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.games.cache.GamePreviewStateEmitter
import app.games.nav.GameLaunchArg
import app.games.nav.GamesNavArg
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import gamepreview.Cashback.State.Content
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.games.game_preview.GamePreviewAppearanceConfig

/**
 * Holds no mutable fields of its own; every decision reads the feature's current state or the
 * injected config.
 */
internal class GamePreviewPresenter(
    private val feature: Cashback,
    private val view: BlockContract,
    private val config: GamePreviewAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val refreshKicker: RefreshKicker,
    private val navigationDispatcher: EffectDispatcher,
    private val gamePreviewStateEmitter: GamePreviewStateEmitter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // Keeps the inherited attach behaviour before this presenter registers its own collectors.
        super.attach(lifecycle)
        lifecycle.startStop {
            launchActionCollection()
            launchStateCollection()
            launchButtonActions()

            // Each refresh event, including the one ErrorButtonClicked emits, becomes a Reload
            // action carrying that event's force flag.
            collect(refreshKicker.events()) { refreshEvent ->
                feature.accept(Cashback.Action.Reload(refreshEvent.force))
            }

            // Stream full state to GamePreviewStateEmitter
            collect(feature.toStateFlow(), gamePreviewStateEmitter::emit)
        }
    }

    /**
     * Wraps the feature's state flow so that each state is turned into a BlockContract.State
     * before bind hands it to the view.
     */
    private fun LifecycleScope.launchStateCollection() {
        bind(StateMappingFlow(feature.toStateFlow(), this@GamePreviewPresenter), view)
    }


    private fun LifecycleScope.launchActionCollection() {
        // Handlers read feature.state when the event arrives, which may be newer than the state
        // the view last displayed.
        collect(view.callbackFlow()) { event ->
            when (event) {
                BlockContract.Event.PlayClicked -> {
                    // Play is ignored unless content is Loaded, because the launch argument needs
                    // its launchType and imageUrl.
                    val loadedContent =
                        feature.state.content as? Content.Loaded ?: return@collect

                    // When the configured play button has no action, the click causes no
                    // navigation.
                    config.playButton.action?.let {
                        navigationDispatcher.emit(
                            it.createAction(
                                GameLaunchArg.create(
                                    feature.state.productType,
                                    feature.state.gameId,
                                    loadedContent.launchType,
                                    loadedContent.imageUrl,
                                )
                            )
                        )
                    }
                }

                BlockContract.Event.DemoClicked -> {
                    val loadedContent =
                        feature.state.content as? Content.Loaded ?: return@collect

                    // The demo button is optional in config, so both it and its action may be
                    // null, and in either case the click does nothing.
                    config.demoButton
                        ?.action?.let {
                            navigationDispatcher.emit(
                                it.createAction(
                                    GameLaunchArg.create(
                                        feature.state.productType,
                                        feature.state.gameId,
                                        loadedContent.launchType,
                                        loadedContent.imageUrl,
                                    )
                                )
                            )
                        }
                }

                BlockContract.Event.ProviderClicked -> {
                    val loadedContent =
                        feature.state.content as? Content.Loaded ?: return@collect

                    // Provider navigation uses only providerId from the loaded content, and both
                    // list arguments are passed empty.
                    navigationDispatcher.emit(
                        config.openProviderGamesAction.createAction(
                            GamesNavArg.forProvider(
                                loadedContent.providerId,
                                emptyList(),
                                emptyList(),
                            )
                        )
                    )
                }

                BlockContract.Event.ErrorButtonClicked -> {
                    // Retry goes through refreshKicker rather than the feature directly, so it
                    // reaches the feature as a Reload action via the refresh collector in attach.
                    refreshKicker.emitEvent(RefreshKicker.RefreshEvent.Refresh)
                }

                BlockContract.Event.NotFoundButtonClicked -> {
                    // This action takes no game arguments, so it fires whatever the current
                    // content state is.
                    config.notFoundState.button.action?.let {
                        navigationDispatcher.emit(
                            it.createAction()
                        )
                    }
                }
            }
        }
    }

    private fun LifecycleScope.launchButtonActions() {
        // Feature labels are collected without being handled
        collect(feature.toFlow()) { }
    }

    /**
     * A cold Flow: each collect builds a fresh mapping collector around the downstream collector,
     * so nothing is mapped until bind collects it.
     */
    private class StateMappingFlow(
        private val flow: Flow<Cashback.State>,
        private val presenter: GamePreviewPresenter,
    ) : Flow<BlockContract.State> {

        override suspend fun collect(collector: FlowCollector<BlockContract.State>) {
            val mapping = StateMappingCollector(
                collector = collector,
                presenter = presenter
            )
            flow.collect(mapping)
        }

        private class StateMappingCollector(
            private val collector: FlowCollector<BlockContract.State>,
            private val presenter: GamePreviewPresenter,
        ) : FlowCollector<Cashback.State> {
            /**
             * Maps each feature state to exactly one view state. The when expressions must be
             * exhaustive over content and error reason, so a new case fails to compile until it is
             * handled here.
             */
            override suspend fun emit(value: Cashback.State) {
                collector.emit(
                    when (val content = value.content) {
                        Content.Loading -> BlockContract.State.LoadingState

                        is Content.Loaded -> BlockContract.State.LoadedState(
                            imageUrl = content.imageUrl,
                            altImageUrl = content.altImageUrl,
                            title = content.title,
                            subtitle = content.providerTitle,
                            demoButton = if (presenter.config.demoButton == null || !content.isDemoAvailable) {
                                // The demo button is hidden when config has none or the loaded
                                // game reports no demo. For example, a configured demo button with
                                // isDemoAvailable false gives null.
                                null
                            } else {
                                presenter.buttonAdapter.adapt(presenter.config.demoButton)
                            },
                            playButton = presenter.buttonAdapter.adapt(presenter.config.playButton)
                        )

                        is Content.Error -> when (content.reason) {
                            Content.Error.ErrorReason.NOT_FOUND -> {
                                // Not-found and unknown errors take image, title and button from
                                // separate config sections, and the reason is passed through
                                // unchanged into the view state.
                                BlockContract.State.ErrorState(
                                    imageUrl = presenter.config.notFoundState.imageUrl,
                                    title = presenter.config.notFoundState.title,
                                    actionButton = presenter.buttonAdapter.adapt(
                                        presenter.config.notFoundState.button
                                    ),
                                    errorReason = content.reason
                                )
                            }

                            Content.Error.ErrorReason.UNKNOWN_ERROR -> {
                                BlockContract.State.ErrorState(
                                    imageUrl = presenter.config.errorState.imageUrl,
                                    title = presenter.config.errorState.title,
                                    actionButton = presenter.buttonAdapter.adapt(
                                        presenter.config.errorState.button
                                    ),
                                    errorReason = content.reason
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
