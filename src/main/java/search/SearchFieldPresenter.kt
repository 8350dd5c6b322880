/*
 * Connects a search field view to two features: the search query feature and the search events
 * feature. It renders their combined state into the view and passes the query feature's effects on
 * to the events feature as actions. It also splits the view's callbacks three ways: some go to the
 * events feature as actions, some go to the query feature as intents, and some hide the keyboard.
 * Intent forwarding is bound in the create-destroy scope, while all other bindings live in the
 * start-stop scope.
 */
package search

import flags.state.LifecycleBinder
import app.header.content.callbackFlow
import app.events.ui.SearchEventsFeature
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.platform.ValidatedData
import icons.SportIconManager
import app.image.ImageAdapter
import app.input.field.InputFieldAdapter
import keyboard.KeyboardController
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.block.FieldConfig
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.selvara.startStop
import search.SearchFieldView.State.Icon
import sport.filter.SportFilterDescription
import sdui.config.RegexValidator.ValidationResult

class SearchFieldPresenter(
    private val searchFieldFeature: SearchContract,
    private val searchEventsFeature: SearchEventsFeature,
    private val view: SearchFieldView,
    private val inputAdapter: InputFieldAdapter,
    private val fieldConfig: FieldConfig,
    private val sportIconManager: SportIconManager,
    private val imageAdapter: ImageAdapter,
    private val keyboardController: KeyboardController,
    private val attributes: IconsAttributes,
) : LifecycleBinder {

    /**
     * Every emission of either state flow rebuilds the whole view state from the latest pair. A
     * null query is replaced by an empty value that counts as valid, so the adapter always gets
     * data to render.
     */
    private fun LifecycleScope.bindInputField() = renderInto(
        combine(
            searchFieldFeature.toStateFlow(),
            searchEventsFeature.toStateFlow()
        ) { searchFieldState, eventsState ->
            val inputField = inputAdapter.inputField(
                fieldConfig,
                searchFieldState.query ?: ValidatedData("", ValidationResult(true, emptyList())),
                icon = attributes.searchIcon,
                // Without a query the clear slot shows the empty icon instead
                clearIcon = if (searchFieldState.query == null) {
                    attributes.emptyIcon
                } else {
                    attributes.clearIcon
                }
            )
            // A loaded result becomes one filter entry per sport, in the same order. For example,
            // with sports with ids 1 and 2 and a selectedSportId of 2, only the second entry has
            // isSelected set to true. Loading shows a spinner icon, and the idle, failed and
            // not-found states show no icon.
            val icon = when (eventsState) {
                is SearchEventsFeature.SearchState.Loading -> Icon.Loading
                is SearchEventsFeature.SearchState.SearchLoaded -> Icon.Content(
                    items = eventsState.sports.map {
                        // The icon is null when the manager has no reference for the sport id. The
                        // image adapter is called only for a non-null reference.
                        val icon = sportIconManager.iconFor(it.id)?.let { ref -> imageAdapter.adapt(ref) }
                        SportFilterDescription(
                            isSelected = it.id == eventsState.selectedSportId,
                            name = it.name,
                            icon = icon
                        )
                    }.toImmutableList(),
                )

                is SearchEventsFeature.SearchState.SearchFailedToLoad,
                is SearchEventsFeature.SearchState.SearchNotFound,
                SearchEventsFeature.SearchState.Idle,
                -> Icon.Empty
            }
            SearchFieldView.State(field = inputField, icon = icon)
        },
        receiver = view
    )

    /**
     * SaveToHistory maps to null and is dropped by mapNotNull, so the events feature never sees
     * it. ShowHistory hides the events list, and ShowEvents carries its query over.
     */
    private fun LifecycleScope.bindEffects() = collectInto(
        searchFieldFeature.toFlow().mapNotNull {
            when (it) {
                is SearchContract.Effect.SaveToHistory -> null
                SearchContract.Effect.ShowHistory -> SearchEventsFeature.Action.HideEvents
                is SearchContract.Effect.ShowEvents -> SearchEventsFeature.Action.ShowEvents(it.query)
            }
        },
        feature = searchEventsFeature
    )

    /**
     * Only sport selection and event-update subscriptions reach the events feature from the view.
     * All other view events are filtered out here and handled by bindIntents or by the keyboard
     * collector.
     */
    private fun LifecycleScope.bindViewEvents() = collectInto(
        view.callbackFlow().mapNotNull {
            when (it) {
                is SearchFieldView.Event.SportSelected -> {
                    SearchEventsFeature.Action.SelectSport(it.index)
                }

                is SearchFieldView.Event.EventsUpdate -> {
                    SearchEventsFeature.Action.SubscribeOnEventsUpdate(it.eventsIds)
                }

                is SearchFieldView.Event.TextChanged,
                is SearchFieldView.Event.Clear,
                is SearchFieldView.Event.Submit,
                SearchFieldView.Event.FocusLost,
                SearchFieldView.Event.Ignored,
                -> null
            }
        },
        feature = searchEventsFeature
    )

    /**
     * Text edits, clear, submit and focus loss become query intents. Losing focus asks the feature
     * to store history.
     */
    private fun LifecycleScope.bindIntents() = collectInto(
        view.callbackFlow().mapNotNull {
            when (it) {
                is SearchFieldView.Event.TextChanged -> {
                    SearchContract.Intent.QueryChanged(it.query)
                }

                is SearchFieldView.Event.Clear -> {
                    SearchContract.Intent.ClearQuery
                }

                is SearchFieldView.Event.Submit -> {
                    SearchContract.Intent.ForceSearch
                }

                SearchFieldView.Event.FocusLost -> {
                    SearchContract.Intent.StoreHistory
                }

                is SearchFieldView.Event.SportSelected,
                is SearchFieldView.Event.EventsUpdate,
                SearchFieldView.Event.Ignored,
                -> null
            }
        },
        feature = searchFieldFeature,
    )

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindInputField()
            bindEffects()
            bindViewEvents()

            // An external request to hide the keyboard also resets the view.
            collect(keyboardController.hideRequests()) {
                view.reset()
            }
            // This collector observes the same view callbacks again, only to hide the keyboard on
            // an ignored event, a submit or a sport selection. The other events leave the keyboard
            // as it is.
            collect(view.callbackFlow()) {
                when (it) {
                    SearchFieldView.Event.Ignored,
                    SearchFieldView.Event.Submit,
                    is SearchFieldView.Event.SportSelected,
                    -> keyboardController.hideKeyboard()

                    SearchFieldView.Event.FocusLost,
                    SearchFieldView.Event.Clear,
                    is SearchFieldView.Event.EventsUpdate,
                    is SearchFieldView.Event.TextChanged,
                    -> Unit
                }
            }
        }
        // Intents are bound in the create-destroy scope rather than the start-stop scope used for
        // the other bindings.
        lifecycle.createDestroy {
            bindIntents()
        }
    }

    /**
     * The three icon values are passed straight to the input field adapter. The empty icon fills
     * the clear slot while there is no query.
     */
    data class IconsAttributes(
        val searchIcon: Int,
        val clearIcon: Int,
        val emptyIcon: Int,
    )
}
