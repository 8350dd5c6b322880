/*
 * Renders a phone sign-up form as one lazy-list item and turns every user action into an event
 * pushed through a single relay. The displayed state is held in Compose mutable state, so each
 * updateState call makes the item recompose with the new ViewState, and nothing is drawn before
 * the first call. From top to bottom the form holds an optional bonus banner, one input per field,
 * the agreement row, the sign-up button and the login text, separated by spacers. Callbacks never
 * change the state themselves; they only push events, so what is shown changes only when a new
 * ViewState arrives through updateState. Outside code receives those events by calling subscribe,
 * which hands the consumer to the same delegate the composables push into.
 */
package pm.tech.block.signup_phone_v4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import app.component.BlockLayout
import bounty.button.ButtonBounty
import cancellation.Cancellable
import cancellation.Consumer
import bounty.checkbox.CheckboxBounty
import decoration.SupportTextShowStrategy
import app.header.content.EventSinkFactory
import app.ui.ext.testTag
import app.image.ImageBounty
import app.input.field.InputField
import app.cache.inputfield.InputFieldBountyNew
import inputfield.PasswordInputFieldBountyNew
import app.ui.modifier.shapedBackground
import app.text.TextWithClickableSections
import text.TextWithClickableSectionsBounty
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate
import pm.tech.block.signup_phone_v4.SignUpPhoneContract.ViewState

/**
 * The one eventsDelegate is both the target of every push in the composables and the source for
 * subscribe, so any consumer subscribed there sees all events from this view.
 */
