/*
 * outcomesOf delegates to collectOutcomes. That method walks getPreviousEvents in order, then each
 * response's events in order, and appends each event's getMarkets to one result list.
 */
package search.results;

import app.events.ui.SearchEventsFeature.SearchState.SearchLoaded.SearchResult.Loaded;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import pm.tech.block.sports_search.events.api.SearchEventsResultResponse;

public abstract class SearchOutcomes {
	// Flattens the markets of every event in every previous response into one list.
	private static final List collectOutcomes(Loaded loaded) {
		ArrayList result;
		List<SearchEventsResultResponse> previousEvents = loaded.getPreviousEvents();
		// A null previousEvents ends as CollectionsKt.emptyList(), while an empty one yields a new
		// empty ArrayList.
		if (previousEvents != null) {
			ArrayList outcomes = new ArrayList();
			for (SearchEventsResultResponse response : previousEvents) {
				List<SearchEventsResultResponse.Event> events = response.getEvents();
				// Each response's markets are gathered here first and then appended whole. For
				// example, events with 2 and 3 markets add 5 items in event order.
				ArrayList eventOutcomes = new ArrayList();
				for (SearchEventsResultResponse.Event event : events) {
					CollectionsKt.addAll(eventOutcomes, event.getMarkets());
				}
				CollectionsKt.addAll(outcomes, eventOutcomes);
			}
			result = outcomes;
		} else {
			result = null;
		}
		return result == null ? CollectionsKt.emptyList() : result;
	}

	public static final List outcomesOf(Loaded loaded) {
		return collectOutcomes(loaded);
	}
}
