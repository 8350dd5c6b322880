/*
 * Defines login-flow analytics events, from start through field focus and blur, submit and
 * forgot-password taps, to success or an error payload.
 */
package app.event

import app.cache.analytics.AnalyticsErrorPayload

sealed class LoginEvent : AnalyticsEvent{
    /**
     * A plain object, not a data object, so its toString is the default class-name-and-hash form.
     */
    object LoginStarted : LoginEvent()

    data class LoginSuccessEvent(
        val userId: String,
        val loginType: LoginType
    ) :  LoginEvent()

    data class LoginSubmitClickEvent(
        val loginType: LoginType
    ) :  LoginEvent()

    data class LoginForgotPasswordClickEvent(
        val loginType: LoginType
    ) :  LoginEvent()

    data class LoginFormInputClickEvent(
        val field: LoginField
    ) :  LoginEvent()

    data class LoginFormInputBlurEvent(
        val field: LoginField
    ) :  LoginEvent()

    data class LoginErrorEvent(
        val payload: AnalyticsErrorPayload
    ) :  LoginEvent()

    /**
     * Each enum carries a lowercase string value; phone is the only login type.
     */
    enum class LoginType(val value: String){
        PHONE("phone")
    }

    enum class LoginField(val value: String){
        PASSWORD("password"),
        PHONE("phone")
    }
}
