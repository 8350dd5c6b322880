/*
 * Describes a phone sign-up screen: the interface joins EventSink typed on ViewState with
 * EventSinkFactory typed on SignUpEvent. Taps on sign-up, login, bonus and the agreement link are
 * data-free objects, while edits carry the new phone or password text, a focus flag or the
 * checkbox value. ViewState bundles both inputs, the agreement and loading flags, the button, two
 * clickable texts and an optional bonus.
 */
package pm.tech.block.signup_phone_v3

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import app.input.field.InputField
import app.text.TextWithClickableSection

interface SignUpPhoneV3Contract : EventSink<SignUpPhoneV3Contract.ViewState>, EventSinkFactory<SignUpPhoneV3Contract.SignUpEvent> {

    /**
     * Sealed, so every event kind is listed here and a when over it needs no else branch.
     */
    sealed class SignUpEvent {
        /**
         * Each toString returns the object's bare name.
         */
        data object SignUpClicked : SignUpEvent() {
            override fun toString(): String = "SignUpClicked"
        }

        data object LoginClicked : SignUpEvent() {
            override fun toString(): String = "LoginClicked"
        }

        data object BonusClicked : SignUpEvent() {
            override fun toString(): String = "BonusClicked"
        }

        data object AgreementLinkClicked : SignUpEvent() {
            override fun toString(): String = "AgreementLinkClicked"
        }

        data class PhoneChanged(val phone: String) : SignUpEvent()

        data class PhoneFocusChanged(val isFocused: Boolean) : SignUpEvent()

        data class PasswordChanged(val password: String) : SignUpEvent()

        data class PasswordFocusChanged(val isFocused: Boolean) : SignUpEvent()

        data class AgreementAccepted(val accepted: Boolean) : SignUpEvent()
    }

    @Suppress("TooManyFunctions")
    data class ViewState(
        val phone: InputField,
        val password: InputField.MaskedInputField,
        val agreementChecked: Boolean,
        val isLoading: Boolean,
        val signUpButtonEntity: ButtonEntity,
        val loginTextDescription: TextWithClickableSection,
        val agreementTextDescription: TextWithClickableSection,
        val bonus: Bonus?,
    ) {
        data class Bonus(
            val leadingIcon: ImageSource,
            val title: String,
            val description: String?,
            val trailingIcon: ImageSource,
        )
    }
}
