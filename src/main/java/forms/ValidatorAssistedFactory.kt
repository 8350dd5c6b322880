package forms

import app.auth.CredentialValidator
import validation.FieldValidator

/** Makes the credential validator of a sign-up form from its phone and password validators. */
fun interface ValidatorAssistedFactory {
    fun create(phoneValidator: FieldValidator, passwordValidator: FieldValidator): CredentialValidator
}
