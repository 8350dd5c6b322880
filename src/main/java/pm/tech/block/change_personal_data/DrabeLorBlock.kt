/*
 * Connects a personal-data form screen to its store. Store states are mapped to view models and
 * sent to the view, and view events are forwarded to the store as actions. Store effects become
 * navigation or toast messages. Some view events also trigger work here, such as picker
 * navigation, hiding the keyboard and opening bottom-message links. All of these bindings are made
 * inside the scope that lifecycle.startStop provides.
 */
package pm.tech.block.change_personal_data

import app.component.param.createAction
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import keyboard.KeyboardController
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import drabelor.mapper.StateMapper
import app.navigation2.EffectDispatcher
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorEvent.*
import pm.tech.block.change_personal_data.DrabeLorStore.PersonalDataAction
import pm.tech.block.change_personal_data.DrabeLorStore.PersonalDataEffect
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.toast.ToastHost
import ui.events

/**
 * scopeId is only used as the "scopeId" argument of picker navigation actions.
 */
internal class DrabeLorBlock(
    private val scopeId: String,
    private val feature: DrabeLorStore,
    private val view: DrabeLorContract,
    private val config: DrabeLorAppearanceConfig,
    private val mapper: StateMapper,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val keyboardController: KeyboardController,
) : LifecycleBinder {

    private fun LifecycleScope.bindBehaviorEvents() {
        feature.toFlow().collectIn {
            when(val behaviorEvent = it) {
                PersonalDataEffect.OnSubmitSuccessEffect -> {
                    // Navigation happens only when the confirm button has an action configured;
                    // otherwise a successful submit emits nothing.
                    config.confirmButton.action?.createAction()?.let(navigationDispatcher::emit)
                }
                is PersonalDataEffect.OnSubmitErrorEffect -> {
                    // The error message from the effect is shown as-is in a default-type toast.
                    toastDispatcher.show(
                        ToastHost.Toast.ToastScreenModel(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = behaviorEvent.message
                        )
                    )
                }
            }
        }
    }

    private fun LifecycleScope.bindViewState() {
        // States for which the mapper returns null are dropped, so the view keeps the last model
        // it received.
        feature.toStateFlow().mapNotNull { state ->
            mapper.map(state)
        }.sendTo(view)
    }

    private fun LifecycleScope.bindViewEvents() {
        // view.events() is collected twice, here for side effects and below for store actions. A
        // picker click therefore both navigates and sends OpenPickerAction.
        view.events().collectIn {
            when (it) {
                is OnTextFieldChanged -> Unit
                is OnDateFieldChanged -> Unit
                is OnPickerFieldClick -> {
                    // Searches the picker fields of every section and takes the first one whose id
                    // matches the clicked field. If none matches, pickerConfig is null and no
                    // navigation is emitted.
                    val pickerConfig = config.sections.flatMap {
                        it.fields
                    }.filterIsInstance<SectionField.PickerField>() .firstOrNull { config ->
                        config.id.valuesEqual(it.fieldId)
                    }

                    pickerConfig?.let { config ->
                        navigationDispatcher.emit(
                            action = createAction(
                                config = config.pickActionConfig,
                                args = mapOf(
                                    "scopeId" to scopeId
                                )
                            )
                        )
                    }
                }

                OnReloadClick -> Unit
                OnSubmitClick -> Unit
                OnClearFocusRequested -> {
                    keyboardController.hideKeyboard()
                }
                is OnBottomMessageClickableSectionClicked -> openClickableSection(it.index)
            }
        }

        // View events that change the form state are forwarded to the store as actions.
        view.events().mapNotNull { event ->
            when (event) {
                is OnTextFieldChanged -> PersonalDataAction.ChangeTextFieldAction(
                    id = event.fieldId,
                    value = event.value
                )

                is OnDateFieldChanged -> PersonalDataAction.ChangeDateFieldAction(
                    id = event.fieldId,
                    time = event.timeMs
                )

                is OnPickerFieldClick -> PersonalDataAction.OpenPickerAction(
                    id = event.fieldId
                )

                OnReloadClick -> PersonalDataAction.ReloadAction
                OnSubmitClick -> PersonalDataAction.SubmitAction
                // Returning null drops these events in mapNotNull, so they never reach the store.
                OnClearFocusRequested, is OnBottomMessageClickableSectionClicked -> null
            }
        }.sendTo(feature)
    }

    private fun openClickableSection(index: Int) {
        // Nothing is emitted when there is no bottom message, the index is outside the sections
        // list, or the section has no action.
        config.bottomMessage?.sections?.getOrNull(index)?.action?.createAction()?.let(navigationDispatcher::emit)
    }

    private fun LifecycleScope.bindLifecycle() {
        bindViewEvents()
        bindViewState()
        bindBehaviorEvents()

        // Every keyboard hide request resets the view.
        keyboardController.hideRequests().collectIn { view.reset() }
    }

    override fun attach(lifecycle: Lifecycle) {
        // The base attach runs before the start/stop binding is registered.
        super.attach(lifecycle)
        lifecycle.startStop {
            bindLifecycle()
        }
    }
}
