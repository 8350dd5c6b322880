/*
 * Connects the language picker view to the language feature: feature state plus the configured
 * language list become view state, and view actions become navigation pops and feature intents.
 * Both bindings are set up inside lifecycle.startStop after the base attach has run.
 */
package app.language.picker

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.language.picker.LanguageSelectionPickerView.Action.CloseClicked
import app.language.picker.LanguageSelectionPickerView.Action.LanguageSelected
import app.language.picker.LanguageSelectionPickerView.ViewState
import app.language.picker.LanguageSelectionPickerView.ViewState.Item
import app.locale.Language
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import localisation.selection.LanguageSelectionContract
import pm.tech.block.menu.language.picker.LanguageSelectionPickerAppearanceConfig
import pm.tech.core.sdui.config.action.pop

internal class LanguageSelectionPickerPresenter(
    private val view: LanguageSelectionPickerView,
    private val config: LanguageSelectionPickerAppearanceConfig,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: LanguageSelectionContract,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindLanguages()
            bindActions()
        }
    }

    private fun LifecycleScope.bindLanguages() {
        bind(
            feature.toStateFlow().map { state ->
                ViewState(
                    title = config.title,
                    items =
                        config.languages
                            .map {
                                // Each configured language becomes one item, marked selected when
                                // Language(id) equals the state's selectedLanguage; for example,
                                // with configured ids en and de and de selected, only the second
                                // item is selected. The title and the list order come from config,
                                // so only the selection follows the feature.
                                Item(
                                    language = Language(it.id),
                                    title = it.title,
                                    isSelected = Language(it.id) == state.selectedLanguage,
                                    icon = imageAdapter.adapt(it.icon),
                                )
                            }.toImmutableList(),
                )
            },
            view,
        )
    }

    private fun LifecycleScope.bindActions() {
        // This first collector handles navigation only: closing and picking a language both pop
        // the screen.
        collect(view.callbackFlow()) { action ->
            when (action) {
                CloseClicked -> navigationDispatcher.dispatch { pop() }

                is LanguageSelected -> navigationDispatcher.dispatch { pop() }
            }
        }

        // A second collector on its own callbackFlow sends feature intents for a selection only:
        // SelectLanguage with the chosen language first, then ApplyLanguage, while a close does
        // nothing here.
        collect(view.callbackFlow()) { action ->
            when (action) {
                is LanguageSelected -> {
                    feature.accept(LanguageSelectionContract.Intent.SelectLanguage(action.language))
                    feature.accept(LanguageSelectionContract.Intent.ApplyLanguage)
                }

                CloseClicked -> Unit
            }
        }
    }
}
