/*
 * Presents a collapsible menu group: inside the lifecycle's startStop scope, feature state is
 * mapped into a flat list of rows for the screen, and screen events are routed back. A title row
 * always comes first, and when the group is expanded each section adds an optional section title
 * and its buttons, each with position flags. View events are collected twice: Reset becomes a
 * ToggleClicked intent to the feature, and ButtonClicked is looked up in config by the indices in
 * its id and emitted as a navigation effect. Feature labels are collected but ignored.
 */
package pm.tech.block.menu.group

import app.component.param.createAction
import flags.state.LifecycleBinder
import features.asFlow
import features.asStateFlow
import app.image.ImageAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.menu.group.MenuGroupScreen.ScreenEvent.ButtonClicked
import pm.tech.block.menu.group.MenuGroupScreen.ScreenEvent.Reset
import pm.tech.block.menu.group.MenuGroupScreen.ViewModel as ViewState
import pm.tech.block.menu.group.MenuGroupScreen.ViewModel.Item
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow

internal class MenuGroupPresenter(
    private val feature: MenuGroupContract,
    private val view: MenuGroupScreen,
    private val config: MenuGroupAppearanceConfig,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindNavigationActions()
            bindViewStates()
            bindFeatureSignals()

            // Reset is ignored here because bindNavigationActions already turns it into
            // ToggleClicked, so this collector handles only button clicks.
            collect(view.callbackFlow()) { viewEvent ->
                when (viewEvent) {
                    Reset -> Unit
                    is ButtonClicked -> {
                        val id = viewEvent.id
                        // The indices are the ones assigned in bindViewStates, so Id(sectionIndex
                        // = 1, itemIndex = 0) selects the first item of the second section of this
                        // same config.
                        val section = config.sections[id.sectionIndex]
                        val action = section.items[id.itemIndex]

                        navigationDispatcher.emit(
                            action.action.createAction()
                        )
                    }
                }
            }
        }
    }

    private fun LifecycleScope.bindFeatureSignals() {
        collect(feature.asFlow()) {
            // Labels are not handled.
        }
    }

    private fun LifecycleScope.bindViewStates() {
        collectFlow(
            flow = feature.asStateFlow()
                .map { state ->
                    val transformed = mutableListOf<Item>()

                    // The title row is emitted even when the group is collapsed, and it carries
                    // isExpanded so the screen can show the current state.
                    transformed += Item.Title(
                        title = config.title,
                        testTag = config.testTag,
                        leadingIcon = imageAdapter.adapt(config.leadingIcon),
                        trailingIcon = imageAdapter.adapt(config.trailingIcon),
                        isExpanded = state.isExpanded,
                    )
                    // When the group is collapsed, the list holds only the title row.
                    if (state.isExpanded) {
                        config.sections.forEachIndexed { sectionIndex, section ->
                            val items = mutableListOf<Item>()

                            // In a three-item section, item 0 is first in its section and item 2
                            // is last, while isLastInGroup holds only for the final item of the
                            // final section.
                            section.items.forEachIndexed { itemIndex, item ->
                                items += Item.Button(
                                    id = Item.Button.Id(
                                        sectionIndex = sectionIndex,
                                        itemIndex = itemIndex,
                                    ),
                                    testTag = item.testTag,
                                    title = item.title,
                                    trailingIcon = imageAdapter.adapt(item.trailingIcon),
                                    leadingIcon = imageAdapter.toImageSourceOrNull(item.leadingIcon),
                                    isFirstInSection = itemIndex == 0,
                                    isLastInSection = itemIndex == section.items.lastIndex,
                                    isLastInGroup = sectionIndex == config.sections.lastIndex &&
                                        itemIndex == section.items.lastIndex,
                                )
                            }
                            // The section title is inserted at position 0 after the buttons are
                            // built, so it comes before them while button ids and flags still
                            // count from the first button.
                            section.title?.let { title ->
                                items.add(0, Item.SectionTitle(title, section.testTag))
                            }
                            transformed.addAll(items)
                        }
                    }

                    ViewState(items = transformed)
                },
            collector = view,
        )
    }

    // Title clicks become toggle intents; button clicks are handled in bind().
    private fun LifecycleScope.bindNavigationActions() {
        collectFlowIn(
            flow = view.callbackFlow().mapNotNull { event ->
                when (event) {
                    // ButtonClicked maps to null and is dropped by mapNotNull, so only toggles
                    // reach the feature.
                    Reset -> MenuGroupContract.Intent.ToggleClicked
                    is ButtonClicked -> null
                }
            },
            collector = feature,
        )
    }
}
