/*
 * Declares the contract for an email confirmation item: callers render a State into it and
 * subscribe to its Events. Both State variants share icon, title, email and subtitle, and differ
 * only in whether a countdown or a resend button is shown.
 */
package confirm.email

import app.image.ImageSource
import app.header.content.EventSinkFactory
import view.ViewModelInterface

interface ConfirmEmailView : ViewModelInterface<ConfirmEmailView.State>, EventSinkFactory<ConfirmEmailView.Event> {

    sealed class Event {
        /**
         * Carries the email address that the rendered state held when the click happened.
         */
        data class ResendCodeClicked(val email: String) : Event()
    }

    sealed class State {
        abstract val emailIcon: ImageSource?
        abstract val title: String?
        abstract val email: String
        abstract val subtitle: String

        data class CountDownTimer(
            override val emailIcon: ImageSource?,
            override val title: String?,
            override val email: String,
            override val subtitle: String,
            val resendCodeText: String,
            val timeLeft: String,
        ) : State()

        data class ResendCode(
            override val emailIcon: ImageSource?,
            override val title: String?,
            override val email: String,
            override val subtitle: String,
            val resendCodeBtnText: String,
        ) : State()
    }

}
