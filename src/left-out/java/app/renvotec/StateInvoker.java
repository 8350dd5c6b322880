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
        // The argument goes only to u_2.a; the outcomes feature is always created with null.
        androidx.appcompat.app.u_2.a(obj);
        return EventsBlockFactory.createReactiveOutcomesFeature(factory, null);
    }
}
