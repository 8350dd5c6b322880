/*
 * Renders a phone sign-up form as a single lazy list item and turns every user interaction into an
 * event for subscribers. The presenter calls render with a ViewState, which is kept in Compose
 * state so the item redraws when it changes. itemListView reads that state and builds the form:
 * phone field, password field, an optional bonus banner, an agreement checkbox, a sign-up button
 * and a login link. Each callback goes through a private onXXX method that pushes one SignUpEvent
 * through eventsDelegate, and subscribe exposes that relay. Nothing is drawn until render has been
 * called at least once.
 */
package pm.tech.block.signup_phone_v3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import app.theme3.AppTheme
import app.image.ImageBounty
import app.cache.inputfield.InputFieldBountyNew
import app.cache.inputfield.PasswordInputField
import app.text.TextWithClickableSection
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import decoration.LabelTextShowStrategy
import decoration.SupportTextShowStrategy
import bounty.button.buttonBounty
import bounty.checkbox.CheckboxBounty as Checkbox
import ui.RelayConsumer
import ui.EventsDelegateFactory
import cancellation.Cancellable
import cancellation.Consumer
import pm.tech.block.signup_phone_v3.SignUpPhoneV3Contract.ViewState

/**
 * Implements BlockLayout through itemSpacing and itemListView, and the contract through render and
 * subscribe. The event relay can be passed in; otherwise EventsDelegateFactory.create() builds
 * one.
 */
