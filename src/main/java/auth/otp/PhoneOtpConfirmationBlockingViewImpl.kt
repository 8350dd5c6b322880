/*
 * Renders a phone one-time-code confirmation block as a single lazy list item and turns what the
 * user does there into contract view events. A caller pushes a ViewState through updateState,
 * which writes it into Compose snapshot state. Because itemListView reads that state inside its
 * item, the item recomposes and rebuilds the column of image, phone number, hint, code field,
 * resend area and two buttons. Each click, focus change and text edit goes through a small
 * companion helper that pushes a ViewEvent into the one relay, and subscribe hands that same relay
 * to consumers. The item renders nothing until updateState has been called at least once.
 */
package auth.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.bounty.otp.OtpInputFieldBounty
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.theme3.AppTheme
import app.ui.bounty.BountyDefaults
import app.ui.ext.testTag
import auth.otp.PhoneOtpBlockingContract.ViewEvent
import auth.otp.PhoneOtpBlockingContract.ViewState
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBounty
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The relay defaults to one made by EventsDelegateFactory.create(). It is both the target of every
 * push below and the source that subscribe exposes, so events and subscriptions always meet in
 * this one object.
 */
class PhoneOtpConfirmationBlockingViewImpl(
    private val eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent> = EventsDelegateFactory.create(),
) : BlockLayout, PhoneOtpBlockingContract, EventSinkFactory<PhoneOtpBlockingContract.ViewEvent> {

    /**
     * Null means no ViewState has been supplied yet. Keeping the value in a MutableState rather
     * than a plain field is what lets a write from updateState reach the already composed lazy
     * item.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    /**
     * Plain property view over state.value, so updateState and itemListView read and write it like
     * a field while Compose still tracks the reads.
     */
    private var viewState: ViewState?
        get() = state.value
        set(value) {
            state.value = value
        }

    @Composable
    private fun confirmButton(
        modifier: Modifier = Modifier,
        entity: ButtonEntity,
    ) {
        // CompositionLocals can only be read during composition, so both are captured here and
        // closed over by the click lambda. The keyboard controller can be null, which is why
        // onConfirmClicked takes it as nullable and uses a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        ButtonBounty(
            modifier = modifier,
            onClick = { onConfirmClicked(focusManager, keyboardController, eventsDelegate) },
            entity = entity,
        )
    }

    /**
     * Builds the whole layout from one ViewState snapshot, top to bottom in on-screen order, with
     * every gap taken from AppTheme spacing tokens.
     */
    @Composable
    private fun otpView(
        modifier: Modifier,
        state: ViewState,
        eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent>,
    ) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.spacing.medium),
            )
            // The image and its trailing spacer are both inside the null check. With no image, the
            // phone number sits directly under the first medium spacer instead of below an empty
            // gap.
            val otpImage = state.otpImageEntity
            if (otpImage != null) {
                ImageBounty(
                    modifier = Modifier
                        .testTag("phone_otp_confirmation_icon_otp")
                        .size(48.dp),
                    source = otpImage,
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.spacing.medium),
                )
            }
            Text(
                modifier = Modifier.testTag("phone_otp_confirmation_text_phone_number"),
                text = state.phoneNumber,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )
            Spacer(
                modifier = Modifier.height(AppTheme.spacing.xlarge),
            )
            Text(
                modifier = Modifier.testTag("phone_otp_confirmation_text_hint"),
                text = state.subtitle,
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )
            Spacer(
                modifier = Modifier.height(AppTheme.spacing.large),
            )
            // The two padding calls stack: medium on the left and right, then medium above and
            // large below the field.
            val otpModifier = Modifier
                .testTag("phone_otp_confirmation_input_field_otp")
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium, bottom = AppTheme.spacing.large)
            // The field is given state.otpCode as its value and reports edits only as events.
            // Typed text reaches this screen again only by way of a later ViewState that carries
            // the new code.
            OtpInputFieldBounty(
                modifier = otpModifier,
                otpCode = state.otpCode,
                numberOfDigits = state.otpCodeLength,
                onFocusChanged = { onFocusChanged(eventsDelegate, it) },
                onTextChanged = { otpCode, fromUser -> onOtpTextChanged(eventsDelegate, otpCode, fromUser) },
            )
            // Read during composition for the resend lambda, which clears focus before pushing its
            // event. Unlike confirm, it does not hide the software keyboard.
            val focusManager = LocalFocusManager.current
            Spacer(
                modifier = Modifier.height(AppTheme.spacing.large),
            )
            resendCode(state) { onResendCodeClicked(focusManager, eventsDelegate) }
            Spacer(
                modifier = Modifier.height(AppTheme.spacing.small),
            )
            confirmButton(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.medium)
                    .testTag("phone_otp_confirmation_button_confirm"),
                entity = state.confirmBtn,
            )
            Spacer(
                modifier = Modifier.height(AppTheme.spacing.large),
            )
            // Called directly rather than through confirmButton, so this click captures no focus
            // manager or keyboard controller and leaves focus as it is.
            ButtonBounty(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.medium)
                    .testTag("phone_otp_confirmation_button_change_phone"),
                onClick = { onChangePhoneClicked(eventsDelegate) },
                entity = state.changePhoneBtn,
            )
            Spacer(
                modifier = Modifier.height(AppTheme.spacing.small),
            )
        }
    }

    /**
     * Chooses the resend area from the state. ResendCode shows a tappable refresh button that runs
     * onClick. CountDownTimer shows a timer icon and displayText with nothing clickable, so resend
     * events can only be produced while the state is ResendCode.
     */
    @Composable
    private fun resendCode(
        state: ViewState,
        onClick: () -> Unit,
    ) {
        // Copied into a local because resendState is a property of another class, and Kotlin will
        // not smart-cast such a property. The local val lets each branch use resendCodeText or
        // displayText directly.
        val resendState = state.resendState
        when (resendState) {
            is ViewState.ResendState.ResendCode -> {
                ButtonLowBounty.IconBounty(
                    modifier = Modifier.testTag("phone_otp_confirmation_button_re_send_code"),
                    onClick = onClick,
                    text = resendState.resendCodeText,
                    icon = AppTheme.icons.refresh,
                    colors = BountyDefaults.colors(),
                )
            }
            is ViewState.ResendState.CountDownTimer -> {
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(vertical = AppTheme.spacing.xlarge)
                        .padding(horizontal = AppTheme.spacing.large),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.xlarge),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null contentDescription marks the icon as decorative; the text next to it
                    // carries the meaning.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = AppTheme.icons.timer),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AppTheme.colors.accent,
                    )
                    Text(
                        modifier = Modifier.testTag("phone_otp_confirmation_text_hint"),
                        text = resendState.displayText,
                        color = AppTheme.colors.textTertiary,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        }
    }

    /**
     * Replaces the whole state at once. mutableStateOf uses structural equality by default, so
     * assigning a state equal to the current one does not trigger recomposition.
     */
    override fun updateState(state: ViewState) {
        viewState = state
    }

    /**
     * The returned Cancellable comes straight from the relay and ends this consumer's
     * subscription.
     */
    override fun subscribe(consumer: Consumer<PhoneOtpBlockingContract.ViewEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * Contributes exactly one item to the host list. The given size is used only as a minimum, so
     * the block fills at least that area and can grow taller when its content needs more.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // viewState is read inside the item lambda so that the read is tracked by this item's
        // composition and not by the caller's.
        lazyListScope.item {
            // Nothing is shown until the first state arrives.
            val state = viewState ?: return@item
            otpView(
                modifier = Modifier
                    .defaultMinSize(minWidth = size.width, minHeight = size.height)
                    .background(AppTheme.colors.background),
                state = state,
                eventsDelegate = eventsDelegate,
            )
        }
    }

    companion object {

        /**
         * Focus is cleared and the keyboard hidden before ConfirmClicked is pushed, so both are
         * already being dismissed when subscribers handle the confirm.
         */
        private fun onConfirmClicked(
            focusManager: FocusManager,
            keyboardController: SoftwareKeyboardController?,
            eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent>,
        ) {
            focusManager.clearFocus()
            keyboardController?.hide()
            eventsDelegate.push(ViewEvent.ConfirmClicked)
        }

        private fun onResendCodeClicked(
            focusManager: FocusManager,
            eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent>,
        ) {
            focusManager.clearFocus()
            eventsDelegate.push(ViewEvent.ResendCodeClicked)
        }

        /**
         * Forwards the raw focus flag unchanged; what gaining or losing focus means is left to
         * subscribers.
         */
        private fun onFocusChanged(eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent>, hasFocus: Boolean) {
            eventsDelegate.push(ViewEvent.OtpCodeFocusChanged(hasFocus))
        }

        /**
         * Wraps whatever code string the field reports into OtpCodeChanged each time it changes.
         */
        private fun onOtpTextChanged(
            eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent>,
            otpCode: String,
            fromUser: Boolean,
        ) {
            eventsDelegate.push(ViewEvent.OtpCodeChanged(otpCode))
        }

        /**
         * Pushes ChangePhoneClicked without touching focus or the keyboard, unlike the confirm and
         * resend helpers.
         */
        private fun onChangePhoneClicked(eventsDelegate: RelayConsumer<PhoneOtpBlockingContract.ViewEvent>) {
            eventsDelegate.push(ViewEvent.ChangePhoneClicked)
        }
    }
}
