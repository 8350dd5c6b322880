/*
 * Defines the contract between a phone sign-up view and the code that drives it. State goes in
 * through render, which forwards to updateState, and user actions are typed by SignUpPhoneEvent,
 * the type argument of EventSinkFactory. ViewState is an immutable snapshot, so each change is a
 * whole new value passed in.
 */
package pm.tech.block.signup_phone_v4

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.text.TextDescription

interface SignUpPhoneContract : EventSink<SignUpPhoneContract.ViewState>, EventSinkFactory<SignUpPhoneContract.SignUpPhoneEvent> {
    /** Replaces the whole state the view shows. */
    fun updateState(state: ViewState)

    /**
     * Implementers supply only updateState, and every render call reaches it with the same state,
     * unchanged.
     */
    override fun render(state: ViewState) = updateState(state)

    /**
     * Because the interface is sealed, a when over these events can be exhaustive without an else
     * branch. Adding a case then breaks such exhaustive whens until the new case is handled.
     */
    sealed interface SignUpPhoneEvent {
        // Pairs the field id with its new text, so one event type serves every entry in fields.
        data class OnTextFieldChanged(
            val fieldId: AuthFieldId,
            val value: String,
        ) : SignUpPhoneEvent

        data object SignUpClicked : SignUpPhoneEvent
        data object BonusClicked : SignUpPhoneEvent
        data class AgreementAccepted(val accepted: Boolean) : SignUpPhoneEvent
        data class AgreementClickableSectionClicked(val index: Int) : SignUpPhoneEvent
        data class LoginClickableSectionClicked(val index: Int) : SignUpPhoneEvent
    }

    /**
     * As a data class, copy produces a changed state, and equals makes two states with equal
     * properties compare equal.
     */
    data class ViewState(
        val fields: ItemList<ViewField>,
        val agreementChecked: Boolean,
        val isLoading: Boolean,
        val signUpButtonEntity: ButtonEntity,
        val loginTextDescription: TextDescription,
        val agreementTextDescription: TextDescription,
        val bonus: Bonus?,
    ) {
        /** The button and texts under the names the view reads. */
        val signUpButton: ButtonEntity get() = signUpButtonEntity
        val loginText: TextDescription get() = loginTextDescription

        data class Bonus(
            val leadingIcon: ImageSource,
            val title: String,
            val description: String?,
            val trailingIcon: ImageSource,
        )

        data class ViewField(
            val id: AuthFieldId,
            val description: InputField,
            val isPasswordField: Boolean,
        ) {
            /** The field and its kind under the names the view reads. */
            val inputField: InputField get() = description
            val isPassword: Boolean get() = isPasswordField
        }
    }
}
