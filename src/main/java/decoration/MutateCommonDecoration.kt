package decoration

import app.input.field.CommonDecoration
import app.input.field.InputField
import textformat.StateTransforms

/** The field with its label, icons and support texts changed by [block]. */
fun InputField.mutateCommonDecoration(block: CommonDecoration.() -> CommonDecoration): InputField =
    StateTransforms.transformState(this) { it.block() }
