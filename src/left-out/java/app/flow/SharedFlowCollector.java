package app.flow;

import C9.A_2;
import C9.H_2;

import kotlin.Unit;

public final class SharedFlowCollector
implements Emitter {
    private final A_2 events;

    public SharedFlowCollector() {
        this.events = H_2.b(0, 0, null, 7, null);
    }

    @Override
    public Object emit(EventsFeature eventsFeature, Z8.b_2 continuation) {
        Object object = this.events.emit(eventsFeature, continuation);
        // The events result is passed through only when it equals a9.b_2.f(). Any other outcome is
        // reported as Unit.
        if (object == a9.b_2.f()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
