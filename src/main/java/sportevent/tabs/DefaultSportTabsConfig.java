/*
 * Configures a NamedEnumSerializer for the LocalSportTabId enum by handing the serializer every
 * enum entry together with the Unknown constant.
 */
package sportevent.tabs;

import serialization.NamedEnumSerializer;

import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5;

public final class DefaultSportTabsConfig extends NamedEnumSerializer {

	/**
	 * Mirrors NamedEnumSerializer.SIZE as a public constant.
	 */
	public final static int DEFAULT_TAB = NamedEnumSerializer.SIZE;

	public DefaultSportTabsConfig() {
		// The entries are copied into a typed array before the cast, and Unknown goes to the
		// superclass constructor as its second argument.
		super((Enum[]) SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId.getEntries()
				.toArray(new SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId[0]),
				SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId.Unknown);
	}
}
