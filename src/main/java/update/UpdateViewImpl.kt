/*
 * Draws the update screen in Jetpack Compose and turns its taps into UpdateAction events. A caller
 * feeds UpdateState values through render, which stores them in a Compose state holder. View reads
 * that holder and draws nothing until the first state arrives. It shows a centred logo while
 * Checking, and otherwise a column whose title, body and bottom button are each chosen from the
 * download status and the isForce flag. Each tap handler pushes one action into the events
 * delegate, and subscribe registers consumers with that same delegate.
 */
package update

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.component.MviView
import app.text.TextWithClickableSection
import app.theme3.AppTheme
import app.util.keepScreenOn
import app.util.systemBarsColor
import bounty.button.ButtonBounty
import app.ui.bounty.ButtonBountyDefaults
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.EventsDelegate
import ui.createEventsDelegate

/**
 * Acts both as the renderer of UpdateContract states and as the source of UpdateAction events. The
 * delegate defaults to createEventsDelegate() but can be passed in, so a caller can supply its own
 * delegate.
 */
class UpdateViewImpl(
    private val eventsDelegate: EventsDelegate<UpdateContract.UpdateAction> = createEventsDelegate()
) : MviView, UpdateContract {
    /**
     * Holding the state in Compose state means each write from render makes View recompose. It
     * stays null until the first render call.
     */
    private val state = mutableStateOf<UpdateContract.UpdateState?>(null)

    @Composable
    private fun CheckingView() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            // A fixed 288dp square centred on the background; ContentScale.Crop fills the square
            // and cuts off whatever part of the logo overflows it.
            Image(
                modifier = Modifier
                    .size(288.dp)
                    .align(Alignment.Center),
                painter = painterResource(AppTheme.icons.logo),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }

    @Composable
    private fun CtaButton(
        @StringRes text: Int,
        onClick: () -> Unit,
    ) {
        // Spans the full width minus the horizontal padding on both sides, and resolves its label
        // from the resource id on each composition.
        ButtonBounty(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimens.horizontalPadding
                ),
            onClick = onClick,
            text = LocalContext.current.getString(text),
            colors = ButtonBountyDefaults.colors()
        )
    }

    @Composable
    private fun UpdateExistView(status: UpdateContract.UpdateState.UpdateExist) {
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .systemBarsPadding()
        ) {
            Spacer(modifier = Modifier.height(AppTheme.dimens.topSpacing))
            // This close icon pushes ExitClicked through onDownloadClick. The remembered
            // interaction source is kept across recompositions, and the unbounded ripple may draw
            // past the icon's 48dp bounds.
            Icon(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = ::onDownloadClick
                    )
                    .padding(AppTheme.dimens.iconPadding),
                imageVector = ImageVector.vectorResource(AppTheme.icons.close),
                contentDescription = null,
                tint = AppTheme.colors.iconTint
            )

            Spacer(modifier = Modifier.height(48.dp))
            // The title resource comes from titleResources, so it changes with both the download
            // status and isForce.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = AppTheme.dimens.horizontalPadding),
                text = context.getString(titleResources(status)),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary
            )

            Spacer(modifier = Modifier.height(48.dp))
            BodyContent(
                status = status
            )

            // This weighted spacer takes all leftover height, pinning the bottom button and the
            // browser link to the bottom of the column whatever the body's height.
            Spacer(modifier = Modifier.weight(1f))
            BottomContentView(status)

            Spacer(modifier = Modifier.height(AppTheme.dimens.buttonSpacing))
            // Only the clickableSection substring of fullText is meant to be tappable and drawn in
            // the secondary accent colour. A tap pushes DownloadFromBrowserClicked, which stays
            // available in every UpdateExist status.
            TextWithClickableSection(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = AppTheme.dimens.horizontalPadding),
                textWithClickableSection = TextWithClickableSection(
                    fullText = context.getString(AppStrings.download_directly_full_text),
                    clickableSection = context.getString(AppStrings.download_directly_clickable_text)
                ),
                textStyle = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary,
                secondaryColor = AppTheme.colors.accent,
                onClick = ::onDirectDownloadClick
            )
            Spacer(modifier = Modifier.height(AppTheme.dimens.bottomSpacing))
        }
    }

    private fun onDownloadClick() {
        eventsDelegate.push(UpdateContract.UpdateAction.ExitClicked)
    }

    private fun onDirectDownloadClick() {
        eventsDelegate.push(UpdateContract.UpdateAction.DownloadFromBrowserClicked)
    }


    /**
     * This when is an expression over StorageStatus, so it must cover every constant. Adding a
     * constant stops compilation here and in downloadFailedTitleRes until it gets its own strings.
     */
    @StringRes
    private fun downloadFailedBodyRes(status: StorageStatus): Int {
        return when (status) {
            StorageStatus.DEFAULT -> AppStrings.download_failed_internet_body
            StorageStatus.NOT_ENOUGH_SPACE -> AppStrings.download_failed_storage_body
        }
    }

    @StringRes
    private fun downloadFailedTitleRes(status: StorageStatus): Int {
        return when (status) {
            StorageStatus.DEFAULT -> AppStrings.download_failed_internet_title
            StorageStatus.NOT_ENOUGH_SPACE -> AppStrings.download_failed_storage_title
        }
    }

    /**
     * Public entry used by render; it goes through applyState, the one place that writes the state
     * holder.
     */
    fun updateState(state: UpdateContract.UpdateState) {
        applyState(state)
    }

    private fun applyState(state: UpdateContract.UpdateState?) {
        this.state.value = state
    }

    @Composable
    @StringRes
    private fun titleResources(status: UpdateContract.UpdateState.UpdateExist): Int {
        // Available and Downloaded share a title that depends only on isForce; for example,
        // isForce = true gives force_update_title. Error takes its title from the storage type:
        // NOT_ENOUGH_SPACE gives download_failed_storage_title, and DEFAULT gives
        // download_failed_internet_title.
        return when (status.status) {
            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Available,
            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Downloaded -> {
                when (status.isForce) {
                    true -> {
                        AppStrings.force_update_title
                    }

                    false -> {
                        AppStrings.usual_update_title
                    }
                }
            }

            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Downloading -> AppStrings.downloading_update_title
            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Error -> downloadFailedTitleRes(status.status.type)

        }
    }

    @Composable
    private fun ColumnScope.BodyContent(
        status: UpdateContract.UpdateState.UpdateExist
    ) {
        // Follows the same branches as titleResources. Downloading shows a progress bar instead of
        // text, reading progress through the smart cast of status.status to Downloading.
        when (status.status) {
            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Available,
            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Downloaded -> {
                BodyText(
                    text = if (status.isForce) AppStrings.force_update_body
                    else AppStrings.usual_update_body
                )
            }

            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Downloading -> {
                // Passing progress as a plain value makes this a determinate bar, so it shows
                // exactly the fraction held in the current Downloading state and moves only when a
                // new state is rendered.
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = AppTheme.dimens.horizontalPadding)
                        .height(8.dp),
                    color = AppTheme.colors.accent,
                    trackColor = AppTheme.colors.progressTrack,
                    strokeCap = StrokeCap.Round,
                    progress = status.status.progress
                )
            }

            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Error -> {
                BodyText(
                    text = downloadFailedBodyRes(status.status.type)
                )
            }
        }
    }

    @Composable
    private fun ColumnScope.BodyText(
        @StringRes
        text: Int
    ) {
        // Centred in the column with horizontal padding on both sides, so long body strings wrap
        // inside the screen margins.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    horizontal = AppTheme.dimens.horizontalPadding
                ),
            text = LocalContext.current.getString(text),
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }


    @Composable
    private fun BottomContentView(
        status: UpdateContract.UpdateState.UpdateExist,
    ) {
        // Maps each download phase to one action: Available pushes DownloadUpdate, Error pushes
        // RetryUpdate, and Downloaded pushes InstallUpdate. While Downloading no button is drawn,
        // so the close icon and the browser link are the only taps left.
        when (status.status) {
            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Available -> {
                CtaButton(
                    text = AppStrings.download_update_btn,
                    onClick = ::onDownloadButtonClick
                )
            }

            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Downloading -> {

            }

            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Error -> {
                CtaButton(
                    text = AppStrings.retry_update_btn,
                    onClick = ::onRetryButtonClick
                )
            }

            is UpdateContract.UpdateState.UpdateExist.UpdateExistStatus.Downloaded -> {
                CtaButton(
                    text = AppStrings.install_update_btn,
                    onClick = ::onInstallButtonClick
                )
            }
        }
    }

    private fun onDownloadButtonClick() {
        eventsDelegate.push(UpdateContract.UpdateAction.DownloadUpdate)
    }

    private fun onInstallButtonClick() {
        eventsDelegate.push(UpdateContract.UpdateAction.InstallUpdate)
    }

    private fun onRetryButtonClick() {
        eventsDelegate.push(UpdateContract.UpdateAction.RetryUpdate)
    }


    @Composable
    override fun View(modifier: Modifier) {
        // Nothing is drawn until the first state arrives.
        val state = state.value ?: return
        // keepScreenOn and systemBarsColor run only once a state exists, because the early return
        // above comes first. While state is null neither is called.
        keepScreenOn()
        systemBarsColor(AppTheme.colors.background)
        // UpdateExist gets the full screen with title, body and buttons, while Checking shows only
        // the logo.
        when (state) {
            is UpdateContract.UpdateState.UpdateExist -> {
                UpdateExistView(status = state)
            }

            UpdateContract.UpdateState.Checking -> {
                CheckingView()
            }
        }
    }

    override fun render(state: UpdateContract.UpdateState) {
        // Goes through updateState rather than writing the holder directly, so every state change
        // takes the same path into the Compose state.
        updateState(state)
    }

    override fun subscribe(consumer: Consumer<UpdateContract.UpdateAction>): Cancellable {
        // Consumers are registered on the same delegate that the click handlers push into, and the
        // returned Cancellable comes from that delegate.
        return eventsDelegate.subscribe(consumer)
    }
}
