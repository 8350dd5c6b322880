/*
 * Builds an update feature that checks for a newer app build and downloads its APK, by handing a
 * generic feature factory an initial NoUpdate state, a bootstrapper, an actor and a reducer.
 * Actions from the bootstrapper reach the actor's onAction, which runs the update check. A
 * DownloadAppUpdate intent makes the actor stream download events from the APK manager. The actor
 * turns check results and download events into UpdateAppMessage values, which the reducer folds
 * into State, and into news events for observers. UpdateAppFeatureImpl only forwards the public
 * feature calls to the built feature.
 */
package app.update

import app.apkdownload.ApkDownloadManager
import app.download.DownloadEvent
import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import download.InsufficientSpaceException
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.ActionBatch
import ui.CallbackExecutor
import update.StorageStatus

/**
 * Holds the checker and APK manager that every feature created here shares.
 */
internal class UpdateAppFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val updateManager: UpdateChecker,
    private val apkDownloadManager: ApkDownloadManager
) {

    /**
     * The default context is evaluated on each call, so each feature gets its own SupervisorJob on
     * the Main dispatcher, and a failing child coroutine does not cancel its siblings.
     * isShownFromBackground becomes the actor's force flag.
     */
    fun createFeature(
        coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main,
        isShownFromBackground: Boolean,
        isNeedToCheckForUpdate: Boolean = true,
    ): UpdateAppManualFeature {
        return UpdateAppFeatureImpl(coroutineContext, isShownFromBackground, isNeedToCheckForUpdate)
    }

    /**
     * Declared inner so it can read the outer factory's dependencies when building its feature.
     */
    inner class UpdateAppFeatureImpl(
        context: CoroutineContext,
        isShownFromBackground: Boolean,
        isNeedToCheckForUpdate: Boolean
    ) : UpdateAppManualFeature,
        Feature<UpdateAppManualFeature.Effect, UpdateAppManualFeature.State, UpdateAppManualFeature.Event> {

        /**
         * The wrapped feature is built once, at construction, and every member below forwards to
         * it.
         */
        private val feature = featureFactory
            .create(
                "UpdateAppFeature",
                UpdateAppManualFeature.State.NoUpdate,
                UpdateAppTrigger(),
                UpdateAppActor(
                    context,
                    updateManager,
                    apkDownloadManager,
                    isShownFromBackground
                ),
                UpdateAppReducer(),
                isNeedToCheckForUpdate
            )

        override val state: UpdateAppManualFeature.State
            get() = feature.state

        override fun accept(intent: UpdateAppManualFeature.Effect) = feature.accept(intent)

        override fun cancel() {
            feature.cancel()
        }

        override fun observe(consumer: Consumer<UpdateAppManualFeature.Event>): Cancellable =
            feature.observe(consumer)

        override fun subscribe(consumer: Consumer<UpdateAppManualFeature.State>): Cancellable =
            feature.subscribe(consumer)

        override fun start() {
            feature.start()
        }
    }

    /**
     * When force is true, every Available result is shown, even one that is not marked as forced.
     */
    class UpdateAppActor(
        mainContext: CoroutineContext,
        private val updateManager: UpdateChecker,
        private val apkDownloadManager: ApkDownloadManager,
        private val force: Boolean
    ) : CallbackExecutor<UpdateAppManualFeature.Effect, Unit, UpdateAppManualFeature.State, UpdateAppMessage, UpdateAppManualFeature.Event>(
        mainContext
    ) {
        /**
         * Holds the last launched download coroutine so a later DownloadAppUpdate can cancel it
         * and wait for it to end; it is never reset to null.
         */
        private var job: Job? = null

        override fun onAction(
            action: Unit,
            getState: () -> UpdateAppManualFeature.State
        ) {
            super.onAction(action, getState)
            // Every action the bootstrapper emits starts a fresh update check.
            checkForUpdate()
        }

        override fun onIntent(
            intent: UpdateAppManualFeature.Effect,
            getState: () -> UpdateAppManualFeature.State
        ) {
            super.onIntent(intent, getState)
            // Only DownloadAppUpdate is handled here; any other Effect goes only through the base
            // class.
            when (intent) {
                is UpdateAppManualFeature.Effect.DownloadAppUpdate -> {
                    scope.launch {
                        // A new download replaces the one still running
                        job?.cancelAndJoin()
                        // The new job starts only after cancelAndJoin returns, so the old download
                        // cannot send messages after this DownloadStarted.
                        job = launch {
                            sendMessage(UpdateAppMessage.DownloadStarted)
                            // catch sits before onEach, so it handles only errors from the
                            // download flow itself. InsufficientSpaceException maps to
                            // NOT_ENOUGH_SPACE and any other error maps to DEFAULT, and the flow
                            // then ends without rethrowing.
                            apkDownloadManager.download(intent.downloadAppPath)
                                .catch { error ->
                                    when (error) {
                                        is InsufficientSpaceException -> sendMessage(
                                            UpdateAppMessage.DownloadingError(
                                                StorageStatus.NOT_ENOUGH_SPACE
                                            )
                                        )
                                        else -> sendMessage(UpdateAppMessage.DownloadingError(StorageStatus.DEFAULT))
                                    }
                                }
                                .onEach { event ->
                                    when (event) {
                                        is DownloadEvent.ProgressEvent -> {
                                            // A zero total would make the float division give NaN
                                            // (0/0) or Infinity; for example, 512 of 2048 bytes
                                            // gives 0.25, while a total of 0 gives 0.0.
                                            val progress = if (event.total == 0L) {
                                                0.0f
                                            } else {
                                                event.downloaded.toFloat() / event.total
                                            }
                                            sendMessage(UpdateAppMessage.DownloadUpdateProgress(progress))
                                        }
                                        is DownloadEvent.CompletedEvent -> {
                                            // The state moves to Downloaded before observers get
                                            // the AppUpdateDownloaded news carrying the same file.
                                            sendMessage(UpdateAppMessage.DownloadUpdateFinished(event.file))
                                            postNews(
                                                UpdateAppManualFeature.Event.AppUpdateDownloaded(
                                                    event.file
                                                )
                                            )
                                        }
                                    }
                                }
                                .collect()
                        }
                    }
                }
            }
        }

        /**
         * UpdateAppStart is sent first, so the state is reset to NoUpdate before the check result
         * can arrive.
         */
        private fun checkForUpdate() {
            sendMessage(UpdateAppMessage.UpdateAppStart)
            scope.launch {
                handleUpdateState(updateManager.check())
            }
        }

        private fun handleUpdateState(
            state: UpdateChecker.UpdateState
        ) {
            when (state) {
                is UpdateChecker.UpdateState.Available -> {
                    val isForce = state.isForce
                    // Worked cases: force=false and isForce=true shows the update; force=true and
                    // isForce=false also shows it; both false posts Ignored.
                    if (force || isForce) {
                        sendMessage(
                            UpdateAppMessage.UpdateAvailable(
                                state.downloadAppPath,
                                isForce
                            )
                        )
                        // Dismissed news is posted right after the UpdateAvailable message, on
                        // every path that shows the update.
                        postNews(UpdateAppManualFeature.Event.Dismissed)
                        // If an APK for this path is already on disk, the state goes straight to
                        // Downloaded without a new download. This works because the state is
                        // already AppUpdateExist at this point.
                        val apkFile = apkDownloadManager.getDownloadedFile(state.downloadAppPath)
                        if (apkFile != null) {
                            sendMessage(UpdateAppMessage.DownloadUpdateFinished(apkFile))
                        }
                    } else {
                        postNews(UpdateAppManualFeature.Event.Ignored)
                    }
                }
                // Idle is handled the same way as an Available update that is not shown: observers
                // get Ignored and the state stays as UpdateAppStart left it.
                UpdateChecker.UpdateState.Idle -> {
                    postNews(UpdateAppManualFeature.Event.Ignored)
                }
            }
        }
    }

    /**
     * Forwards subscribe, cancel and invoke to an ActionBatch created with Unit, which supplies
     * the actor's onAction input.
     */
    class UpdateAppTrigger : Bootstrapper<Unit> {

        private val cancelableJob = ActionBatch(Unit)

        override fun subscribe(callback: (Unit) -> Unit): Cancellable =
            cancelableJob.subscribe(callback)

        override fun cancel() {
            cancelableJob.cancel()
        }

        override fun invoke() {
            cancelableJob.invoke()
        }
    }

    class UpdateAppReducer :
        Reducer<UpdateAppManualFeature.State, UpdateAppMessage> {

        /**
         * Applies mutate only when the state is AppUpdateExist and returns any other state
         * unchanged. For example, DownloadStarted arriving while the state is NoUpdate leaves
         * NoUpdate.
         */
        private fun UpdateAppManualFeature.State.mutateAppUpdateExistState(
            mutate: UpdateAppManualFeature.State.AppUpdateExist.() -> UpdateAppManualFeature.State
        ): UpdateAppManualFeature.State {
            return if (this is UpdateAppManualFeature.State.AppUpdateExist) {
                mutate(this)
            } else {
                this
            }
        }

        override fun UpdateAppManualFeature.State.reduce(
            msg: UpdateAppMessage
        ): UpdateAppManualFeature.State {
            // UpdateAppStart and UpdateAvailable replace the state whatever it was.
            // UpdateAvailable always starts at NotDownloaded, discarding any earlier download
            // status. The remaining messages only change the status of an existing AppUpdateExist.
            return when (msg) {
                UpdateAppMessage.UpdateAppStart -> {
                    UpdateAppManualFeature.State.NoUpdate
                }
                is UpdateAppMessage.UpdateAvailable -> {
                    UpdateAppManualFeature.State.AppUpdateExist(
                        isForce = msg.isForce,
                        downloadAppUrl = msg.downloadAppPath,
                        status = UpdateAppManualFeature.State.AppUpdateExist.DownloadStatus.NotDownloaded
                    )
                }
                is UpdateAppMessage.DownloadStarted -> mutateAppUpdateExistState {
                    // Starting a download resets progress to 0.0, even if an earlier download had
                    // reported more.
                    copy(
                        status = UpdateAppManualFeature.State.AppUpdateExist.DownloadStatus.Downloading(
                            progress = 0.0f
                        )
                    )
                }
                is UpdateAppMessage.DownloadUpdateProgress -> mutateAppUpdateExistState {
                    copy(
                        status = UpdateAppManualFeature.State.AppUpdateExist.DownloadStatus.Downloading(
                            progress = msg.progress
                        )
                    )
                }
                is UpdateAppMessage.DownloadUpdateFinished -> mutateAppUpdateExistState {
                    copy(
                        status = UpdateAppManualFeature.State.AppUpdateExist.DownloadStatus.Downloaded(
                            file = msg.file
                        )
                    )
                }
                is UpdateAppMessage.DownloadingError -> mutateAppUpdateExistState {
                    // A failure keeps isForce and downloadAppUrl and records only the
                    // StorageStatus chosen in the actor's catch.
                    copy(
                        status = UpdateAppManualFeature.State.AppUpdateExist.DownloadStatus.FailedToDownload(
                            type = msg.errorType
                        )
                    )
                }
            }
        }
    }

    /**
     * Messages are sent by UpdateAppActor and consumed only by UpdateAppReducer.
     */
    sealed interface UpdateAppMessage {
        object UpdateAppStart : UpdateAppMessage

        data class DownloadUpdateFinished(
            val file: File
        ) : UpdateAppMessage

        data class DownloadUpdateProgress(
            val progress: Float
        ) : UpdateAppMessage

        object DownloadStarted : UpdateAppMessage

        data class DownloadingError(
            val errorType: StorageStatus
        ) : UpdateAppMessage

        /**
         * isForce is the checker's own flag; the actor's force value only decides whether this
         * message is sent and is not stored here.
         */
        data class UpdateAvailable(
            val downloadAppPath: String,
            val isForce: Boolean
        ) : UpdateAppMessage
    }
}
