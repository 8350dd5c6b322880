/*
 * Supplies a value of type T each time get is called.
 */
package analytics.data;

import app.notification2.NotificationDao;

public interface Provider<T> {
    T get();
}
