/*
 * Connects the feature to its view for as long as a lifecycle is attached. Within the start/stop
 * block, each feature state becomes a view state. Item clicks open their links, and refresh kicker
 * signals become Refresh events. A separate observer also sends Refresh on each start.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList as toItemList
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.LifecycleObserver

class QuavaVioPresenter(
    private val feature: QuavaVioFeature,
    private val view: QuavaVioContract,
    private val imageAdapter: ImageAdapter,
    private val linkManager: LinkManager,
    private val refreshKicker: RefreshKicker

): LifecycleBinder {


    private fun collectState(scope: LifecycleScope){
        scope.collectWith(
            feature.toStateFlow()
                .mapNotNull {
                    // With no groups the view is hidden. For example, two groups of three items
                    // each give a LoadedState with two group items of three items each. The lambda
                    // never returns null, so mapNotNull passes every state through.
                    val state : QuavaVioContract.QuavaVioState =
                        if (it.groups.isEmpty()) QuavaVioContract.QuavaVioState.HiddenState
                        else QuavaVioContract.QuavaVioState.LoadedState(
                            groups = it.groups.map {
                                // The group name becomes the group item's id.
                                QuavaVioContract.QuavaVioState.LoadedState.QabGroupItem(
                                    id = it.name,
                                    shape = it.type,
                                    qabs = it.qabs.map {
                                        QuavaVioContract.QuavaVioState.LoadedState.QabItem(
                                            id = it.id,
                                            title =  it.title.orEmpty(),
                                            icon = imageAdapter.adapt(it.image),
                                            link = it.link.link
                                        )
                                    }.toItemList()
                                )
                            }.toItemList()
                        )
                    state
                },
            view
        )
    }

    private fun LifecycleScope.collectLinkEvents(){
        // QabClickedEvent is the only case handled, and it passes the clicked item's link straight
        // to the link manager.
        collectEventsTo(view.callbackFlow()) {
            when(it){
                is QuavaVioContract.QuavaVioEvent.QabClickedEvent -> {
                    linkManager.open(it.link)
                }
            }
        }

    }

    override fun attach(lifecycle: Lifecycle) {
        // The base attach runs before any collectors or observers are set up.
        super.attach(lifecycle)
        lifecycle.startStop {
            collectLinkEvents()
            collectState(this)

            // Each refresh kicker event sends one Refresh to the feature.
            collectEventsTo(refreshKicker.events()) { feature.accept(QuavaVioFeature.QuavaVioEvent.Refresh) }
        }
        // Refreshes on every start; the observer is only removed when setup is false
        val setup = true
        // This observer is registered outside the start/stop block, so it is added once per attach
        // rather than on each start.
        lifecycle.addObserver(object  : LifecycleObserver{

            override fun onStart() {
                feature.accept(QuavaVioFeature.QuavaVioEvent.Refresh)

                if(!setup){
                    lifecycle.removeObserver(this)
                }
            }

        })


    }
}
