/*
 * Connects a country picker view to its feature for as long as the lifecycle runs. View actions
 * become feature intents, and each Loaded state becomes a view state with a country list or empty
 * message plus a search field. The selection effect becomes a navigation action. Idle state never
 * reaches the view.
 */
package countrypicker2

import app.component.param.createAction
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import app.header.content.callbackFlow
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.input.field.InputFieldAdapter
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.country_picker.CountryPickerAppearanceConfig

internal class CountryPickerPresenter(
    private val feature: CountryPickerFeature,
    private val view: CountriesContract,
    private val config: CountryPickerAppearanceConfig,
    private val inputAdapter: InputFieldAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val titleRes: Int,
    private val emptyQueryRes: Int,
    private val searchRes: Int
): LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // super.attach runs first, then the three collections are registered through startStop on
        // the same lifecycle.
        lifecycle.startStop { bindLifecycle() }
    }

    private fun LifecycleScope.bindLifecycle() {
        collectViewEvents()
        collectEffects()
        collectFeatureState()
    }

    /**
     * Despite its name, this collects the feature's effect flow. Each OnCountrySelected emits the
     * configured countrySelectedAction to the navigation dispatcher.
     */
    private fun LifecycleScope.collectFeatureState() {
        collect(feature.toFlow()) { effect ->
            when (effect) {
                CountryPickerFeature.CountryPickerEffect.OnCountrySelected -> {
                    navigationDispatcher.emit(createAction(config.countrySelectedAction))
                }
            }
        }
    }

    private fun LifecycleScope.collectEffects() {
        // Despite its name, this maps feature state to view state; mapNotNull drops Idle, so the
        // view only receives Loaded snapshots.
        bindToView(feature.toStateFlow().mapNotNull { state ->
            when (state) {
                CountryPickerFeature.CountryPickerState.Idle -> null
                is CountryPickerFeature.CountryPickerState.Loaded -> CountriesContract.ViewState(
                    countries = if (state.filteredCountries.isEmpty()) {
                        // An empty filtered list shows the empty state. The current query input is
                        // passed to format for the title, so a template holding one %s with query
                        // "xyz" puts "xyz" in the title.
                        CountriesContract.ViewState.Content.Empty(
                            title = config.emptyState.title.format(state.searchQuery.input),
                            message = config.emptyState.message
                        )
                    } else {
                        // An item is selected only when its iso3 equals selectedId.
                        CountriesContract.ViewState.Content.Loaded(
                            state.filteredCountries.map { country ->
                                CountriesContract.ViewState.Content.Item(
                                    iso3 = country.iso3,
                                    name = country.name,
                                    isSelected = country.iso3 == state.selectedId
                                )
                            }.toImmutableList()
                        )
                    },
                    searchField = inputAdapter.create(
                        config.searchFieldConfig,
                        state.searchQuery,
                        titleRes = titleRes,
                        iconRes = if (state.searchQuery.input.isEmpty()) {
                            // The icon follows the query: emptyQueryRes while the input is empty,
                            // and searchRes as soon as anything is typed.
                            emptyQueryRes
                        } else {
                            searchRes
                        }
                    )
                )
            }
        }, view)
    }

    /**
     * Each view callback becomes the matching intent and is fed to the feature. Every branch of
     * the when returns a value, so mapNotNull drops nothing here.
     */
    private fun LifecycleScope.collectViewEvents() {
        bindToFeature(
            view
                .callbackFlow()
                .mapNotNull { action ->
                    when (action) {
                        is CountriesContract.Action.CountrySelected -> {
                            CountryPickerFeature.CountryPickerIntent.CountrySelected(action.iso3)
                        }
                        CountriesContract.Action.ClearClicked -> {
                            CountryPickerFeature.CountryPickerIntent.ClearClicked
                        }
                        is CountriesContract.Action.FieldChanged -> {
                            CountryPickerFeature.CountryPickerIntent.FieldChanged(action.value)
                        }
                    }
                },
            feature
        )
    }
}
