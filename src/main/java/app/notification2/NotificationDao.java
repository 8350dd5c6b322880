package app.notification2;

import kotlin.coroutines.Continuation;

public interface NotificationDao {

    /**
     * Every call takes a Continuation last and returns Object.
     */
    Object deleteById(String str, Continuation c);

    Object getAll(Continuation c);

    Object getById(String str, Continuation c);

    Object insert(PrivenexNotification privenexNotification, Continuation c);
}
