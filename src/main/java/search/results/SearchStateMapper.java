/*
 * Maps a search state and an outcome operation state to an EventsContract.ViewState. Implementers
 * supply only toResultState, since map forwards to it.
 */
package search.results;

import app.jalvedor.outcome.OutcomeOperation;
import app.events.ui.EventsContract;
import app.events.ui.SearchEventsFeature;

public interface SearchStateMapper {
	EventsContract.ViewState toResultState(SearchEventsFeature.SearchState searchState, OutcomeOperation.State state);

	/** The same, under the name the events presenter calls. */
	default EventsContract.ViewState map(SearchEventsFeature.SearchState searchState, OutcomeOperation.State state) {
		return toResultState(searchState, state);
	}
}
