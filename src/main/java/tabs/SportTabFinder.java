/*
 * Finds the tab in a sport tabs config that matches an id, searching the local tabs for local ids
 * and the remote tabs for remote ids. It returns the first match, or null when none matches.
 */
package tabs;

import app.lazy.LazyRuntimeException;

import java.util.Iterator;

import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5;

public abstract class SportTabFinder
{
    public static final SportEventFullAppearanceConfigV5.SportTabsConfig.SportTab findSportTab(final SportEventFullAppearanceConfigV5.SportTabsConfig sportTabsConfig, final SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId sportTabId) {
        return findSportTabById(sportTabsConfig, sportTabId);
    }

    private static final SportEventFullAppearanceConfigV5.SportTabsConfig.SportTab findSportTabById(final SportEventFullAppearanceConfigV5.SportTabsConfig sportTabsConfig, final SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId sportTabId) {
        // Local ids are compared by reference with ==, remote ids below with equals.
        if (sportTabId instanceof SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId) {
            final Iterator iterator = sportTabsConfig.getLocalTabs().iterator();
            Object element;
            while (true) {
                final boolean hasNext = iterator.hasNext();
                // Reset on each pass, so running out of tabs returns null.
                element = null;
                if (!hasNext) {
                    break;
                }
                final Object next = iterator.next();
                // Stops at the first match, so a duplicate id later in the list is never returned.
                if (((SportEventFullAppearanceConfigV5.SportTabsConfig.SportTab)next).getId() == sportTabId) {
                    element = next;
                    break;
                }
            }
            return (SportEventFullAppearanceConfigV5.SportTabsConfig.SportTab)element;
        }
        if (sportTabId instanceof SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.RemoteSportTabId) {
            final Iterator iterator2 = sportTabsConfig.getRemoteTabs().iterator();
            Object element2;
            while (true) {
                final boolean hasNext2 = iterator2.hasNext();
                element2 = null;
                if (!hasNext2) {
                    break;
                }
                final Object next2 = iterator2.next();
                // Each remote tab's id is cast to RemoteSportTabId, so a tab with another kind of
                // id in the remote list makes the cast throw ClassCastException.
                if (((SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.RemoteSportTabId)((SportEventFullAppearanceConfigV5.SportTabsConfig.SportTab)next2).getId()).equals(sportTabId)) {
                    element2 = next2;
                    break;
                }
            }
            return (SportEventFullAppearanceConfigV5.SportTabsConfig.SportTab)element2;
        }
        // Reached for a null id, since instanceof is false for null, and for an id of any other
        // SportTabId subtype.
        throw new LazyRuntimeException();
    }
}
