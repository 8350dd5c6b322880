/*
 * Enum serializer for EngagementConfig built on NamedEnumSerializer.
 */
package app.navigation.screens;

import serialization.NamedEnumSerializer;

import pm.tech.core.sdui.config.screen.EngagementConfig;

public final class EngagementConfigEnumAdapter extends NamedEnumSerializer {
    public EngagementConfigEnumAdapter() {
        // Passes every EngagementConfig entry as an array, with Unknown as the second constructor
        // argument.
        super((Enum[]) EngagementConfig.getEntries().toArray(new EngagementConfig[0]), EngagementConfig.Unknown);
    }
}
