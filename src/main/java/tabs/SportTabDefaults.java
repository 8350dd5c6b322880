/*
 * Holds the fixed set of local sport tab ids, which contains only Scoreboard, and the default tab
 * taken from that set.
 */
package tabs;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5;

public abstract class SportTabDefaults
{
    private static final Set localTabs;
    private static final SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId defaultTab;

    static {
        // The default is the first element of the set built in the same expression; with one entry
        // it is Scoreboard.
        defaultTab = (SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId) CollectionsKt.first((Iterable)(localTabs = SetsKt.setOf(SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId.Scoreboard)));
    }

    public static final SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId getDefaultTab() {
        return SportTabDefaults.defaultTab;
    }

    public static final Set getLocalTabs() {
        return SportTabDefaults.localTabs;
    }
}
