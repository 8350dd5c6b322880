/*
 * Declares the states an update screen can be in and the actions it accepts, tying UpdateState to
 * EventSink and UpdateAction to EventSinkFactory.
 */
package update

import app.header.content.EventSink
import app.header.content.EventSinkFactory

public interface UpdateContract : EventSink<UpdateContract.UpdateState>, EventSinkFactory<UpdateContract.UpdateAction> {

    public sealed class UpdateState {

        public data object Checking : UpdateState()

        /**
         * Pairs one UpdateExistStatus with isForce; Checking carries neither.
         */
        public data class UpdateExist(
            val status: UpdateExistStatus,
            val isForce: Boolean,
        ) : UpdateState() {

            /**
             * Only Downloading and Error carry data, a progress value and a StorageStatus
             * respectively.
             */
            public sealed interface UpdateExistStatus {

                public data object Available : UpdateExistStatus

                public data class Downloading(val progress: Float) : UpdateExistStatus

                public data object Downloaded : UpdateExistStatus

                public data class Error(val type: StorageStatus) : UpdateExistStatus
            }
        }
    }

    /**
     * Each action is a data object without payload, so actions compare by type alone.
     */
    public sealed class UpdateAction {

        public data object DownloadUpdate : UpdateAction()

        public data object DownloadFromBrowserClicked : UpdateAction()

        public data object InstallUpdate : UpdateAction()

        public data object RetryUpdate : UpdateAction()

        public data object ExitClicked : UpdateAction()
    }
}