internal class SignUpPhoneV4ViewImpl(
    private val eventsDelegate: RelayConsumer<SignUpPhoneContract.SignUpPhoneEvent> = createEventsDelegate(),
) : BlockLayout,
    SignUpPhoneContract,
    EventSinkFactory<SignUpPhoneContract.SignUpPhoneEvent> {

    // Nothing is shown until the first state arrives
    private var state by mutableStateOf<ViewState?>(null)

    /**
     * Adds exactly one item to the given lazy list scope. The state is read inside the item's
     * composable lambda, so a later updateState recomposes this item.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // A null state yields an empty item. The keyboard controller is taken from the
            // composition here and passed down so that both buttons can hide the keyboard before
            // they emit.
            state?.let { viewState ->
                SignUpPhoneView(size, viewState, LocalSoftwareKeyboardController.current)
            }
        }
    }

    @Composable
    private fun SignUpPhoneView(size: DpSize, viewState: ViewState, softwareController: SoftwareKeyboardController?) {
        // The column is forced to exactly the given size instead of wrapping its content, so the
        // form fills the whole block.
        Column(
            Modifier
                .size(size.width, size.height)
                .background(AppTheme.colors.background)
                .padding(horizontal = AppTheme.dimens.large)
        ) {
            Spacer(
                modifier = Modifier.height(AppTheme.dimens.medium),
            )

            // When bonus is null, both the banner and the large spacer after it are left out, so
            // the first field sits a medium spacer below the top.
            viewState.bonus?.let { bonus ->
                Bonus(
                    bonus = bonus,
                    onClick = {
                        eventsDelegate.push(
                            SignUpPhoneContract.SignUpPhoneEvent.BonusClicked
                        )
                    },
                    modifier = Modifier,
                )
                Spacer(
                    modifier = Modifier.height(AppTheme.dimens.large),
                )
            }

            // Fields are drawn in list order. Each field's id goes into its change event and its
            // test tag, so two fields with the same id would share a tag and send events that
            // cannot be told apart.
            for (viewField in viewState.fields) {
                // The password input is chosen only when both conditions hold; a field marked as a
                // password whose input is not a MaskedInputField falls through to the generic
                // input below.
                if (viewField.isPassword && viewField.inputField is InputField.MaskedInputField) {
                    PasswordInputFieldBountyNew(
                        modifier = Modifier
                            .fillMaxWidth(),
                        inputField = viewField.inputField as InputField.MaskedInputField,
                        labelStyle = AppTheme.textStyles.label,
                        textStyle = AppTheme.textStyles.input,
                        valueChange = {
                            eventsDelegate.push(
                                SignUpPhoneContract.SignUpPhoneEvent.OnTextFieldChanged(
                                    viewField.id,
                                    it
                                )
                            )
                        },
                        tag = "sign_up_phone_input_field_${viewField.id}"
                    )
                } else {
                    // The generic input never shows support text, whatever the field carries.
                    InputFieldBountyNew(
                        modifier = Modifier
                            .fillMaxWidth(),
                        valueChange = {
                            eventsDelegate.push(
                                SignUpPhoneContract.SignUpPhoneEvent.OnTextFieldChanged(
                                    viewField.id,
                                    it
                                )
                            )
                        },
                        inputField = viewField.inputField,
                        supportTextShowStrategy = SupportTextShowStrategy.Never,
                        tag = "sign_up_phone_input_field_${viewField.id}"
                    )
                }

                Spacer(
                    modifier = Modifier.height(AppTheme.dimens.large),
                )
            }

            Spacer(
                modifier = Modifier.height(AppTheme.dimens.extraLarge),
            )

            // A toggle pushes the new checked value but does not change the checkbox itself,
            // because it draws viewState.agreementChecked; it flips only when a new state arrives
            // with that flag.
            AgreementCheckbox(
                viewState = viewState,
                onAgreementToggled = { hasAgreed ->
                    eventsDelegate.push(
                        SignUpPhoneContract.SignUpPhoneEvent.AgreementAccepted(hasAgreed)
                    )
                },
                onSelected = {
                    eventsDelegate.push(
                        SignUpPhoneContract.SignUpPhoneEvent.AgreementClickableSectionClicked(it)
                    )
                }
            )
            Spacer(
                modifier = Modifier.height(AppTheme.dimens.medium),
            )

            // The sign-up button stays enabled even while loading; its look and behaviour come
            // only from viewState.signUpButton.
            SignUpButton(
                softwareController = softwareController,
                viewState = viewState
            )

            Spacer(
                modifier = Modifier.height(AppTheme.dimens.medium),
            )

            LoginButton(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .testTag("sign_up_phone_button_login"),
                softwareController = softwareController,
                viewState = viewState
            )

            Spacer(
                modifier = Modifier.height(AppTheme.dimens.huge),
            )
        }
    }

    /**
     * On click the keyboard is hidden first, if a controller exists, and then SignUpClicked is
     * pushed; with a null controller only the event is pushed.
     */
    @Composable
    private fun SignUpButton(
        softwareController: SoftwareKeyboardController?,
        viewState: ViewState
    ) {
        ButtonBounty(
            modifier = Modifier.testTag("sign_up_phone_button_sign_up"),
            onClick = {
                softwareController?.hide()
                eventsDelegate.push(SignUpPhoneContract.SignUpPhoneEvent.SignUpClicked)
            },
            entity = viewState.signUpButton
        )
    }

    @Composable
    private fun LoginButton(
        modifier: Modifier = Modifier,
        softwareController: SoftwareKeyboardController?,
        viewState: ViewState
    ) {
        // The index of the tapped section of loginText is forwarded as is. The text is disabled
        // while isLoading is true.
        TextWithClickableSectionsBounty(
            modifier = modifier,
            textDescription = viewState.loginText,
            onClick = { index ->
                softwareController?.hide()
                eventsDelegate.push(
                    SignUpPhoneContract.SignUpPhoneEvent.LoginClickableSectionClicked(index = index)
                )
            },
            enabled = !viewState.isLoading,
        )
    }

    /**
     * The whole banner row is one click target that calls onClick, whichever icon or text is
     * tapped.
     */
    @Composable
    private fun Bonus(
        modifier: Modifier,
        bonus: ViewState.Bonus,
        onClick: () -> Unit
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .testTag("sign_up_phone_bonus_container")
                .fillMaxWidth()
                .shapedBackground(
                    AppTheme.colors.bonusBackground,
                    RoundedCornerShape(AppTheme.corners.medium)
                )
                .clickable(onClick = { onClick.invoke() })
        ) {
            ImageBounty(
                modifier = Modifier
                    .testTag("sign_up_phone_bonus_leading_icon")
                    .padding(vertical = AppTheme.dimens.small)
                    .padding(
                        start = AppTheme.dimens.large,
                        end = AppTheme.dimens.medium
                    )
                    .size(32.dp),
                source = bonus.leadingIcon
            )

            // The weight of 1 gives the text column all the width left after the fixed 32 dp
            // leading icon and 24 dp trailing icon with their paddings, so long titles wrap
            // instead of pushing the trailing icon away.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = AppTheme.dimens.small),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.extraSmall)
            ) {
                Text(
                    modifier = Modifier.testTag("sign_up_phone_bonus_title"),
                    text = bonus.title,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyMedium,
                )
                // The description line and its spacing appear only when a description is present;
                // the title is always shown.
                bonus.description?.let {
                    Text(
                        modifier = Modifier.testTag("sign_up_phone_bonus_description"),
                        text = it,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.bodySmall,
                    )
                }
            }

            ImageBounty(
                modifier = Modifier
                    .testTag("sign_up_phone_bonus_trailing_icon")
                    .padding(vertical = AppTheme.dimens.medium)
                    .padding(
                        start = AppTheme.dimens.small,
                        end = AppTheme.dimens.large
                    )
                    .size(24.dp),
                source = bonus.trailingIcon
            )
        }
    }

    @Composable
    private fun AgreementCheckbox(
        viewState: ViewState,
        onAgreementToggled: (Boolean) -> Unit,
        onSelected: (Int) -> Unit,
    ) {
        // The row gets padding at the start, top and bottom but none at the end, so the checkbox
        // sits against the end of the surface background.
        AgreementCheckboxBounty(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    AppTheme.colors.surface,
                    RoundedCornerShape(AppTheme.corners.medium)
                )
                .padding(
                    start = AppTheme.dimens.medium,
                    top = AppTheme.dimens.small,
                    bottom = AppTheme.dimens.small,
                ),
            textWithClickableSections = viewState.agreementTextDescription,
            textTestTag = "sign_up_phone_text_agreement",
            checkboxTestTag = "sign_up_phone_check_box_agreement",
            onClickableSectionClicked = onSelected,
            onCheckedChange = {
                onAgreementToggled(it)
            },
            checked = viewState.agreementChecked,
            enabled = !viewState.isLoading,
        )
    }

    /**
     * Draws agreement text that can hold clickable sections, with a checkbox after it. The text
     * takes a weight of 1 so the checkbox keeps its natural size at the end of the row. The
     * enabled flag is applied to the checkbox directly and to the text sections through a check in
     * the click lambda, because the text component gets no enabled argument here.
     */
    @Composable
    fun AgreementCheckboxBounty(
        modifier: Modifier = Modifier,
        textWithClickableSections: TextWithClickableSections,
        textTestTag: String,
        checkboxTestTag: String,
        onClickableSectionClicked: (Int) -> Unit,
        onCheckedChange: (Boolean) -> Unit,
        verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
        checked: Boolean = false,
        enabled: Boolean = true,
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = verticalAlignment
        ) {
            TextWithClickableSectionsBounty(
                modifier = Modifier
                    .testTag(textTestTag)
                    .weight(1f),
                textDescription = textWithClickableSections,
                onClick = {
                    // Clickable sections react only while the checkbox is enabled
                    if (enabled) {
                        // The index received from the text component is passed to the caller
                        // unchanged.
                        onClickableSectionClicked(it)
                    }
                },
                style = AppTheme.typography.bodySmall,
            )
            // The checkbox is not toggled here; it only reports the requested value through
            // onCheckedChange and shows the checked value it is given.
            CheckboxBounty(
                modifier = Modifier
                    .testTag(checkboxTestTag)
                    .align(Alignment.CenterVertically),
                onCheckedChange = onCheckedChange,
                checked = checked,
                enabled = enabled,
            )
        }
    }

    /**
     * Replaces the whole view state in one write; the next recomposition draws every part of the
     * form from the new object.
     */
    override fun updateState(state: ViewState) {
        this.state = state
    }

    /**
     * Returns what the delegate returns for this consumer; this view does not keep the consumer.
     */
    override fun subscribe(consumer: Consumer<SignUpPhoneContract.SignUpPhoneEvent>): Cancellable =
        eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every width.
     */
    override fun toDp(width: Float): Dp? = null
}
