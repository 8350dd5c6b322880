/*
 * Suspending data-access contract for PrivenexNotification rows keyed by a string id: delete by
 * id, read all, read one, and insert resolving to a Long.
 */
package app.notification2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NotificationDao {

    Object deleteById(String str, Continuation<? super Unit> c);

    Object getAll(Continuation<? super List<PrivenexNotification>> c);

    /**
     * The result may be null when no row matches.
     */
    Object getById(String str, Continuation<? super PrivenexNotification> c);

    Object insert(PrivenexNotification privenexNotification, Continuation<? super Long> c);
}
