/*
 * Renders a phone-and-password login form as one lazy-list item and turns user input into
 * LoginView.LoginEvent values. A caller hands a LoginView.ViewState to updateState, which stores
 * it in Compose state so the item recomposes, and nothing is drawn until the first state arrives.
 * Every text change, focus change and click is pushed into eventsDelegate, and consumers receive
 * those events by registering through subscribe. Field values, labels, the loading flag and the
 * button look all come from the latest state rather than being held by the view itself.
 */
package login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import app.cache.inputfield.InputFieldBountyNew
import app.cache.inputfield.PasswordInputField
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.text.TextWithClickableSection
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity
import cancellation.Cancellable
import cancellation.Consumer
import decoration.LabelTextShowStrategy
import decoration.SupportTextShowStrategy
import inputfield.dimensions.InputFieldDimensions
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * eventsDelegate is both the sink the UI pushes into and the source that subscribe hands out, so
 * one RelayConsumer links clicks to listeners.
 */
class LoginPhoneV2ViewImpl(
    private val eventsDelegate: RelayConsumer<LoginView.LoginEvent> = EventsDelegateFactory.create()
) : BlockLayout, LoginView, EventSinkFactory<LoginView.LoginEvent> {

    /**
     * Null means no state has been delivered yet. Backing it with mutableStateOf makes each write
     * from updateState recompose whatever composable read it.
     */
    private var state by mutableStateOf<LoginView.ViewState?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        color: DpSize,
        listState: LazyListState
    ) {
        // All controls live in a single item, so the list scrolls them as one block.
        lazyListScope.item {
            // Nothing is shown until the first state arrives
            val state = state ?: return@item
            // CompositionLocals can only be read during composition, so the controller is captured
            // here for the click lambdas, which run outside it. It may be null.
            val softwareKeyboardController = LocalSoftwareKeyboardController.current

            Column(
                modifier = Modifier.padding(horizontal = AppTheme.dimens.contentPadding),
            ) {
                Spacer(modifier = Modifier.height(AppTheme.dimens.vertical))
                // The text shown comes from state.phone, and each edit only pushes PhoneChanged,
                // so the new value appears once a state carrying it comes back through
                // updateState.
                InputFieldBountyNew(
                    modifier = Modifier.fillMaxWidth(),
                    validatedData = state.phone,
                    labelTextShowStrategy = LabelTextShowStrategy.Always(),
                    supportTextShow = SupportTextShowStrategy.DoNotShow,
                    dimensions = InputFieldDimensions.Default(AppTheme.dimens),
                    onValueChange = { eventsDelegate.push(LoginView.LoginEvent.PhoneChanged(it)) },
                    onFocusChange = { eventsDelegate.push(LoginView.LoginEvent.PhoneFocusChange(it)) },
                    testTag = "login_phone_input_field_phone",
                )
                Spacer(modifier = Modifier.height(AppTheme.dimens.contentPadding))
                PasswordInputField(
                    modifier = Modifier.fillMaxWidth(),
                    state = state.password,
                    visibleIcon = AppTheme.icons.passwordVisibleIcon,
                    hiddenIcon = AppTheme.icons.passwordHiddenIcon,
                    onFocusChange = {
                        eventsDelegate.push(
                            LoginView.LoginEvent.PasswordFocusChange(
                                it
                            )
                        )
                    },
                    onValueChange = { eventsDelegate.push(LoginView.LoginEvent.PasswordChanged(it)) },
                    testTag = "login_phone_input_field_password"
                )
                Spacer(modifier = Modifier.height(AppTheme.dimens.contentPadding))
                ForgotPassword(state)
                Spacer(modifier = Modifier.height(AppTheme.dimens.buttonSpacing))
                // Enabled or loading appearance of this button is set by buttonEntity from state,
                // not by this view.
                LoginButton(
                    softwareKeyboardController = softwareKeyboardController,
                    buttonEntity = state.buttonEntity
                )
                Spacer(modifier = Modifier.height(AppTheme.dimens.buttonSpacing))
                SignUpButton(
                    Modifier.align(Alignment.CenterHorizontally),
                    softwareKeyboardController,
                    state
                )
                Spacer(modifier = Modifier.height(AppTheme.dimens.contentPadding))
            }
        }
    }

    /**
     * The onClick offset is ignored, so a tap anywhere on the padded, full-width row pushes
     * ForgotPasswordClicked.
     */
    @Composable
    private fun ForgotPassword(state: LoginView.ViewState) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimens.horizontal,
                vertical = AppTheme.dimens.vertical
            )
            .testTag("login_phone_button_forgot_password")

        ClickableText(
            text = AnnotatedString(state.forgotPassword),
            modifier = modifier,
            style = AppTheme.typography.body.copy(color = AppTheme.colors.linkText),
            onClick = { eventsDelegate.push(LoginView.LoginEvent.ForgotPasswordClicked) },
        )
    }

    @Composable
    private fun LoginButton(
        modifier: Modifier = Modifier,
        softwareKeyboardController: SoftwareKeyboardController?,
        buttonEntity: ButtonEntity
    ) {
        ButtonBounty(
            modifier = modifier.testTag("login_phone_button_login"),
            onClick = {
                softwareKeyboardController?.hide()
                eventsDelegate.push(LoginView.LoginEvent.LogInClicked)
            },
            entity = buttonEntity,
        )
    }

    @Composable
    private fun SignUpButton(
        modifier: Modifier,
        softwareKeyboardController: SoftwareKeyboardController?,
        state: LoginView.ViewState
    ) {
        // The test tag is added on top of the caller's centring modifier, keeping both.
        val modifierLoading = modifier.testTag("login_phone_button_sign_up")

        TextWithClickableSection(
            modifier = modifierLoading,
            fullText = state.signUp,
            onClick = {
                softwareKeyboardController?.hide()
                eventsDelegate.push(LoginView.LoginEvent.GoToSignUpClicked)
            },
            enabled = state.isLoading.not(),
        )
    }

    /**
     * Each call replaces the whole state, so a partial update must still carry every field.
     */
    override fun updateState(state: LoginView.ViewState) {
        this.state = state
    }

    /**
     * The consumer is handed straight to eventsDelegate, and the returned Cancellable comes from
     * it, so ending a subscription goes through the delegate.
     */
    override fun subscribe(consumer: Consumer<LoginView.LoginEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

}
