/*
 * Adds one personal-data section to a lazy list: a title item, then the section's fields handed to
 * divided together with a spacer builder, the invert function and a per-field builder. Each field
 * becomes its own keyed list item. The item's content is chosen by the field's subtype, and each
 * callback is bound to that field's id before it reaches the input view. Test tags for the title
 * and the fields are built from the optional parent tag.
 */
package view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import lists.divided
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState.Loaded.ViewSection
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import app.theme3.AppTheme
import ui.testTagWithChild

internal fun LazyListScope.sectionView(
    section: ViewSection,
    enabled: Boolean,
    tag: String?,
    onChangeTextValue: (PersonalDataFieldId, String) -> Unit,
    onChangeDateValue: (PersonalDataFieldId, Long) -> Unit,
    onDatePickerClick: () -> Unit,
    onPickClick: (PersonalDataFieldId) -> Unit,
) {
    // The title is a separate unkeyed item placed ahead of the fields. Its horizontal padding is
    // twice the medium spacing that the field items use.
    item {
        Text(
            modifier = Modifier
                .padding(
                    horizontal = AppTheme.spacing.medium + AppTheme.spacing.medium,
                    vertical = AppTheme.spacing.large,
                )
                .testTagWithChild(
                    parentTag = tag,
                    child = "title",
                ),
            text = section.title,
            style = AppTheme.typography.title,
            color = AppTheme.colors.title,
        )
    }

    // The builder ignores its second lambda argument. The index it passes to addField is what
    // numbers the fields' test tags.
    divided(
        section.fields,
        { field -> addSpacer(field) },
        ::invert,
    ) { field, _, index ->
        addField(
            enabled,
            tag,
            onChangeTextValue,
            onDatePickerClick,
            onChangeDateValue,
            onPickClick,
            field,
            index,
        )
    }
}

/**
 * Emits a full-width empty item whose height is the medium spacing.
 */
private fun LazyListScope.addSpacer(field: SectionField) {
    item {
        Spacer(
            modifier = Modifier.fillMaxWidth().height(AppTheme.spacing.medium),
        )
    }
}

/**
 * Negates the first argument and ignores the second. divided receives it as its third argument.
 */
private fun invert(first: Boolean, second: Boolean): Boolean = !first

private fun LazyListScope.addField(
    enabled: Boolean,
    tag: String?,
    onChangeTextValue: (PersonalDataFieldId, String) -> Unit,
    onDatePickerClick: () -> Unit,
    onChangeDateValue: (PersonalDataFieldId, Long) -> Unit,
    onPickClick: (PersonalDataFieldId) -> Unit,
    field: SectionField,
    index: Int,
) {
    // Keying by the field id lets Compose keep each input's state when fields move or change.
    // Compose lazy lists reject two items with the same key, so field ids must be unique within
    // the list.
    item(key = field.id.value) {
        val modifier = Modifier
            .padding(
                horizontal = AppTheme.spacing.medium,
            )
        when (field) {
            is SectionField.TextField -> {
                // This branch builds the same medium horizontal padding inline instead of reusing
                // modifier. In all three branches the enabled flag is passed as
                // showValidationError, and a null tag gives no test tag. For example, tag "form"
                // at index 2 gives "form_input_text_field_2".
                buildInputTextFieldView(
                    modifier = Modifier.padding(horizontal = AppTheme.spacing.medium),
                    field = field,
                    showValidationError = enabled,
                    testTag = tag?.let { "${it}_input_text_field_$index" },
                    onValueChange = { text -> onChangeTextValue(field.id, text) },
                )
            }

            is SectionField.DateField -> {
                // The id is captured here, so onChangeDateValue receives it together with the
                // chosen Long. Opening the picker goes through onDatePickerClick, which carries no
                // id.
                buildInputDateFieldView(
                    modifier = modifier,
                    field = field,
                    showValidationError = enabled,
                    testTag = tag?.let { "${it}_input_date_field_$index" },
                    onPickerClick = onDatePickerClick,
                    onValueChange = { value -> onChangeDateValue(field.id, value) },
                )
            }

            is SectionField.PickerField -> {
                // A pick only reports the field id; this view passes no value.
                buildInputPickerFieldView(
                    modifier = modifier,
                    field = field,
                    showValidationError = enabled,
                    testTag = tag?.let { "${it}_input_picker_field_$index" },
                    onPickClick = { onPickClick(field.id) },
                )
            }
        }
    }
}
