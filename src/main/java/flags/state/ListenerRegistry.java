/*
 * Registry of listeners, each a function that maps a Context to an Intent, which can be added one
 * at a time or cleared together.
 */
package flags.state;

import android.content.Context;
import android.content.Intent;
import kotlin.jvm.functions.Function1;

public interface ListenerRegistry {
    void addListener(Function1<? super Context, ? extends Intent> listener);

    void clearListeners();
}
