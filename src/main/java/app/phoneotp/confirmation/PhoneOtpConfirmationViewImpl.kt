/*
 * Shows a phone one-time-code confirmation screen as one lazy-list item and sends user actions out
 * as events. A presenter calls render to store the latest view state in Compose state, and this
 * recomposes the item that itemListView adds. Until render has run once, the item draws nothing.
 * OtpView stacks, from top to bottom, an optional image, the phone number, a hint, the code field,
 * the resend area and the buttons. Each interaction pushes an event into one shared relay, and
 * subscribe connects consumers to that relay. The button handlers clear focus and hide the
 * keyboard before they push their event.
 */
package app.phoneotp.confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.bounty.otp.OtpInputFieldBounty
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBounty
import bounty.colors.ButtonLowDefaults
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The default relay comes from EventsDelegateFactory; passing another relay through the internal
 * constructor changes where every pushed event goes.
 */
class PhoneOtpConfirmationViewImpl internal constructor(
    private val eventsDelegate: RelayConsumer<PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent> = EventsDelegateFactory.create(),
) : BlockLayout, PhoneOtpConfirmationContract,
    EventSinkFactory<PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent> {

    /**
     * The state is held in mutableStateOf, so composables that read it recompose whenever render
     * assigns a new value; it stays null until the first render.
     */
    private var viewState by mutableStateOf<PhoneOtpConfirmationContract.PhoneOtpConfirmationViewState?>(null)

    /**
     * render only replaces the stored state; the new value is drawn by the next recomposition, not
     * inside this call.
     */
    override fun render(state: PhoneOtpConfirmationContract.PhoneOtpConfirmationViewState) {
        viewState = state
    }

    /**
     * The view keeps no subscriber list of its own; each consumer is handed to the same relay the
     * handlers push into, and the returned Cancellable ends that subscription.
     */
    override fun subscribe(consumer: Consumer<PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    fun convertDp(width: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // The item's content reads viewState, so this one list item recomposes on every render
        // without the list being rebuilt. defaultMinSize makes the screen at least as large as the
        // given size, and the background is applied after it so the colour covers the whole
        // enlarged area.
        lazyListScope.item {
            viewState?.let { state ->
                OtpView(
                    Modifier.defaultMinSize(size.width, size.height)
                        .background(AppTheme.colors.background),
                    state,
                    eventsDelegate
                )
            }
        }
    }

    @Composable
    private fun ConfirmButton(entity: ButtonEntity) {
        // Composition locals can only be read during composition, so both controllers are captured
        // here for use in the click lambda; the keyboard controller can be null, hence the safe
        // call on hide.
        val current = LocalSoftwareKeyboardController.current
        val current2 = LocalFocusManager.current
        ButtonBounty(
            Modifier.fillMaxWidth().testTag("phone_otp_confirmation_button_confirm"),
            {
                // Focus is cleared and the keyboard hidden before ConfirmClicked is pushed, so the
                // code field has lost focus by the time the event is sent.
                current2.clearFocus()
                current?.hide()
                eventsDelegate.push(PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ConfirmClicked)
            },
            entity
        )
    }

    @Composable
    private fun ContinueButton(entity: ButtonEntity) {
        val current = LocalSoftwareKeyboardController.current
        val current2 = LocalFocusManager.current
        // Works the same way as ConfirmButton; only the test tag and the pushed ContinueClicked
        // event differ.
        ButtonBounty(
            Modifier.fillMaxWidth().testTag("phone_otp_confirmation_button_continue"),
            {
                current2.clearFocus()
                current?.hide()
                eventsDelegate.push(PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ContinueClicked)
            },
            entity
        )
    }

    @Composable
    private fun OtpView(modifier: Modifier, viewState: PhoneOtpConfirmationContract.PhoneOtpConfirmationViewState, eventsDelegate: RelayConsumer<PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent>) {
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.fillMaxWidth().height(AppTheme.dimens.topSpacing))
            // The image and the spacer after it are drawn only when otpImageEntity is non-null, so
            // without an image the gap below the top spacer disappears as well.
            viewState.otpImageEntity?.let { otpImage ->
                ImageBounty(
                    Modifier.testTag("phone_otp_confirmation_icon_otp")
                        .size(Dp(48f)),
                    otpImage
                )
                Spacer(Modifier.fillMaxWidth().height(AppTheme.dimens.contentPadding))
            }
            Text(
                text = viewState.phoneNumber,
                modifier = Modifier.testTag("phone_otp_confirmation_text_phone_number"),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            Spacer(Modifier.height(AppTheme.dimens.itemSpacing))
            Text(
                text = viewState.subtitle,
                modifier = Modifier.testTag("phone_otp_confirmation_text_hint")
                    .padding(horizontal = AppTheme.dimens.textPadding),
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
            Spacer(Modifier.height(AppTheme.dimens.sectionSpacing))
            // The field shows viewState.otpCode and is sized by otpCodeLength. Its two callbacks
            // are kept apart: onValueChange's argument is sent as OtpCodeFocusChanged, and
            // onChangeListener's text is sent as OtpCodeChanged, with its second argument ignored.
            OtpInputFieldBounty(
                modifier = Modifier.testTag("phone_otp_confirmation_input_field_otp")
                    .padding(horizontal = AppTheme.dimens.contentPadding)
                    .padding(top = AppTheme.dimens.contentPadding, bottom = AppTheme.dimens.sectionSpacing),
                otpText = viewState.otpCode,
                length = viewState.otpCodeLength,
                onValueChange = { hasFocus ->
                    eventsDelegate.push(PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.OtpCodeFocusChanged(hasFocus))
                },
                onChangeListener = { text, _ ->
                    eventsDelegate.push(PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.OtpCodeChanged(text))
                }
            )
            // Captured during composition for the same reason as in the button composables,
            // because the resend callback runs outside composition.
            val current = LocalFocusManager.current
            Spacer(Modifier.height(AppTheme.dimens.sectionSpacing))
            // Resending clears focus but does not hide the keyboard explicitly, unlike the two
            // buttons.
            ResendCode(viewState) {
                current.clearFocus()
                eventsDelegate.push(PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ResendCodeClicked)
            }
            val verticalPadding = AppTheme.dimens.textPadding
            // spacedBy adds sectionSpacing only between children, so with continueBtn null the
            // confirm button stands alone with no trailing gap.
            Column(
                modifier = Modifier.padding(horizontal = AppTheme.dimens.contentPadding, vertical = verticalPadding),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                ConfirmButton(viewState.confirmBtn)
                viewState.continueBtn?.let { ContinueButton(it) }
            }
        }
    }

    @Composable
    private fun ResendCode(
        viewState: PhoneOtpConfirmationContract.PhoneOtpConfirmationViewState,
        onClick: () -> Unit
    ) {
        // The resend area depends on the state's variant. CountDownTimer shows a tinted timer icon
        // and timerText and offers nothing to click. ResendCode shows a low-emphasis button that
        // calls onClick.
        when (val resendState = viewState.resendState) {
            is PhoneOtpConfirmationContract.ViewState.ResendState.CountDownTimer -> {

                Row(
                    Modifier
                        .wrapContentWidth()
                        .padding(vertical = AppTheme.dimens.itemSpacing)
                        .padding(horizontal = AppTheme.dimens.sectionSpacing),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        ImageVector.vectorResource(
                            AppTheme.icons.timer
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(Dp(24f)),
                        tint = AppTheme.colors.iconTertiary
                    )
                    Text(
                        text = resendState.timerText,
                        modifier = Modifier.testTag("phone_otp_confirmation_text_hint"),
                        color = AppTheme.colors.textTertiary,
                        style = AppTheme.typography.caption
                    )
                }
            }

            is PhoneOtpConfirmationContract.ViewState.ResendState.ResendCode -> {
                // copy keeps the default low-button colours and changes only the enabled content
                // colour to the accent text colour.
                ButtonLowBounty.IconBounty(
                    Modifier.testTag("phone_otp_confirmation_button_re_send_code"),
                    onClick,
                    resendState.resendCodeText,
                    AppTheme.icons.resend,
                    colors = ButtonLowDefaults.colors().copy(contentEnabled = AppTheme.colors.textAccent)
                )
            }
        }
    }
}
