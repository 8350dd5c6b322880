/*
 * Renders a restore-password-by-phone form, with a phone input field and a restore button, as a
 * single lazy list item. The form is drawn from the last ViewState passed to render. User input
 * leaves the view as Event values pushed into eventsDelegate, and the EventSinkFactory members are
 * forwarded to that same object. Until render has been called once, state is null and the item
 * draws nothing.
 */
package dependency

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.component.BlockLayout
import bounty.button.ButtonBounty
import decoration.SupportTextShowStrategy
import dependency.RestorePasswordPhoneView.Event
import dependency.RestorePasswordPhoneView.ViewState
import app.ui.ext.testTag
import app.cache.inputfield.InputFieldBountyNew
import inputfield.dimensions.InputFieldDimensions
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import androidx.compose.ui.unit.DpSize

/**
 * eventsDelegate is both the sink the field and button push into and, through "by", the
 * implementation of every EventSinkFactory member.
 */
internal class RestorePasswordPhoneV2ViewImpl(
  private val eventsDelegate: RelayConsumer<Event> = RelayConsumer()
) : BlockLayout, RestorePasswordPhoneView, EventSinkFactory<Event> by eventsDelegate {

  /**
   * Kept in Compose mutable state so that assigning it in render recomposes the item that reads
   * it; it starts as null.
   */
  private var state: ViewState? by mutableStateOf(null)

  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    size: DpSize,
    listState: LazyListState
  ) {
    lazyListScope.item {
      // While no state has been rendered, the lambda body is skipped and the list item stays
      // empty.
      state?.let { viewState ->
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        Column(
          modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(horizontal = AppTheme.dimens.horizontalPadding),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          Spacer(Modifier.height(AppTheme.dimens.spacingXl))
          // Value and focus changes are pushed as events rather than stored in this class; the
          // field is given viewState.phone as its data.
          InputFieldBountyNew(
            modifier = Modifier.fillMaxWidth(),
            onValueChange = { eventsDelegate.push(Event.PhoneChanged(it)) },
            validatedData = viewState.phone,
            onFocusChange = { isFocused -> eventsDelegate.push(Event.PhoneFocusChanged(isFocused)) },
            dimensions = InputFieldDimensions.Default(AppTheme.dimens),
            supportTextShow = SupportTextShowStrategy.AtLeastOneFocusing,
            testTag = "restore_password_phone_input_field_phone"
          )
          Spacer(Modifier.height(AppTheme.dimens.spacingL))
          // Hands over the keyboard controller and focus manager captured above so that the click
          // handler can use them.
          RestoreButton(softwareKeyboardController, focusManager, viewState)
          Spacer(Modifier.height(AppTheme.dimens.spacingL))
        }
      }
    }
  }

  /**
   * On click, focus is cleared and the keyboard hidden before RestoreClicked is pushed, so the
   * field has already lost focus when the event is sent. Null controllers are skipped through the
   * safe calls.
   */
  @Composable
  private fun RestoreButton(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager?,
    viewState: ViewState
  ) {
    ButtonBounty(
      modifier = Modifier.testTag("restore_password_phone_button_restore"),
      onClick = {
        focusManager?.clearFocus()
        keyboardController?.hide()
        eventsDelegate.push(Event.RestoreClicked)
      },
      entity = viewState.restoreBtn
    )
  }

  /**
   * Only stores the state; drawing happens when Compose recomposes the item that reads it.
   */
  override fun render(state: ViewState) {
    this.state = state
  }
}
