/*
 * Renders the date, picker and text input fields of a personal-data section through
 * InputFieldBountyNew, picking a support-text strategy from showValidationError. The date field
 * keeps a saveable Boolean flag. Tapping the field calls onPickerClick and raises the flag, which
 * shows a DatePickerBounty dialog built from the field's InRange validation. Confirm passes the
 * selected millis, if any, to onValueChange and lowers the flag, while cancel and dismiss only
 * lower it. Date and picker fields discard typed text, so their values change only through the
 * dialog or onPickClick.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package view

import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.cache.inputfield.InputFieldBountyNew
import app.datepicker.DatePickerBounty
import datepicker.dateRange
import datepicker.rememberDatePickerBountyState
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBounty
import bounty.button.ButtonState
import bounty.button.toColors
import decoration.SupportTextShowStrategy
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.DateField
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.DateField.DateValidation.InRange
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.PickerField
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.TextField

@Composable
internal fun buildInputDateFieldView(
    modifier: Modifier = Modifier,
    field: DateField,
    showValidationError: Boolean,
    testTag: String?,
    onPickerClick: () -> Unit,
    onValueChange: (dateMillis: Long) -> Unit,
) {
    // rememberSaveable keeps the flag across recreation of the screen, so a dialog that was open
    // stays open, and the flag starts false.
    val isDatePickerShown = rememberSaveable { createDatePickerState() }

    // Keyed on showValidationError, so the strategy is recomputed only when that flag flips: true
    // selects AtLeastOneValidationError, and false selects AtLeastOneTimeValueChange.
    val supportTextShowStrategy = remember(key1 = showValidationError) {
        when {
            showValidationError -> SupportTextShowStrategy.AtLeastOneValidationError
            else -> SupportTextShowStrategy.AtLeastOneTimeValueChange
        }
    }
    // The field itself never edits the date, so its onValueChange discards text; taps are routed
    // to onClick instead.
    InputFieldBountyNew(
        modifier = modifier,
        onValueChange = ::ignoreDateValue,
        field = field.description,
        supportTextShowStrategy = supportTextShowStrategy,
        testTag = testTag,
        onClick = {
            onPickerClick()
            setDatePickerShown(isDatePickerShown, true)
        },
    )

    // The dialog is composed only while the flag is true, so lowering the flag from any button or
    // from dismissal removes it.
    if (isDatePickerShown(isDatePickerShown)) {
        // The picker state starts at initialSelectedDateMillis, and its year range comes from
        // dateRange over the minimum and maximum selectable millis of the InRange validation.
        val datePickerState = when (val validation = field.dateValidation) {
            is InRange -> rememberDatePickerBountyState(
                initialSelectedDateMillis = validation.initialSelectedDateMillis,
                yearRange = dateRange(
                    from = validation.minSelectableDateMillis,
                    to = validation.maxSelectableDateMillis,
                ),
            )
        }
        // On confirm, a null selectedDateMillis skips onValueChange, but the dialog still closes,
        // so confirming with nothing picked leaves the value unchanged.
        DatePickerBounty(
            state = datePickerState,
            onDismissRequest = {
                setDatePickerShown(isDatePickerShown, false)
            },
            confirmButton = {
                buildDatePickerDialogButton(
                    text = LocalContext.current.getString(android.R.string.ok),
                    style = ButtonEntity.Style.PRIMARY,
                    testTag = "date_picker_dialog_apply_button",
                    onClick = {
                        datePickerState.selectedDateMillis?.let { selectedDateMillis ->
                            onValueChange(selectedDateMillis)
                        }
                        setDatePickerShown(isDatePickerShown, false)
                    },
                )
            },
            dismissButton = {
                buildDatePickerDialogButton(
                    text = LocalContext.current.getString(android.R.string.cancel),
                    style = ButtonEntity.Style.TEXT,
                    testTag = "date_picker_dialog_cancel_button",
                    onClick = {
                        setDatePickerShown(isDatePickerShown, false)
                    }
                )
            },
        )
    }
}

/**
 * Reading value here inside the composable subscribes it to the flag, so a change triggers
 * recomposition.
 */
private fun isDatePickerShown(
    isDatePickerShown: MutableState<Boolean>,
) : Boolean {
    return isDatePickerShown.value
}

/**
 * Writing the state value schedules recomposition of readers such as the visibility check above.
 */
private fun setDatePickerShown(
    isDatePickerShown: MutableState<Boolean>,
    value: Boolean,
) {
    isDatePickerShown.value = value
}

/**
 * Starts false, so the dialog is closed on first composition.
 */
private fun createDatePickerState() : MutableState<Boolean> {
    return mutableStateOf(value = false)
}

// The date is only set through the picker dialog.
private fun ignoreDateValue(@Suppress("UNUSED_PARAMETER") date: String) {

}

/**
 * Both dialog buttons are always enabled, take colors from the given style, and get dp16 padding
 * at the end and bottom edges.
 */
@Composable
private fun buildDatePickerDialogButton(
    modifier: Modifier = Modifier,
    text: String,
    style: ButtonEntity.Style,
    testTag: String,
    onClick: () -> Unit,
) {
    ButtonLowBounty.DefaultBounty(
        modifier = modifier
            .testTag(testTag)
            .padding(
                end = AppTheme.dimensions.dp16,
                bottom = AppTheme.dimensions.dp16,
            ),
        text = text,
        state = ButtonState.Enabled,
        colors = style.toColors(),
        onClick = onClick,
    )
}

/**
 * Has no dialog of its own: a tap goes straight to onPickClick, and the new value is expected back
 * through field.description.
 */
@Composable
internal fun buildInputPickerFieldView(
    modifier: Modifier = Modifier,
    field: PickerField,
    showValidationError: Boolean,
    testTag: String?,
    onPickClick: () -> Unit,
) {
    // Same keying and choice as the date field, so both show support text under the same rules.
    val supportTextShowStrategy = remember(key1 = showValidationError) {
        when {
            showValidationError -> SupportTextShowStrategy.AtLeastOneValidationError
            else -> SupportTextShowStrategy.AtLeastOneTimeValueChange
        }
    }
    InputFieldBountyNew(
        modifier = modifier,
        onValueChange = ::ignorePickerValue,
        field = field.description,
        supportTextShowStrategy = supportTextShowStrategy,
        testTag = testTag,
        onClick = onPickClick,
    )
}

/**
 * Discards typed text so the picker value changes only through onPickClick.
 */
private fun ignorePickerValue(
    @Suppress("UNUSED_PARAMETER") value: String,
) {

}

/**
 * Unlike the other two fields, edits pass straight to onValueChange, and no onClick is set.
 */
@Composable
internal fun buildInputTextFieldView(
    modifier: Modifier = Modifier,
    field: TextField,
    showValidationError: Boolean,
    testTag: String?,
    onValueChange: (String) -> Unit,
) {
    // Recomputed when showValidationError flips: true selects
    // NotFocusedAndAtLeastOneFocusOrOneValidationError, and false selects AtLeastOneFocusing.
    val supportTextShowStrategy = remember(key1 = showValidationError) {
        when {
            showValidationError -> {
                SupportTextShowStrategy.NotFocusedAndAtLeastOneFocusOrOneValidationError
            }
            else -> SupportTextShowStrategy.AtLeastOneFocusing
        }
    }
    InputFieldBountyNew(
        modifier = modifier,
        onValueChange = onValueChange,
        field = field.description,
        supportTextShowStrategy = supportTextShowStrategy,
        testTag = testTag,
    )
}
