package bottomsheet.picker2

import app.picker.events.ShowPickerV2

/** An item of the list a form sends the picker: its id and the title shown. */
typealias PickerData = ShowPickerV2.Item
