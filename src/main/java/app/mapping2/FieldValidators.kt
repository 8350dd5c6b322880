package app.mapping2

import app.platform.ValidatedData
import sdui.config.RegexValidator

/** Validates a number (a date's epoch milliseconds) against the range it must lie in. */
interface RangeModel {
    fun validate(input: Long, data: Long): ValidatedData
}

/** Validates a picked key against the keys that may be picked. */
interface ListModel {
    fun validateInput(input: String, data: String): ValidatedData
}

typealias LongRangeValidator = RangeModel

typealias PickerValidator = ListModel

/** Valid when the value lies in [range], both ends included. */
class LongRangeModel(private val range: LongRange) : RangeModel {
    override fun validate(input: Long, data: Long): ValidatedData =
        ValidatedData(input, RegexValidator.ValidationResult(data in range, emptyList()), data)
}

/** Valid when the picked key is one of [keys]. */
class KeyListModel(private val keys: List<String>) : ListModel {
    override fun validateInput(input: String, data: String): ValidatedData =
        ValidatedData(input, RegexValidator.ValidationResult(data in keys, emptyList()), data)
}
