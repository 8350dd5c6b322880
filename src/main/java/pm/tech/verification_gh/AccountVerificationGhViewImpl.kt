/*
 * Renders an account verification form as a single lazy-list item and reports every user action as
 * a VerificationContract.Event. Data flows one way: updateState stores a new state, the item
 * composed in itemListView reads it and shows the loading, loaded or error view, and inputs and
 * buttons push events into eventsDelegate. Subscribers reach those events through subscribe, which
 * uses the same delegate. The view never edits field values itself; new values arrive only through
 * updateState. The one piece of local UI state is whether the birth-date picker is open.
 */
package pm.tech.verification_gh

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBounty
import bounty.button.ButtonState
import bounty.button.toColors
import cancellation.Consumer
import app.datepicker.DatePickerBounty
import datepicker.rememberDatePickerBountyState
import decoration.mutateCommonDecoration
import app.bounty.error.errorViewWithAction
import app.header.content.EventSinkFactory
import inputmode.InputMode
import app.ui.ext.testTag
import placeholder.PlaceholderStyle
import skeleton.positionedContent
import textfield.InputFieldBounty
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * One eventsDelegate object serves two roles: it backs the EventSinkFactory delegation and it is
 * the target of every push and subscribe call.
 */
internal class AccountVerificationGhViewImpl(
    private val eventsDelegate: RelayConsumer<VerificationContract.Event> = createEventsDelegate()
) : BlockLayout,
    VerificationContract,
    EventSinkFactory<VerificationContract.Event> by eventsDelegate {

    /**
     * Snapshot state, so each write recomposes the item that reads it; it stays null until the
     * first updateState call.
     */
    private var state by mutableStateOf<VerificationContract.State?>(null)

    /**
     * Replaces the whole state rather than merging it, so the caller must send every field each
     * time.
     */
    override fun updateState(state: VerificationContract.State) {
        this.state = state
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    @Suppress("LongMethod")
    fun LoadedView(
        state: VerificationContract.State.Loaded
    ) {
        // Kept across configuration changes, but it is local to LoadedView, so it is dropped once
        // the state leaves Loaded and this composable leaves composition.
        var isDatePickerVisible by rememberSaveable { mutableStateOf(false) }

        // The shown text comes from state.firstName; this view keeps no copy and only pushes what
        // was typed.
        CommonInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.firstName,
            testTag = "account_verification_first_name_input",
            onValueChanged = { value ->
                eventsDelegate.push(VerificationContract.Event.OnFirstNameChanged(value))
            }
        )
        CommonInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.lastName,
            testTag = "account_verification_last_name_input",
            onValueChanged = { value ->
                eventsDelegate.push(VerificationContract.Event.OnLastNameChanged(value))
            }
        )
        // Unlike the other fields, the birth date is picked in a local dialog, and an event is
        // sent only when a date is confirmed.
        PickerInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.birthDate,
            leadingIcon = AppTheme.icons.calendar,
            testTag = "account_verification_birth_date_input",
            onPickerClick = { isDatePickerVisible = true }
        )
        // Document type has no local picker; the click is only reported, and the choice is handled
        // by whoever receives the event.
        PickerInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.documentType,
            trailingIcon = AppTheme.icons.chevronDown,
            testTag = "account_verification_document_type_input",
            onPickerClick = {
                eventsDelegate.push(VerificationContract.Event.OnDocumentTypeClicked)
            }
        )
        OptionalMaskedInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.documentNumber,
            testTag = "account_verification_document_number_input",
            onValueChanged = { value ->
                eventsDelegate.push(VerificationContract.Event.OnDocumentNumberChanged(value))
            }
        )
        CommonInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.email,
            testTag = "account_verification_email_input",
            onValueChanged = { value ->
                eventsDelegate.push(VerificationContract.Event.OnEmailChanged(value))
            }
        )
        CommonInput(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            inputField = state.address,
            testTag = "account_verification_address_input",
            onValueChanged = { value ->
                eventsDelegate.push(VerificationContract.Event.OnAddressChanged(value))
            }
        )
        // Positional arguments: the modifier, the click handler, then the button model taken from
        // the state.
        ButtonBounty(
            Modifier
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(vertical = AppTheme.spacing.small),
            {
                eventsDelegate.push(VerificationContract.Event.OnSubmitClicked)
            },
            state.submitButton
        )

        // The dialog is composed only while the flag is set, and both buttons clear it.
        if (isDatePickerVisible) {
            // Created inside the condition, so it is remembered only while the dialog is shown and
            // starts from the null first argument each time the dialog opens.
            val datePickerState = rememberDatePickerBountyState(null, DatePickerDefaults.YearRange)
            DatePickerBounty(
                state = datePickerState,
                onDismissRequest = { isDatePickerVisible = false },
                confirmButton = {
                    val context = LocalContext.current
                    DialogButton(
                        onClick = {
                            datePickerState.selectedDateMillis?.let {
                                // Runs only when a date is selected; with no selection the dialog
                                // still closes but no event is sent.
                                eventsDelegate.push(VerificationContract.Event.OnBirthDateChanged(it))
                            }
                            isDatePickerVisible = false
                        },
                        title = context.getString(android.R.string.ok),
                        style = ButtonEntity.Style.PRIMARY,
                        testTag = "account_verification_date_picker_dialog_apply_button"
                    )
                },
                dismissButton = {
                    val context = LocalContext.current
                    DialogButton(
                        onClick = { isDatePickerVisible = false },
                        title = context.getString(android.R.string.cancel),
                        style = ButtonEntity.Style.TEXT,
                        testTag = "account_verification_date_picker_dialog_cancel_button"
                    )
                }
            )
        }
    }

    /**
     * Shows placeholder rows while loading; the default count of 8 gives the items 0 through 7.
     */
    @Composable
    fun LoadingView(
        loadingItemsCount: Int = 8
    ) {
        positionedContent(
            (0 until loadingItemsCount).toList(),
            PlaceholderStyle.default()
        )
    }

    /**
     * The error texts and button model come from the Error state; the button only reports a retry,
     * and the response is left to the event's receiver.
     */
    @Composable
    fun ErrorView(
        title: String,
        message: String,
        errorButton: ButtonEntity
    ) {
        errorViewWithAction(
            title = title,
            message = message,
            buttonEntity = errorButton,
            onButtonClick = {
                eventsDelegate.push(VerificationContract.Event.OnRetryClicked)
            }
        )
    }

    /**
     * Always editable; each change goes straight to onValueChanged without being stored here.
     */
    @Composable
    fun CommonInput(
        modifier: Modifier = Modifier,
        inputField: TextInputModel,
        testTag: String,
        onValueChanged: (String) -> Unit
    ) {
        InputFieldBounty(
            modifier = modifier,
            onValueChange = onValueChanged,
            inputField = inputField.field,
            mode = InputMode.Editable,
            testTag = testTag
        )
    }

    /**
     * Read-only field used as a button: typing is ignored and only clicks are handled. Both icons
     * are written into the decoration, so an icon left null here replaces any icon the model held.
     */
    @Composable
    fun PickerInput(
        modifier: Modifier = Modifier,
        inputField: PickerInputModel,
        leadingIcon: Int? = null,
        trailingIcon: Int? = null,
        testTag: String,
        onPickerClick: () -> Unit
    ) {
        // May be null when no software keyboard controller is available, hence the safe call
        // below.
        val keyboardController = LocalSoftwareKeyboardController.current
        InputFieldBounty(
            modifier = modifier,
            onValueChange = {},
            inputField = inputField.field.mutateCommonDecoration {
                copy(leadingIcon = leadingIcon, trailingIcon = trailingIcon)
            },
            mode = InputMode.Clickable,
            testTag = testTag,
            onClick = {
                // The picker replaces typing, so the keyboard is closed first.
                keyboardController?.hide()
                onPickerClick()
            }
        )
    }

    /**
     * Same wiring as CommonInput, but takes a MaskedInputModel and passes only its field on.
     */
    @Composable
    fun OptionalMaskedInput(
        modifier: Modifier = Modifier,
        inputField: MaskedInputModel,
        testTag: String,
        onValueChanged: (String) -> Unit
    ) {
        InputFieldBounty(
            modifier = modifier,
            onValueChange = onValueChanged,
            inputField = inputField.field,
            mode = InputMode.Editable,
            testTag = testTag
        )
    }

    /**
     * Always enabled; the style picks the colours through toColors.
     */
    @Composable
    fun DialogButton(
        modifier: Modifier = Modifier,
        title: String,
        style: ButtonEntity.Style,
        testTag: String,
        onClick: () -> Unit
    ) {
        // testTag is applied before padding, so the tagged node includes the padded area.
        ButtonLowBounty(
            modifier
                .testTag(testTag)
                .padding(end = AppTheme.spacing.large, bottom = AppTheme.spacing.large),
            onClick,
            title,
            ButtonState.Enabled,
            style.toColors()
        )
    }

    /**
     * Consumers receive events pushed through the same delegate that every handler in this class
     * uses.
     */
    override fun subscribe(consumer: Consumer<VerificationContract.Event>) =
        eventsDelegate.subscribe(consumer)

    /**
     * Returns null for any value.
     */
    override fun toDp(value: Float): Dp? = null

    /**
     * Adds exactly one item to the block, sized to itemSize.
     */
    override fun itemListView(
        blockScope: LazyListScope,
        blockContentModifier: Modifier,
        itemSize: DpSize,
        lazyListState: LazyListState
    ) {
        blockScope.item {
            // Copies the property into a local so the when below can smart-cast it, which a
            // mutable property does not allow; while it is null, the item stays empty.
            val state = state ?: return@item
            Column(
                modifier = Modifier
                    .size(
                        width = itemSize.width,
                        height = itemSize.height
                    )
                    .background(AppTheme.colors.background)
            ) {
                // Exactly one of the three views is shown for each state.
                when (state) {
                    VerificationContract.State.Loading -> LoadingView()
                    is VerificationContract.State.Loaded -> LoadedView(state)
                    is VerificationContract.State.Error -> ErrorView(state.title, state.message, state.errorButtonEntity)
                }
            }
        }
    }
}
