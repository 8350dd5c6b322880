/*
 * Assembles the search field section. Each createSection call makes a new view and a
 * SearchFieldPresenter, then returns both in a Node. The presenter joins the view to the shared
 * search and events features, the keyboard, input and image adapters, and the field config from
 * Params. Theme icons are read from ThemeIntegrationPoint on each call, and the microphone icon
 * serves as the empty-state icon.
 */
package search

import app.component.Node
import app.events.ui.SearchEventsFeature
import icons.SportIconManager
import app.image.ImageAdapter
import app.input.field.InputFieldAdapter
import keyboard.KeyboardController
import pm.tech.core.sdui.config.block.FieldConfig
import app.theme3.ThemeIntegrationPoint

class SearchSectionFactory(
    private val searchFieldFeature: SearchContract,
    private val searchEventsFeature: SearchEventsFeature,
    private val keyboardController: KeyboardController,
    private val inputFieldAdapter: InputFieldAdapter,
    private val imageAdapter: ImageAdapter,
    private val sportIconManager: SportIconManager,
    private val themeIntegrationPoint: ThemeIntegrationPoint,
) {
    data class Params(
        val fieldConfig: FieldConfig,
    )

    fun createSection(params: Params): Node {
        /**
         * A new view per call, while the features and adapters are shared by every section this
         * factory builds.
         */
        val view = SearchFieldViewImpl()

        return Node(
            listOf(
                SearchFieldPresenter(
                    searchFieldFeature = searchFieldFeature,
                    searchEventsFeature = searchEventsFeature,
                    view = view,
                    inputAdapter = inputFieldAdapter,
                    fieldConfig = params.fieldConfig,
                    sportIconManager = sportIconManager,
                    imageAdapter = imageAdapter,
                    keyboardController = keyboardController,
                    attributes = SearchFieldPresenter.IconsAttributes(
                        searchIcon = themeIntegrationPoint.icons.searchIcon,
                        clearIcon = themeIntegrationPoint.icons.clearIcon,
                        emptyIcon = themeIntegrationPoint.icons.microphoneIcon,
                    ),
                )
            ),
            view
        )
    }
}
