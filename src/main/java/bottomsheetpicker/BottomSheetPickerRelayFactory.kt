package bottomsheetpicker

/** The per-scope picker relays under the name the forms that open a bottom-sheet picker import. */
typealias BottomSheetPickerRelayFactory = app.picker.events.PickerStateFactory
