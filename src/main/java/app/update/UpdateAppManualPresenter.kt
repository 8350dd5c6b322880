/*
 * Connects the manual update feature to the update screen once the lifecycle is started. Download
 * and retry actions from the view become effects for the feature, and feature state is mapped into
 * view states. Feature events and the other view actions lead to installing the APK, opening a
 * browser chooser or ending the integration. Browser and exit handling go through the delegated
 * integration point, whose listeners are given a Context and build the Intent to use.
 */
package app.update

import androidx.activity.OnBackPressedCallback
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.apkdownload.ApkInstaller
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.launchOnStarted
import app.header.component.BackPressAware
import app.header.component.IntegrationPointAware
import app.header.component.IntegrationPointHolder
import app.header.content.callbackFlow
import app.update.UpdateAppManualFeature.Effect
import app.update.UpdateAppManualFeature.Event
import app.update.UpdateAppManualFeature.State
import app.update.UpdateAppManualFeature.State.AppUpdateExist
import app.update.UpdateAppManualFeature.State.AppUpdateExist.DownloadStatus
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import update.UpdateContract
import update.UpdateContract.UpdateAction
import update.UpdateContract.UpdateState
import update.UpdateContract.UpdateState.UpdateExist.UpdateExistStatus

internal class UpdateAppManualPresenter(
    private val updateAppManualFeature: UpdateAppManualFeature,
    private val view: UpdateContract,
    private val apkInstaller: ApkInstaller,
    private val integrationPointAware: IntegrationPointAware = IntegrationPointHolder(),
) : LifecycleBinder, BackPressAware, IntegrationPointAware by integrationPointAware {

    /**
     * Enabled from creation, so every back press is consumed here and ends the integration the
     * same way ExitClicked does.
     */
    private val backCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            completeIntegration()
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleBinder>.attach(lifecycle)
        lifecycle.launchOnStarted {
            val actionFlow = view.callbackFlow()

            // toEffect returns null for every action except download and retry, and mapNotNull
            // drops those nulls before they reach the feature.
            bind(
                flow = actionFlow.mapNotNull(::toEffect),
                feature = updateAppManualFeature,
            )
            // NoUpdate is shown as Checking, and an existing update keeps its download status: for
            // example, Downloading(0.4f) becomes UpdateExistStatus.Downloading(progress = 0.4f).
            bind(
                flow = updateAppManualFeature.toStateFlow().map { toViewState(it) },
                view = view,
            )

            // A finished download triggers installation at once; Ignored and Dismissed need
            // nothing from the presenter.
            collect(updateAppManualFeature.toFlow()) { event ->
                when (event) {
                    is Event.Ignored -> Unit

                    is Event.AppUpdateDownloaded -> installDownloadedApk()

                    is Event.Dismissed -> Unit
                }
            }

            // This second subscription to the view's actions handles browser download, exit and
            // manual install; download and retry fall to else because the first binding already
            // turns them into effects.
            collect(view.callbackFlow()) { action ->
                when (action) {
                    UpdateAction.DownloadFromBrowserClicked -> launchBrowser()
                    UpdateAction.ExitClicked -> completeIntegration()

                    UpdateAction.InstallUpdate -> installDownloadedApk()
                    else -> Unit
                }
            }
        }
    }

    override val backPressHandler: OnBackPressedCallback
        get() = backCallback

    private fun installDownloadedApk() {
        // Both casts return early, so an install request with no update, or before the download
        // has finished, does nothing.
        val state = updateAppManualFeature.state as? State.AppUpdateExist ?: return
        val downloadStatus = state.status as? AppUpdateExist.DownloadStatus.Downloaded ?: return
        apkInstaller.install(downloadStatus.file)
    }

    private fun toViewState(state: State): UpdateState = when (state) {
        State.NoUpdate -> UpdateState.Checking
        is State.AppUpdateExist -> state.toViewState()
    }

    private fun State.AppUpdateExist.toViewState() = UpdateState.UpdateExist(
        status = status.toStatus(),
        isForce = isForce,
    )

    private fun DownloadStatus.toStatus(): UpdateExistStatus = when (this) {
        is DownloadStatus.Downloading -> UpdateExistStatus.Downloading(progress = progress)
        is DownloadStatus.FailedToDownload -> UpdateExistStatus.Error(type = type)
        is DownloadStatus.Downloaded -> UpdateExistStatus.Downloaded
        DownloadStatus.NotDownloaded -> UpdateExistStatus.Available
    }

    private fun toEffect(
        action: UpdateAction,
    ): Effect? = when (action) {
        is UpdateAction.DownloadUpdate,
        UpdateAction.RetryUpdate,
        -> Effect.DownloadAppUpdate(
            downloadAppPath = (updateAppManualFeature.state as State.AppUpdateExist).downloadAppUrl,
        )

        else -> null
    }

    /**
     * Needs an existing update for its URL; with NoUpdate no listener is registered. The listener
     * builds the chooser Intent from the state captured here.
     */
    private fun launchBrowser() {
        (updateAppManualFeature.state as? State.AppUpdateExist)?.let { state ->
            integrationPoint.addListener { context ->
                createBrowserChooserIntent(
                    context = context,
                    state = state,
                )
            }
        } ?: Unit
    }

    // Offers every browser except this app; if none is left, falls back to the plain chooser.
    private fun createBrowserChooserIntent(context: Context, state: State.AppUpdateExist): Intent {
        val baseIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(state.downloadAppUrl),
        ).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        val resolveInfoList = context.packageManager.queryIntentActivities(baseIntent, 0)
        // For example, three browsable handlers, one of them this app, leave two explicit intents.
        val filteredResolveInfo = resolveInfoList
            .filter { it.activityInfo.packageName != context.packageName }
        val intentList = filteredResolveInfo.map { resolveInfo ->
            Intent(baseIntent)
                .setPackage(resolveInfo.activityInfo.packageName)
        }
        return if (intentList.isNotEmpty()) {
            // The first explicit intent becomes the chooser's target and the rest go into
            // EXTRA_INITIAL_INTENTS; with a single browser that extra holds an empty array.
            Intent.createChooser(intentList.first(), null)
                .apply {
                    val remainingIntents = intentList.drop(1)
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, remainingIntents.toTypedArray())
                }
        } else {
            // With no other handler found, this falls back to a chooser on the unpackaged intent
            // and excludes this app's own resolved components.
            Intent.createChooser(baseIntent, null)
                .apply {
                    // Because no other package resolved, every entry in resolveInfoList belongs to
                    // this app, so all of them are excluded; with no handlers at all the array is
                    // empty.
                    val components = resolveInfoList
                        .filter { it.activityInfo.packageName == context.packageName }
                        .map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
                    putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, components.toTypedArray())
                }
        }
    }

    /**
     * Reached from both back press and ExitClicked; clearing also drops any browser listener that
     * launchBrowser registered.
     */
    private fun completeIntegration() {
        integrationPoint.clearListeners()
    }
}
