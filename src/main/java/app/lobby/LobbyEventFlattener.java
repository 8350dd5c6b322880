/*
 * Flattens a loaded lobby state into one list holding every market of every event of every
 * previous-events response. Order follows responses, then events, then markets. A null
 * previous-events list gives an empty list.
 */
package app.lobby;

import lobby.events.LobbyEventsFeature;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import pm.tech.block.sports_lobby.events.api.LobbyEventResultResponse;

public abstract class LobbyEventFlattener {
    public static final List flattenEvents(LobbyEventsFeature.State.Loaded loaded) {
        return flattenEventsInternal(loaded);
    }

    private static final List flattenEventsInternal(LobbyEventsFeature.State.Loaded loaded) {
        Iterable results = loaded.getPreviousEvents();
        ArrayList list;
        if (results != null) {
            list = new ArrayList<>();
            for (LobbyEventResultResponse response : (Iterable<LobbyEventResultResponse>) results) {
                Iterable events = response.getEvents();
                // Markets are gathered per response and then appended, which keeps the same order
                // as adding them directly.
                ArrayList markets = new ArrayList<>();
                for (LobbyEventResultResponse.Event event : (Iterable<LobbyEventResultResponse.Event>) events) {
                    CollectionsKt.addAll(markets, event.getMarkets());
                }
                CollectionsKt.addAll(list, markets);
            }
        } else {
            list = null;
        }

        // list is null only when getPreviousEvents() was null. An empty source still returns its
        // own empty ArrayList.
        if (list == null) {
            return CollectionsKt.emptyList();
        }
        return list;
    }
}
