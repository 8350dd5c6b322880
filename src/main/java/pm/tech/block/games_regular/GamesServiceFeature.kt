package pm.tech.block.games_regular

import android.os.Parcelable
import app.feature.state.Feature
import kotlin.time.Duration
import kotlinx.parcelize.Parcelize
import pm.tech.block.games_regular.GamesServiceToolbar.dispatchToolbarAction
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.block.games_regular.discovery.beans.event.AbaButton
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse

/**
 * The feature behind a casino web service (aba) screen: it loads the service's page, follows the
 * page's bridge requests and keeps the toolbar the page asks for.
 */
interface GamesServiceFeature : Feature<GamesServiceFeature.Action, GamesServiceFeature.State, GamesServiceFeature.Effect> {

    sealed class Action {
        data object OnExternalProviderRedirection : Action()

        data class OnExecutableButtonPress(val button: ButtonState.ExecutableButton) : Action()

        data object OnBackPress : Action()

        /**
         * Loads [service] again after [delay]; a later reload cancels one still waiting.
         */
        data class ReloadService(
            val service: TorroTia,
            val delay: Duration = Duration.ZERO,
        ) : Action()
    }

    /**
     * Kept in the saved state of the screen, so everything in it is parcelable.
     */
    @Parcelize
    data class State(
        val content: Content,
        val toolbarState: ToolbarState,
        val loadingState: LoadingState,
        val hasInternetConnection: Boolean,
        val isAdded: Boolean,
        val goBackAllowed: Boolean,
    ) : Parcelable {

        val isGoBackAllowed: Boolean get() = goBackAllowed

        /**
         * Only the lobby (the service added as a tab) is reloaded by pulling.
         */
        val isReloadSupported: Boolean get() = isAdded

        val isContentEmpty: Boolean get() = content is Content.Empty

        sealed class Content : Parcelable {
            @Parcelize
            data object Empty : Content()

            /**
             * The page of a service as loaded at [timestamp]; a new load gives a new timestamp, so the
             * web view takes it as new content.
             */
            @Parcelize
            data class Html(
                val baseUrl: String,
                val content: String,
                val timestamp: Long,
            ) : Content() {
                val data: String get() = content
                val timeStamp: Long get() = timestamp
            }
        }
    }

    sealed class LoadingState : Parcelable {
        abstract val service: TorroTia

        @Parcelize
        data class Init(override val service: TorroTia) : LoadingState()

        @Parcelize
        data class ServiceLoadingStart(override val service: TorroTia) : LoadingState()

        @Parcelize
        data class ServiceLoadingFinish(override val service: TorroTia) : LoadingState()

        @Parcelize
        data class ServiceLoadingError(override val service: TorroTia) : LoadingState()
    }

    @Parcelize
    data class ToolbarState(
        val titleText: String,
        val isWasExternalRedirection: Boolean,
        val navAbaButton: ButtonState?,
        val actionAbaButton: ButtonState?,
        val isLoading: Boolean,
    ) : Parcelable {

        val title: String get() = titleText

        val wasExternalRedirection: Boolean get() = isWasExternalRedirection

        /**
         * True when a back press is taken by the page (a go-back button of the page's toolbar).
         */
        fun isWebContainerGoBackAllowed(): Boolean = dispatchToolbarAction(this)

        /**
         * Runs [onButton] with the page's go-back button when there is one, else [onNoButton];
         * returns whether the button was run.
         */
        fun isWebContainerGoBackAllowed(
            onButton: (ButtonState.ExecutableButton) -> Unit,
            onNoButton: ToolbarState.() -> Unit,
        ): Boolean = dispatchToolbarAction(
            this,
            { _, button -> onButton(button) },
            { state -> state.onNoButton() },
        )
    }

    sealed class ButtonState : Parcelable {
        abstract val title: String

        /**
         * A button the app handles itself (reload, deposit).
         */
        @Parcelize
        data class SimpleButton(
            override val title: String,
            val buttonId: AbaButton.NonExecutable,
            val service: TorroTia,
        ) : ButtonState()

        /**
         * A button of the page: pressing it sends [callback] back to the page.
         */
        @Parcelize
        data class ExecutableButton(
            override val title: String,
            val buttonId: AbaButton.Executable,
            val callback: DiscoveryEventResponse.ButtonClick,
        ) : ButtonState()
    }

    sealed class Effect {
        data class NavigateToExternalUrl(val link: String) : Effect()
        data class ShowNotificationError(val message: String) : Effect()
        data class ShowNotificationSuccess(val message: String) : Effect()
        data class NavigateToService(val service: TorroTia) : Effect()
        data object NavigateToLogin : Effect()
        data object NavigateToSupport : Effect()
        data object NavigateToDeposit : Effect()
        data object NavigateToPromo : Effect()
        data object NavigateBack : Effect()
        data class CopyText(val text: String) : Effect()
        data class ShareText(val text: String) : Effect()
    }
}
