/*
 * Binds the feature to the view. Feature states become view states, refresh events become reload
 * commands, and view events either pause or resume generation or open a game link. These bindings
 * are set up in attach inside startStop. Two extra lifecycle observers send resume on resume and
 * pause on pause. So both user interaction and lifecycle transitions drive pause and resume.
 */
package pm.tech.block.games.latest_wins

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import kotlinx.collections.immutable.toImmutableList
import app.header.content.callbackFlow
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.games.latest_wins.GartaRoFeature.GenerationCommand.PauseGeneration
import pm.tech.block.games.latest_wins.GartaRoFeature.GenerationCommand.ResumeGeneration
import pm.tech.block.games.latest_wins.GartaRoView.Event.LastWinClicked
import pm.tech.block.games.latest_wins.GartaRoView.Event.UserInteractionStarted
import pm.tech.block.games.latest_wins.GartaRoView.Event.UserInteractionStopped
import pm.tech.block.games.latest_wins.GartaRoView.State

class GartaRoPresenter(
    private val feature: GartaRoFeature,
    private val view: GartaRoView,
    private val config: GartaRoAppearanceConfig.Config,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager,
) : LifecycleBinder {

    private fun LifecycleScope.bindViewState() {
        feature
            .toStateFlow()
            .mapNotNull<GartaRoFeature.LoadState, State> { state ->
                when (state) {
                    // Loading and Loaded carry the configured title, but Error carries none.
                    GartaRoFeature.LoadState.LoadingState -> State.Loading(title = config.title)
                    is GartaRoFeature.LoadState.LoadedState -> State.Loaded(
                        title = config.title,
                        wins = state.gartaRo.toImmutableList(),
                    )
                    GartaRoFeature.LoadState.ErrorState -> State.Error
                }
            }
            .connectTo(view)
    }

    private fun LifecycleScope.bindRefreshKicker() {
        refreshKicker
            .events()
            .map { event ->
                GartaRoFeature.GenerationCommand.ReloadGeneration(
                    isForced = event.force,
                )
            }.connectTo(feature)
    }

    private fun LifecycleScope.bindViewEvents() {
        view.callbackFlow().collectEach { event ->
            when (event) {

                // Generation is paused while the user interacts with the view.
                UserInteractionStarted -> feature.accept(PauseGeneration)
                // When interaction stops, generation resumes with a start delay, unlike the
                // immediate resume on lifecycle resume.
                UserInteractionStopped -> feature.accept(ResumeGeneration(withStartDelay = true))
                is LastWinClicked -> {
                    // A click opens the clicked win's game link and sends nothing to the feature.
                    linkManager.open(event.gameLink)
                }
            }
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // The three bindings share the LifecycleScope that startStop provides.
        lifecycle.startStop {
            bindViewState()
            bindRefreshKicker()
            bindViewEvents()
        }

        // The resume observer stays subscribed after it fires.
        val keepSubscribed = true
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onResume() {
                    // Each resume restarts generation without a start delay.
                    feature.accept(ResumeGeneration(withStartDelay = false))
                    if (!keepSubscribed) {
                        lifecycle.removeObserver(this)
                    }
                }
            }
        )

        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onPause() {
                    // A lifecycle pause sends the same PauseGeneration command that the start of
                    // user interaction sends.
                    feature.accept(PauseGeneration)
                }
            }
        )
    }
}
