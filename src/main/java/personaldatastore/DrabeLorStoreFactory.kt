package personaldatastore

import app.picker.events.EventSender
import app.picker.events.FlowProvider
import countrypicker.CountryPickerFlowProvider
import drabelor.mapper.ErrorMessageMapper
import initialstate.StateActionSender
import personaldata.RequestFactory
import pm.tech.block.change_personal_data.DrabeLorBlock2

/** Makes the personal data form's feature builder from one block's validator, error mapper and picker relays. */
internal fun interface DrabeLorStoreFactory {
    fun create(
        validator: RequestFactory,
        networkErrorMapper: ErrorMessageMapper,
        bottomSheetPickerEmitter: EventSender,
        pickerResultRelay: FlowProvider,
        countryPickerEmitter: StateActionSender,
        countryPickerObserver: CountryPickerFlowProvider,
    ): DrabeLorBlock2
}
