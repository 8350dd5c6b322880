/*
 * Configures NamedEnumSerializer with every InputFieldModeV2 entry in declaration order, plus TEXT
 * as its second argument.
 */
package pm.tech.core.sdui.config.input_field.props;

import serialization.NamedEnumSerializer;

final class InputFieldModeSetting extends NamedEnumSerializer {
    public InputFieldModeSetting() {
        super((Enum[]) InputFieldModeV2.getEntries().toArray(new InputFieldModeV2[0]), InputFieldModeV2.TEXT);
    }
}
