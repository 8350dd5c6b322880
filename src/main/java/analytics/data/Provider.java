package analytics.data;

import app.notification2.NotificationDao;

public interface Provider {
    /**
     * Supplies the NotificationDao for callers of this provider.
     */
    NotificationDao get();
}