class SignUpPhoneV3ViewImpl(
    private val eventsDelegate: RelayConsumer<SignUpPhoneV3Contract.SignUpEvent> = EventsDelegateFactory.create(),
) : BlockLayout, SignUpPhoneV3Contract, EventSinkFactory<SignUpPhoneV3Contract.SignUpEvent> {

    /**
     * Holds null until the first render call. Because it is a MutableState, any composable that
     * reads it recomposes when render replaces the value.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    // region Views
    @Composable
    private fun showSignUpPhoneView(
        size: DpSize,
        viewState: ViewState,
        keyboardController: SoftwareKeyboardController?,
    ) {
        // defaultMinSize uses the size given to itemListView, so the form covers at least that
        // area but can grow taller. The background comes before the padding, so it also fills the
        // horizontal padding.
        Column(
            modifier = Modifier
                .defaultMinSize(minHeight = size.height, minWidth = size.width)
                .background(color = AppTheme.colors.background)
                .padding(horizontal = AppTheme.spacing.large),
        ) {
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            SignUpPhoneInputField(viewState)
            Spacer(modifier = Modifier.height(AppTheme.spacing.large))
            PasswordField(viewState)
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            // The banner and the spacer after it exist only while bonus is non-null. A tap pushes
            // BonusClicked; the banner stays until a later render sets bonus to null.
            viewState.bonus?.let {
                showBonus(
                    modifier = Modifier,
                    bonus = it,
                    onClick = { onBonusDismissed() },
                )
                Spacer(modifier = Modifier.height(AppTheme.spacing.small))
            }
            // The two lambdas fill onAgreementChanged and onTextSectionClicked, in that order.
            showAgreementCheckbox(
                viewState,
                { onToggleChanged(it) },
                { onAgreementTextClicked() },
            )
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            // The keyboard controller is passed down so a tap can hide the keyboard before the
            // event is pushed.
            showSignUpButton(keyboardController, viewState)
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            showLoginButton(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .testTag("sign_up_phone_button_login"),
                keyboardController = keyboardController,
                viewState = viewState,
            )
            Spacer(modifier = Modifier.height(AppTheme.spacing.extraLarge))
        }
    }

    @Composable
    private fun SignUpPhoneInputField(
        viewState: ViewState,
    ) {
        // The shown value always comes from viewState.phone. Edits leave this class only as
        // PhoneChanged events, and focus changes only as PhoneFocusChanged events.
        InputFieldBountyNew(
            modifier = Modifier
                .fillMaxWidth(),
            value = viewState.phone,
            onValueChange = { onPhoneChanged(it) },
            onFocusChanged = { onPhoneFocusChanged(it) },
            labelTextShowStrategy = LabelTextShowStrategy.Default,
            supportTextShowStrategy = SupportTextShowStrategy.Default,
            testTag = "sign_up_phone_input_field_phone",
        )
    }

    @Composable
    private fun PasswordField(
        viewState: ViewState,
    ) {
        // Receives the whole password state object from the ViewState rather than a plain string,
        // along with the icons for showing and hiding the password.
        PasswordInputField(
            modifier = Modifier.fillMaxWidth(),
            state = viewState.password,
            visibleIcon = AppTheme.icons.showPassword,
            hiddenIcon = AppTheme.icons.hidePassword,
            onFocusChange = { onPasswordFocusChanged(it) },
            onValueChange = { onPasswordChanged(it) },
            testTag = "sign_up_phone_input_field_password",
        )
    }

    @Composable
    private fun showBonus(
        modifier: Modifier,
        bonus: ViewState.Bonus,
        onClick: () -> Unit,
    ) {
        // The whole row is clickable, so a tap on either icon or on the text reports the same
        // bonus click.
        Row(
            modifier = modifier
                .testTag("sign_up_phone_bonus_container")
                .fillMaxWidth()
                .shapedBackground(
                    AppTheme.colors.surfaceAccent,
                    RoundedCornerShape(AppTheme.corners.medium),
                )
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageBounty(
                modifier = Modifier
                    .testTag("sign_up_phone_bonus_leading_icon")
                    .padding(vertical = AppTheme.spacing.small)
                    .padding(start = AppTheme.spacing.large, end = AppTheme.spacing.medium)
                    .size(32.dp),
                source = bonus.leadingIcon
            )
            // weight(1f) gives the text column all the width left between the 32dp leading icon
            // and the 24dp trailing icon.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = AppTheme.spacing.small),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraSmall),
            ) {
                Text(
                    text = bonus.title,
                    modifier = Modifier.testTag("sign_up_phone_bonus_title"),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                )
                // The description line is optional; when it is null, only the title is drawn.
                bonus.description?.let {
                    Text(
                        text = it,
                        modifier = Modifier.testTag("sign_up_phone_bonus_description"),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body,
                    )
                }
            }
            ImageBounty(
                modifier = Modifier
                    .testTag("sign_up_phone_bonus_trailing_icon")
                    .padding(vertical = AppTheme.spacing.medium)
                    .padding(start = AppTheme.spacing.small, end = AppTheme.spacing.large)
                    .size(24.dp),
                source = bonus.trailingIcon,
            )
        }

    }

    @Composable
    private fun showLoginButton(
        modifier: Modifier = Modifier,
        keyboardController: SoftwareKeyboardController?,
        viewState: ViewState,
    ) {
        // Turned off while isLoading is true, so login cannot be triggered during a pending
        // request.
        TextWithClickableSection(
            modifier = modifier,
            textWithClickableSection = viewState.loginTextDescription,
            onClick = { onLoginClicked(keyboardController) },
            clickable = !viewState.isLoading,
        )
    }

    @Composable
    private fun showSignUpButton(
        keyboardController: SoftwareKeyboardController?,
        viewState: ViewState,
    ) {
        // Unlike the login link and the checkbox, this call checks no isLoading flag. Everything
        // about the button comes from viewState.signUpButtonEntity.
        buttonBounty(
            modifier = Modifier.testTag("sign_up_phone_button_sign_up"),
            onClick = { onSignUpClicked(keyboardController) },
            button = viewState.signUpButtonEntity,
        )
    }


    @Composable
    private fun showAgreementCheckbox(
        viewState: ViewState,
        onAgreementChanged: (Boolean) -> Unit,
        onTextSectionClicked: () -> Unit,
    ) {
        // Padding is set only on the start, top and bottom, so the checkbox sits flush with the
        // right edge of the rounded background. isLoading is turned into enabled = false.
        showAgreementCheckboxBounty(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(AppTheme.corners.medium),
                )
                .padding(
                    start = AppTheme.spacing.medium,
                    top = AppTheme.spacing.small,
                    bottom = AppTheme.spacing.small,
                ),
            textWithClickableSection = viewState.agreementTextDescription,
            textTestTag = "sign_up_phone_text_agreement",
            checkboxTestTag = "sign_up_phone_check_box_agreement",
            onTextSectionClicked = onTextSectionClicked,
            onCheckedChange = { onAgreementChanged(it) },
            checked = viewState.agreementChecked,
            enabled = !viewState.isLoading,
        )
    }

    /**
     * The single enabled flag controls both parts of the row. For example, with enabled = false
     * the checkbox is disabled, and a tap on the text link does nothing because invokeIf(false)
     * returns early.
     */
    @Composable
    fun showAgreementCheckboxBounty(
        modifier: Modifier = Modifier,
        textWithClickableSection: TextWithClickableSection,
        textTestTag: String,
        checkboxTestTag: String,
        onTextSectionClicked: () -> Unit,
        onCheckedChange: (Boolean) -> Unit,
        verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
        checked: Boolean = false,
        enabled: Boolean = true,
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = verticalAlignment,
        ) {
            TextWithClickableSection(
                modifier = Modifier
                    .testTag(textTestTag)
                    .weight(1f),
                textWithClickableSection = textWithClickableSection,
                onClick = { onTextSectionClicked.invokeIf(enabled) },
                textStyle = AppTheme.typography.body,
            )
            // The checkbox always aligns to the vertical center. The verticalAlignment parameter
            // therefore sets only the row default, which the text follows.
            Checkbox(
                modifier = Modifier
                    .testTag(checkboxTestTag)
                    .align(Alignment.CenterVertically),
                onCheckedChange = onCheckedChange,
                checked = checked,
                enabled = enabled,
            )
        }
    }
    // endregion

    // region Utils
    private fun (() -> Unit).invokeIf(value: Boolean) {
        // Calls the receiver lambda only when value is true; otherwise it returns without side
        // effects.
        if (!value) return
        invoke()
    }
    // endregion

    // region onXXX
    private fun onLoginClicked(keyboardController: SoftwareKeyboardController?) {
        // Hides the keyboard before pushing the event, so the keyboard is gone before any
        // subscriber reacts. A null controller just skips the hide.
        keyboardController?.hide()
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.LoginClicked)
    }

    /**
     * Same order as login: hide the keyboard first, then push SignUpClicked.
     */
    private fun onSignUpClicked(keyboardController: SoftwareKeyboardController?) {
        keyboardController?.hide()
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.SignUpClicked)
    }

    private fun onPhoneChanged(phone: String) {
        // Pushes one event per value change, carrying the full current text rather than a diff.
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.PhoneChanged(phone))
    }

    /**
     * Forwards the new checkbox value as it is, so unchecking sends AgreementAccepted(false).
     */
    private fun onToggleChanged(value: Boolean) {
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.AgreementAccepted(value))
    }

    /**
     * Pushed only when the agreement text link is tapped while enabled; the gating happens in
     * showAgreementCheckboxBounty.
     */
    private fun onAgreementTextClicked() {
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.AgreementLinkClicked)
    }

    private fun onPhoneFocusChanged(focused: Boolean) {
        // Reports focus gain and loss of the phone field alike, as a boolean.
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.PhoneFocusChanged(focused))
    }

    private fun onPasswordFocusChanged(focused: Boolean) {
        // Reports focus gain and loss of the password field alike, as a boolean.
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.PasswordFocusChanged(focused))
    }

    private fun onPasswordChanged(password: String) {
        // Sends the full current password text for each change.
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.PasswordChanged(password))
    }

    private fun onBonusDismissed() {
        // Only reports the tap; whether the banner goes away depends on the next ViewState.
        eventsDelegate.push(SignUpPhoneV3Contract.SignUpEvent.BonusClicked)
    }

    // endregion

    // region Data
    private var viewState: ViewState?
        get() = state.value
        set(value) {
            // Writes through the MutableState so that composables reading it are invalidated.
            state.value = value
        }

    override fun render(state: ViewState) {
        // The only place viewState is set, and it never passes null. Once the first state arrives,
        // the form stays visible.
        this.viewState = state
    }
    // endregion

    // region SignUpPhoneV3Contract

    override fun subscribe(consumer: Consumer<SignUpPhoneV3Contract.SignUpEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every input, so this block asks for no item spacing of its own.
     */
    override fun itemSpacing(value: Float): Dp? {
        return null
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The whole form lives in one lazy item, so the list scrolls it as a single unit.
        lazyListScope.item {
            // A local copy lets the null check smart-cast. Reading the state inside the item's
            // composition also ties this item to later render calls.
            val state = viewState
            if (state != null) {
                // The keyboard controller is read from the composition here and may be null; every
                // use of it is null-safe.
                showSignUpPhoneView(size, state, LocalSoftwareKeyboardController.current)
            }
        }
    }

    // endregion
}
