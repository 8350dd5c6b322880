/*
 * Passes every ThemeIdConfig entry and ThemeIdConfig.Unknown to NamedEnumSerializer. size mirrors
 * NamedEnumSerializer.SIZE.
 */
package app.theme;

import pm.tech.block.menu.theme_selection.ThemeIdConfig;

import serialization.NamedEnumSerializer;

public final class ThemeIdMenu extends NamedEnumSerializer {
    public static final int size = NamedEnumSerializer.SIZE;

    public ThemeIdMenu() {
        super(ThemeIdConfig.getEntries().toArray(new ThemeIdConfig[0]), ThemeIdConfig.Unknown);
    }
}
