package bottomsheet.picker

import localization.ItemSelectedEmitter
import localization.ShowObserver

/**
 * Makes the picker's feature factory over one form's relay: the requests it shows and the pick it
 * sends back.
 */
fun interface NodeParams {
    fun create(modelStateObserver: ShowObserver, cancelRelay: ItemSelectedEmitter): BottomSheetPickerRegularFeatureFactory
}
