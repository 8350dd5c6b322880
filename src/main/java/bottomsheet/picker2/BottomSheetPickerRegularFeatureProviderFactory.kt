package bottomsheet.picker2

import app.picker.events.FlowEmitter
import app.picker.events.StateFlowProvider

/**
 * Makes the picker's feature provider over one form's relay: the requests it reads and the
 * picks it sends back.
 */
fun interface BottomSheetPickerRegularFeatureProviderFactory {
    fun create(
        showBottomSheetPickerRegularObserver: StateFlowProvider,
        bottomSheetPickerItemSelectedEmitter: FlowEmitter,
    ): BottomSheetPickerRegularFeatureProvider
}
