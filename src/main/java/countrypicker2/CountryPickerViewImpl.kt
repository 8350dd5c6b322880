/*
 * Renders a country picker into a lazy list: a pinned search field, then either selectable country
 * rows or an empty-result view. A presenter hands in a view state through render, which stores it
 * in Compose snapshot state. Reads of that state are tracked, so the list is rebuilt whenever the
 * state is replaced. User input goes the other way: typing, clearing the field, or tapping a row
 * or its radio button pushes a CountriesContract action into the events delegate, and subscribe
 * attaches consumers to that delegate.
 */
package countrypicker2

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import cancellation.Cancellable
import cancellation.Consumer
import controls.RadioButton
import countrypicker2.CountriesContract.ViewState as VS
import decoration.SupportTextShowStrategy
import app.input.field.InputField
import app.cache.inputfield.InputFieldBountyNew
import app.ui.modifier.panelBackground
import testtag.testTagWithChild
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import app.bounty.error.DividerBounty
import app.bounty.error.GenericErrorView
import androidx.compose.ui.unit.DpSize

/**
 * The one events delegate is both the sink for every UI action below and the source that subscribe
 * hands out, so an injected delegate sees exactly what the composables push.
 */
class CountryPickerViewImpl internal constructor(
    private val eventsDelegate: RelayConsumer<CountriesContract.Action> = EventsDelegateFactory.create()
) : CountriesContract, BlockLayout {

    /**
     * Stays null until render or updateState is first called; each call replaces the whole state
     * rather than merging into it.
     */
    private var state by mutableStateOf<VS?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Before any state arrives, no items are added at all, so the list stays empty instead of
        // showing a bare search field.
        val currentState = state ?: return
        with(lazyListScope) {
            // The header is added first so the sticky search field stays pinned above the spacer
            // and the country content that follow.
            addSearchField(currentState.searchField)
            addCountries(currentState.content)
        }
    }

    override fun render(data: VS) {
        updateState(data)
    }

    override fun subscribe(consumer: Consumer<CountriesContract.Action>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    override fun fixedHeight(parentHeight: Float): Dp? {
        return null
    }

    /**
     * Does the same as render and is public, so either path can drive the view.
     */
    fun updateState(newState: VS) {
        state = newState
    }

    @OptIn(ExperimentalFoundationApi::class)
    private fun LazyListScope.addSearchField(searchField: InputField) {
        // stickyHeader is why the function opts into ExperimentalFoundationApi. The opaque
        // backgrounds keep rows scrolling underneath from showing through the header.
        stickyHeader {
            Column(modifier = Modifier.background(AppTheme.colors.background)) {
                // The field displays searchField from the current state. Typed text is only
                // reported as FieldChanged, so what is shown changes once a new state is rendered.
                InputFieldBountyNew(
                    modifier = Modifier
                        .padding(AppTheme.spacing.outer)
                        .background(AppTheme.colors.background),
                    onValueChange = { eventsDelegate.push(CountriesContract.Action.FieldChanged(it)) },
                    field = searchField,
                    imeAction = ImeAction.Search,
                    supportTextShowStrategy = SupportTextShowStrategy.None,
                    onClearClick = { eventsDelegate.push(CountriesContract.Action.ClearClicked) }
                )
                DividerBounty()
            }
        }
    }

    private fun LazyListScope.addCountries(content: VS.Content) {
        // This spacer is added in both the loaded and the empty case, between the header and the
        // content.
        item { Spacer(Modifier.height(AppTheme.spacing.inner)) }
        when (content) {
            is VS.Content.Loaded -> {
                val countries = content.countries
                // The index drives the card ends. For three countries, index 0 gets isFirst and
                // index 2 gets isLast. With a single country, both flags are true on the same row.
                itemsIndexed(countries) { index, country ->
                    Column(
                        modifier = Modifier
                            .background(AppTheme.colors.background)
                            .padding(horizontal = AppTheme.spacing.outer)
                            .panelBackground(
                                color = AppTheme.colors.cardBackground,
                                radius = AppTheme.shapes.card,
                                isFirst = index == 0,
                                isLast = index == content.countries.lastIndex
                            )
                            .testTagWithChild(
                                parentTag = country.iso3,
                                child = "country_row"
                            )
                            .clickable {
                                // Tapping anywhere on the row pushes the same CountrySelected
                                // action as the radio button, keyed by iso3. The tags built from
                                // iso3 keep each row's parts distinct.
                                eventsDelegate.push(CountriesContract.Action.CountrySelected(country.iso3))
                            }
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(AppTheme.spacing.inner)
                                    .testTagWithChild(
                                        parentTag = country.iso3,
                                        child = "country_name"
                                    ),
                                text = country.name,
                                color = AppTheme.colors.textPrimary,
                                style = AppTheme.typography.body
                            )
                            // The weighted spacer takes the leftover width, pushing the radio
                            // button to the row's end.
                            Spacer(Modifier.weight(1f))
                            // The checked mark comes only from country.selected, so it moves only
                            // after the next rendered state marks a different country.
                            RadioButton(
                                selected = country.selected,
                                onClick = {
                                    eventsDelegate.push(CountriesContract.Action.CountrySelected(country.iso3))
                                },
                                modifier = Modifier
                                    .testTagWithChild(
                                        parentTag = country.iso3,
                                        child = "country_radio_button"
                                    )
                                    .padding(
                                        horizontal = AppTheme.spacing.outer,
                                        vertical = AppTheme.spacing.inner
                                    )
                                    .size(24.dp)
                            )
                        }
                        // Dividers go only between rows. Three countries get two dividers, and one
                        // country gets none.
                        if (index != content.countries.lastIndex) {
                            DividerBounty(modifier = Modifier.padding(start = AppTheme.spacing.inner))
                        }
                    }
                }
            }
            is VS.Content.Empty -> item {
                // With empty content, the state's title and message fill a single full-width item
                // below the spacer.
                Surface(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    GenericErrorView(
                        modifier = Modifier.background(AppTheme.colors.background),
                        title = content.title,
                        message = content.message
                    )
                }
            }
        }
    }
}
