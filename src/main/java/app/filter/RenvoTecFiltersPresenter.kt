/*
 * Connects a filter feature to its view while the lifecycle runs. When attached, refresh events
 * trigger a reload, view callbacks become feature actions, and each feature state is turned into a
 * view state for sports and segments. Data flows one way through the feature: the view sends
 * selections in, and the feature's state comes back out to the view.
 */
package app.filter

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.filter.FilterContract.Action
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.ImageConfig

public class RenvoTecFiltersPresenter(
    private val feature: FilterContract,
    private val view: ZalvoRiaContract,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
) : LifecycleBinder {

    /**
     * Every state the feature emits is converted with adaptToView before it reaches the view, so
     * the view never sees feature types.
     */
    private fun LifecycleScope.bindState() {
        bind(feature.toStateFlow().map { it.adaptToView() }, view)
    }

    /**
     * Error hides both rows, and Loading shows both as loading. In Loaded, each segment whose id
     * equals selectedSegmentId is marked selected, so if no id matches, no segment appears
     * selected.
     */
    private fun FilterContract.State.adaptToView(): ZalvoRiaContract.ViewState {
        return when (this) {
            is FilterContract.State.Error -> ZalvoRiaContract.ViewState(
                sports = ZalvoRiaContract.ViewState.SportsState.Hidden,
                segments = ZalvoRiaContract.ViewState.SegmentsState.Hidden,
            )
            is FilterContract.State.Loaded -> ZalvoRiaContract.ViewState(
                sports = adaptSportsToView(),
                segments = ZalvoRiaContract.ViewState.SegmentsState.Loaded(
                    items = segments.map {
                        ZalvoRiaContract.ViewState.SegmentsState.Item(
                            id = it.id,
                            name = it.translation,
                            isSelected = it.id == selectedSegmentId,
                            isHighlighted = it.isHighlighted,
                        )
                    },
                ),
            )
            is FilterContract.State.Loading -> ZalvoRiaContract.ViewState(
                sports = ZalvoRiaContract.ViewState.SportsState.Loading,
                segments = ZalvoRiaContract.ViewState.SegmentsState.Loading,
            )
        }
    }

    /**
     * Sports have their own status inside Loaded, so segments can show while sports are still
     * loading or have failed. A sports error hides the sports row rather than showing an error.
     */
    private fun FilterContract.State.Loaded.adaptSportsToView(): ZalvoRiaContract.ViewState.SportsState {
        return when (sports) {
            FilterContract.State.Sports.Error -> ZalvoRiaContract.ViewState.SportsState.Hidden
            is FilterContract.State.Sports.Loaded -> ZalvoRiaContract.ViewState.SportsState.Loaded(
                items = sports.items.map {
                    ZalvoRiaContract.ViewState.SportsState.Item(
                        id = it.id,
                        name = it.translation,
                        icon = imageAdapter.adapt(ImageConfig.RemoteV2(it.iconRelativePath)),
                        isSelected = it.id == selectedSportId,
                    )
                },
            )
            FilterContract.State.Sports.Loading -> ZalvoRiaContract.ViewState.SportsState.Loading
        }
    }

    private fun LifecycleScope.bindActions() {
        bind(view.callbackFlow().toActions(), feature)
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // Reload the filters whenever a refresh is kicked.
            collect(refreshKicker.events()) {
                // Each refresh event sends one Reload action, whatever the event carries.
                feature.accept(Action.Reload)
            }
            bindActions()
            bindState()
        }
    }

    /**
     * Each view selection becomes the matching feature action with the same id, so the view
     * contract stays separate from the feature's actions.
     */
    private fun Flow<ZalvoRiaContract.FilterAction>.toActions(): Flow<Action> {
        return map {
            when (it) {
                is ZalvoRiaContract.FilterAction.SegmentSelected -> Action.SegmentSelected(segmentId = it.segmentId)
                is ZalvoRiaContract.FilterAction.SportSelected -> Action.SportSelected(sportId = it.sportId)
            }
        }
    }
}
