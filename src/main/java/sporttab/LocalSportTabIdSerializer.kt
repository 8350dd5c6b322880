package sporttab

import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId
import serialization.NamedEnumSerializer

/**
 * The tabs the app draws itself, by name; any other id is Unknown (and is then read as a remote
 * tab id).
 */
object LocalSportTabIdSerializer :
    NamedEnumSerializer<LocalSportTabId>(LocalSportTabId.entries.toTypedArray(), LocalSportTabId.Unknown)
