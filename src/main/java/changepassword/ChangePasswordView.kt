/*
 * Renders the change-password form as a lazy-list section and turns user input into contract
 * actions. setState stores each incoming view state in a Compose mutable state. itemListView reads
 * that state to draw the three password fields and the submit button. Every field edit is pushed
 * as an action carrying the new text. Clicking the button hides the software keyboard and then
 * pushes Idle. All actions leave through the events delegate, which also provides the
 * EventSinkFactory behaviour by delegation.
 */
package changepassword

import app.header.content.EventSinkFactory

import app.ui.ext.testTag
import app.theme3.AppTheme
import app.component.BlockLayout
import app.component.MviView
import app.cache.inputfield.PasswordInputField
import bounty.button.ButtonBounty
import ui.RelayConsumer
import ui.EventsDelegateFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.DpSize

/**
 * By default the delegate comes from EventsDelegateFactory. One object both implements the
 * event-sink interface and receives every push below.
 */
class ChangePasswordView(private val eventsDelegate: RelayConsumer<PasswordChangeContract.Action> = EventsDelegateFactory.create()) :
    PasswordChangeContract,
    EventSinkFactory<PasswordChangeContract.Action> by eventsDelegate, BlockLayout {

    private val stateHolder = mutableStateOf<PasswordChangeContract.ViewState?>(null)

    override fun setState(state: PasswordChangeContract.ViewState) {
        stateHolder.value = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // No item is added to the list until setState has supplied a first view state.
        val state = stateHolder.value ?: return
        // The whole form is a single list item, so it scrolls as one block.
        lazyListScope.item {
            // Read inside the item's composable scope, because composition locals are only
            // available there. It can be null, hence the safe call in onClick.
            val keyboardController = LocalSoftwareKeyboardController.current
            Column(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.contentPadding)
                    .background(AppTheme.colors.background)
            ) {
                Spacer(modifier = Modifier.height(AppTheme.spacing.topPadding))
                // The three fields are spaced by contentPadding, the same value used for the outer
                // horizontal padding.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.contentPadding)
                ) {
                    // Displayed field state comes only from the view state. Each edit is pushed as
                    // an action and nothing is stored locally.
                    PasswordInputField(
                        modifier = Modifier.fillMaxWidth(),
                        state = state.currentPasswordFieldDescription,
                        visibleIcon = AppTheme.icons.showPassword,
                        hiddenIcon = AppTheme.icons.hidePassword,
                        onValueChange = {
                            eventsDelegate.push(
                                PasswordChangeContract.Action.CurrentPasswordChanged(
                                    it
                                )
                            )
                        },
                        testTag = "change_password_input_field_current_password"
                    )
                    PasswordInputField(
                        modifier = Modifier.fillMaxWidth(),
                        state = state.newPasswordFieldDescription,
                        visibleIcon = AppTheme.icons.showPassword,
                        hiddenIcon = AppTheme.icons.hidePassword,
                        onValueChange = {
                            eventsDelegate.push(
                                PasswordChangeContract.Action.NewPasswordChanged(
                                    it
                                )
                            )
                        },
                        testTag = "change_password_input_field_new_password"
                    )
                    PasswordInputField(
                        modifier = Modifier.fillMaxWidth(),
                        state = state.confirmPasswordFieldDescription,
                        visibleIcon = AppTheme.icons.showPassword,
                        hiddenIcon = AppTheme.icons.hidePassword,
                        onValueChange = {
                            eventsDelegate.push(
                                PasswordChangeContract.Action.ConfirmationPasswordChanged(
                                    it
                                )
                            )
                        },
                        testTag = "change_password_input_field_repeat_new_password"
                    )
                }
                Spacer(modifier = Modifier.height(AppTheme.spacing.sectionGap))
                // The button's appearance comes entirely from buttonEntity. On click, the keyboard
                // is hidden before Idle is pushed, which is the action this view sends for submit.
                ButtonBounty(
                    modifier = Modifier.testTag("change_password_button_change_password"),
                    entity = state.buttonEntity,
                    onClick = {
                        keyboardController?.hide()
                        eventsDelegate.push(PasswordChangeContract.Action.Idle)
                    }
                )
                // The bottom spacer matches the gap above the button.
                Spacer(modifier = Modifier.height(AppTheme.spacing.sectionGap))
            }
        }
    }
}
