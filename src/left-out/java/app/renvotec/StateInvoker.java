package app.renvotec;

import kotlin.jvm.functions.Function1;

public final class StateInvoker implements Function1 {
    public final EventsBlockFactory factory;

    public StateInvoker(EventsBlockFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(Object obj) {
        EventsBlockFactory factory = this.factory;
        // The argument is not used; the outcomes feature is always created with null.
        return EventsBlockFactory.createReactiveOutcomesFeature(factory, null);
    }
}
