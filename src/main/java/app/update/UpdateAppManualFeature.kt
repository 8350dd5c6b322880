/*
 * Declares the contract of a manual app-update feature: the state says whether an update exists
 * and, if so, whether it is forced, where to download it and how far the download has got; events
 * report outcomes, and the one effect asks for a download.
 */
package app.update

import app.feature.state.Feature
import java.io.File
import update.StorageStatus

internal interface UpdateAppManualFeature : Feature<UpdateAppManualFeature.Effect, UpdateAppManualFeature.State, UpdateAppManualFeature.Event> {

    sealed interface State {
        object NoUpdate : State

        data class AppUpdateExist(
            val isForce: Boolean,
            val downloadAppUrl: String,
            val status: DownloadStatus,
        ) : State {

            /**
             * Only Downloaded carries a file, and that file is the one the presenter hands to the
             * installer.
             */
            sealed interface DownloadStatus {
                data class Downloading(val progress: Float) : DownloadStatus
                data class FailedToDownload(val type: StorageStatus) : DownloadStatus
                data class Downloaded(val file: File) : DownloadStatus
                object NotDownloaded : DownloadStatus

            }
        }
    }

    sealed interface Event {
        object Ignored : Event
        object Dismissed : Event
        data class AppUpdateDownloaded(val file: File) : Event
    }

    sealed interface Effect {
        data class DownloadAppUpdate(val downloadAppPath: String) : Effect
    }
}
