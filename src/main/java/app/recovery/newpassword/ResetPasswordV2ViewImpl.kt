/*
 * Draws the reset-password form as a single lazy-list item in a BlockLayout and sends user actions
 * out as ResetPasswordContract events. Each state passed to updateState goes into a Compose
 * MutableState that the item reads, so a new state redraws the form. Both password fields and the
 * restore button are drawn directly from the current ViewState. Every edit, focus change and click
 * is pushed to eventsDelegate, which also supplies the EventSinkFactory side through delegation.
 */
package app.recovery.newpassword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.cache.inputfield.PasswordInputField
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.buttonBounty
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * eventsDelegate defaults to a new instance from EventsDelegateFactory. The same object receives
 * every pushed event and provides the EventSinkFactory members, which ties the two sides together.
 */
class ResetPasswordV2ViewImpl(
  private val eventsDelegate: RelayConsumer<ResetPasswordContract.Event> = EventsDelegateFactory.create()
) : BlockLayout, ResetPasswordContract,
  EventSinkFactory<ResetPasswordContract.Event> by eventsDelegate {

  /**
   * This is Compose state, so a write from updateState invalidates the item that reads
   * stateHolder.value and triggers recomposition.
   */
  private val stateHolder: MutableState<ResetPasswordContract.ViewState?> = mutableStateOf(null)
  override fun updateState(state: ResetPasswordContract.ViewState) {
    setState(state)
  }

  private fun getState(): ResetPasswordContract.ViewState? {
    return stateHolder.value
  }

  private fun setState(state: ResetPasswordContract.ViewState) {
    this.stateHolder.value = state
  }
  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    size: DpSize,
    listState: LazyListState
  ) {
    lazyListScope.item {
      // Nothing is drawn until the first state arrives
      val state = getState() ?: return@item
      // The controller is captured during composition because the click lambda below runs outside
      // composition and cannot read CompositionLocals. It may be null.
      val softwareKeyboardController = LocalSoftwareKeyboardController.current
      Column(
        Modifier.background(AppTheme.colors.background)
          .padding(
            horizontal = AppTheme.dimens.spacingLarge
          ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        Spacer(Modifier.height(AppTheme.dimens.spacingXLarge))
        // The field shows state.password. Typed text is only sent as PasswordChanged, so it
        // appears on screen once a new state carrying it is set.
        PasswordInputField(
          modifier = Modifier.fillMaxWidth(),
          state = state.password,
          visibleIcon = AppTheme.icons.passwordVisibleIcon,
          hiddenIcon = AppTheme.icons.passwordHiddenIcon,
          onFocusChange = {
            eventsDelegate.push(ResetPasswordContract.Event.FirstPasswordFocusChanged(it))
          },
          onValueChange = { eventsDelegate.push(ResetPasswordContract.Event.PasswordChanged(it)) },
          testTag = "reset_password_input_field_new_password"
        )
        Spacer(Modifier.height(AppTheme.dimens.spacingLarge))
        // This field works like the first one but reports ConfirmationPasswordChanged and
        // SecondPasswordFocusChanged, which keeps the two inputs distinct for the receiver.
        PasswordInputField(
          modifier = Modifier.fillMaxWidth(),
          state = state.confirmationPassword,
          visibleIcon = AppTheme.icons.passwordVisibleIcon,
          hiddenIcon = AppTheme.icons.passwordHiddenIcon,
          onFocusChange = {
            eventsDelegate.push(ResetPasswordContract.Event.SecondPasswordFocusChanged(it))
          },
          onValueChange = {
            eventsDelegate.push(
              ResetPasswordContract.Event.ConfirmationPasswordChanged(
                it
              )
            )
          },
          testTag = "reset_password_input_field_repeat_new_password"
        )
        Spacer(Modifier.height(AppTheme.dimens.spacingMedium))
        // The keyboard is hidden before ResetClicked is pushed. The null-safe call skips hiding
        // when no keyboard controller is available.
        buttonBounty(
          Modifier.testTag("reset_password_button_restore"),
          onClick = {
            softwareKeyboardController?.hide()
            eventsDelegate.push(ResetPasswordContract.Event.ResetClicked)
          },
          button = state.restoreButtonEntity
        )
        Spacer(Modifier.height(AppTheme.dimens.spacingLarge))
      }
    }
  }
}
