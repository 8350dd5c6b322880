/*
 * Keeps notification delivered and opened statuses in a local table and reports each row to the
 * push-tracking API, deleting rows once they are accepted. Each status change runs in a coroutine
 * that first stops the delayed startup sync, writes the row, and syncs all stored rows if the
 * write succeeded. One single-permit semaphore guards row writes and deletes, and another keeps
 * sync passes from overlapping.
 */
package notification2

import analytics.data.Provider
import app.notification2.PrivenexNotification
import app.notification2.NotificationDao
import app.notification2.NotificationStatus
import app.platform.Clock
import app.platform.DefaultScope
import app.push.PushApi
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import pm.tech.core.analytics.privenex_analytics.network.AppPushTrackReqBody
import pm.tech.network.MwResult

/**
 * A row is dropped on its third failed send: failure counts 0 and 1 are stored as 1 and 2, while
 * count 2 becomes 3 and the row is deleted.
 */
private const val MAX_ATTEMPTS = 3

class PushRepository(
    private val daoProvider: Provider<NotificationDao>,
    private val coroutineScope: CoroutineScope,
    private val api: PushApi,
    private val timeProvider: Clock
): NotificationManager2 {

    constructor(
        daoProvider: Provider<NotificationDao>,
        scope: DefaultScope,
        api: PushApi,
        timeProvider: Clock
    ) : this(daoProvider, scope as CoroutineScope, api, timeProvider)

    /**
     * Held for single inserts and deletes, including the read-then-delete check after a successful
     * send.
     */
    private val mutex = Semaphore(1)
    /**
     * Held for a whole sync pass, so passes started by concurrent status changes run one after
     * another.
     */
    private val cleanupMutex = Semaphore(1)
    private var job: Job? = null

    init {
        // Startup sync of already stored rows, kept in job so the first status change can cancel
        // it while it is still waiting or running.
        job = coroutineScope.launch {
            delay(1000) // wait 1s
            syncAll()
        }
    }

    override fun markDelivered(notificationId: String) {
        coroutineScope.launch {
            // cancelAndJoin suspends until the startup job has ended and returns at once if it
            // already finished.
            job?.cancelAndJoin()

            val inserted = insertRecord(
                notificationId,
                NotificationStatus.DELIVERED,
                Date(timeProvider.currentTimeMillis()),
                0 // new record always starts with 0 failed attempts
            )

            if (inserted) {
                syncAll()
            }
        }
    }

    override fun markOpened(notificationId: String) {
        coroutineScope.launch {
            job?.cancelAndJoin()

            // An existing row keeps its receivedAt and failedAttempts, and only its status becomes
            // OPENED; with no row, a new record gets the current time and zero attempts.
            val existingRecord = daoProvider.get().getById(notificationId)
            if (existingRecord == null) {
                // just opened without delivered event?
                val inserted = insertRecord(
                    notificationId,
                    NotificationStatus.OPENED,
                    Date(timeProvider.currentTimeMillis()),
                    0 // new record always starts with 0 failed attempts
                )

                if (inserted) {
                    syncAll()
                }

                return@launch
            }

            val inserted = insertRecord(
                notificationId,
                NotificationStatus.OPENED,
                existingRecord.receivedAt,
                existingRecord.failedAttempts
            )

            if (inserted) {
                syncAll()
            }
        }
    }

    private suspend fun deleteById(notificationId: String) {
        mutex.withPermit {
            daoProvider.get().deleteById(notificationId)
        }
    }

    private suspend fun syncAll() {
        cleanupMutex.withPermit {
            // Rows are read once and sent one request at a time; rows written after this read wait
            // for the next pass.
            daoProvider.get().getAll().forEach {
                processItem(it)
            }
        }
    }

    private suspend fun processItem(notification: PrivenexNotification) {
        // no meaningful success response body
        val result = api.trackPush(AppPushTrackReqBody.fromNotification(notification))
        when (result) {
            is MwResult.SuccessResult -> {
                mutex.withPermit {
                    // Keeps a row whose status changed while this record was being sent.
                    val current = daoProvider.get().getById(notification.notificationId)
                    // Example: a DELIVERED row is sent, then markOpened stores it as OPENED, so
                    // the statuses differ and the OPENED row stays for a later pass; a null row is
                    // already gone.
                    if (current?.status == notification.status) {
                        daoProvider.get().deleteById(notification.notificationId)
                    }
                }
            }
            is MwResult.ErrorResult -> {
                retryItem(notification)
            }
        }
    }

    private suspend fun retryItem(
        notification: PrivenexNotification
    ) {
        val newAttemptCount = notification.failedAttempts + 1

        // At the limit the row is deleted without another send; below it the row is stored again
        // with the higher count for the next pass.
        if (newAttemptCount >= MAX_ATTEMPTS) {
            deleteById(notification.notificationId)
        } else {
            insertRecord(
                notification.notificationId,
                notification.status,
                notification.receivedAt,
                newAttemptCount
            )
        }
    }

    /**
     * Yields true unless the DAO's insert returns -1, and callers skip syncing on false; the
     * permit is held only for this write.
     */
    private suspend fun insertRecord(
        notificationId: String,
        status: NotificationStatus,
        receivedAt: Date,
        failedAttempts: Int,
    ) = mutex.withPermit {
        daoProvider.get().insert(
            PrivenexNotification(
                notificationId,
                status,
                receivedAt,
                failedAttempts
            )
        ).let { it != -1L }
    }
}
