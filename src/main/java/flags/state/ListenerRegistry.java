package flags.state;

import kotlin.jvm.functions.Function1;

public interface ListenerRegistry {
    /**
     * Listeners take one argument; no order or duplicate rule is fixed here.
     */
    void addListener(Function1 listener);

    void clearListeners();
}
