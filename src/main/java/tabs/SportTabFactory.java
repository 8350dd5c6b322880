/*
 * Builds a TabsFeatureCreator from a sport tabs config.
 */
package tabs;

import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5;

public interface SportTabFactory
{
    TabsFeatureCreator create(final SportEventFullAppearanceConfigV5.SportTabsConfig p0);
}
