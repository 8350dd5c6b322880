package cashout.feature;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import pm.tech.block.subs.sports.common.events_list.data.EventsListContract;

/**
 * Exposes events state as a flow and accepts adding and removing list args.
 */
public interface EventsListHandler {
    Flow getEventsState();

    void onAdd(EventsListContract.Args args);

    void onRemove(EventsListContract.Args args);

    Object handle(Continuation continuation);
}
