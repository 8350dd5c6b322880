/*
 * Tracks, for each popup code, how many attempts were recorded and when the last one happened, so
 * callers can enforce a cooldown. The map is built once from the PopupType codes. recordAttempt
 * replaces entries, while the getters and isWithinCooldown only read them. Ids outside those codes
 * are never recorded and read as 0 attempts with no last time.
 */
package pm.tech.core.engagement.impl.iolite.network.loader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import popup.PopupType;

final class LoaderRateLimiter {
    /**
     * Maps each Integer popup code to its EngagementHistory. No key is added or removed after
     * construction.
     */
    private final Map states;

    // Starts with an empty history for the code of every popup type
    public LoaderRateLimiter() {
        Iterable entries = PopupType.getEntries();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(((PopupType) it.next()).getCode()));
        }
        Iterable codes = arrayList;
        // Capacity is sized for the number of codes, with a minimum of 16.
        Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(codes, 10)), 16));
        for (Object code : codes) {
            ((Number) code).intValue();
            map.put(code, new EngagementHistory());
        }
        Map states = MapsKt.toMutableMap(map);
        this.states = states;
    }

    public final int getAttemptCount(int screenId) {
        EngagementHistory it = (EngagementHistory) this.states.get(Integer.valueOf(screenId));
        if (it != null) {
            return it.getDisplayCount();
        }
        return 0;
    }

    public final Long getLastAttemptTime(int screenId) {
        EngagementHistory it = (EngagementHistory) this.states.get(Integer.valueOf(screenId));
        if (it != null) {
            return it.getLastDisplayedTime();
        }
        return null;
    }

    public final void recordAttempt(int screenId, long currentTimeMs) {
        EngagementHistory current = (EngagementHistory) this.states.get(Integer.valueOf(screenId));
        if (current == null) {
            return;
        }
        // Stores a copy with the count raised by one and the new time, rather than changing the
        // existing history.
        this.states.put(Integer.valueOf(screenId), current.copy(current.getDisplayCount() + 1, currentTimeMs));
    }

    public final boolean isWithinCooldown(int screenId, long cooldownMillis, long currentTimeMs) {
        Long lastAttempt = getLastAttemptTime(screenId);
        // A missing last time counts as 0, so elapsed then equals currentTimeMs. Example: last
        // 1000, now 30000, cooldown 60000 gives elapsed 29000, which is less than 60000, so the
        // result is true.
        long elapsed = currentTimeMs - (lastAttempt != null ? lastAttempt.longValue() : 0L);
        return elapsed < cooldownMillis;
    }
}
